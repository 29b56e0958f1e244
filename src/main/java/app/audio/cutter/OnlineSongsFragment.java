package app.audio.cutter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import b.b.b.m;
import b.b.b.n;

import com.google.android.material.tabs.TabLayout;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OnlineSongsFragment extends Fragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ArrayList<String> s;
    public static List<Song> songs = new ArrayList<>();
    public TextView noInternetText;

    public ProgressBar progressBar;

    public void setupTabs(ArrayList<String> s) {
        progressBar.setVisibility(View.GONE);

        SongTabAdapter adapter = new SongTabAdapter(getActivity().r(), tabLayout.getTabCount(), s);
        viewPager.setAdapter(adapter);
        viewPager.b(new TabLayout.h_2(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);
        viewPager.b(new ViewPager.i_2() {
            @Override
            public void c(int i) {
                if (SongListFragment.adapter != null) {
                    SongListFragment.adapter.l();
                }
            }

            @Override
            public void b(int i) {
            }

            @Override
            public void a(int i, float f, int i2) {
            }
        });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragmeonline_song, container, false);
        viewPager = v.findViewById(R.id.viewpager);
        progressBar = v.findViewById(R.id.prog);
        noInternetText = v.findViewById(R.id.no_internet_connection);
        tabLayout = v.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        ConnectivityManager connectivityManager2 = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        if ((connectivityManager2.getActiveNetworkInfo() != null && connectivityManager2.getActiveNetworkInfo().isConnected())) {

            if (songs.size() > 0) {


                //if songs are already loaded
                progressBar.setVisibility(View.GONE);
                noInternetText.setVisibility(View.GONE);

                s = new ArrayList<>();

                for (int i = 0; i < songs.size(); i++) {
                    if (!s.contains(songs.get(i).category))
                        s.add(songs.get(i).category);
                }
                setupTabs(s);
            } else {

                //else fetch songs
                songs = new ArrayList<>();
                progressBar.setVisibility(View.VISIBLE);


                m request = new b.b.b.u.h_2(0, "http://203.0.113.10:3030/audiostatus", new StringResponseListener(this), new ErrorResponseListener(this));
                Context context = getActivity();
                b.b.b.u.b_2 network = new b.b.b.u.b_2(new b.b.b.u.f_2());
                File cacheDir = new File(context.getCacheDir(), "volley");
                n mRequestQueue = new n(new b.b.b.u.d_2(cacheDir), network);

                // stop any running dispatchers, then start fresh ones
                b.b.b.c_2 cacheDispatcher = mRequestQueue.i;
                if (cacheDispatcher != null) {
                    cacheDispatcher.f = true;
                    cacheDispatcher.interrupt();
                }
                for (b.b.b.i_2 dispatcher : mRequestQueue.h) {
                    if (dispatcher != null) {
                        dispatcher.f = true;
                        dispatcher.interrupt();
                    }
                }
                (mRequestQueue.i = new b.b.b.c_2(mRequestQueue.c, mRequestQueue.d, mRequestQueue.e, mRequestQueue.g)).start();
                for (int i = 0; i < mRequestQueue.h.length; i++) {
                    b.b.b.i_2 dispatcher = new b.b.b.i_2(mRequestQueue.d, mRequestQueue.f, mRequestQueue.e, mRequestQueue.g);
                    mRequestQueue.h[i] = dispatcher;
                    dispatcher.start();
                }

                // add the request to the queue
                request.i = mRequestQueue;
                synchronized (mRequestQueue.b) {
                    mRequestQueue.b.add(request);
                }
                request.h = mRequestQueue.a.incrementAndGet();
                request.e("add-to-queue");
                if (!request.j) {
                    mRequestQueue.d.add(request);
                } else {
                    mRequestQueue.c.add(request);
                }
            }
        } else {
            Toast.makeText(getContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            noInternetText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

        }
        return v;
    }






    public class SongTabAdapter extends a.l.a.n {

        public List<String> titles;

        public SongTabAdapter(a.l.a.h_2 fm, int NoofTabs, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int c() {
            return titles.size();
        }

        @Override
        public CharSequence d(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment f(int position) {
            String title = titles.get(position);
            Fragment fragment1 = new SongListFragment();
            Bundle args = new Bundle();
            args.putString("ARG_PARAM1", title);
            fragment1.setArguments(args);
            return fragment1;
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        if (SongListFragment.adapter != null)
            SongListFragment.adapter.l();
    }
}
