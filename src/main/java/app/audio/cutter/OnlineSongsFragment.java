/*
 * Shows online songs as one tab per category, loading them once into a static list that every tab
 * reads. When the view is created with an active connection, a non-empty list is reused at once;
 * otherwise a Volley GET is queued on a new request queue whose listeners are given this fragment.
 * setupTabs turns a category list into SongListFragment pages through SongTabAdapter, and
 * selecting a page stops the shared player. Without a connection only a toast and the no-internet
 * text are shown. Playback also stops on pause, and the queue is stopped when the view is
 * destroyed.
 */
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

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import com.google.android.material.tabs.TabLayout;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OnlineSongsFragment extends Fragment {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ArrayList<String> categories;
    /**
     * Static, so it outlives this fragment and is shared with every SongListFragment, which
     * filters it by category; a later view finds it non-empty and skips the fetch.
     */
    public static List<Song> songs = new ArrayList<>();
    public TextView noInternetText;

    public ProgressBar progressBar;
    // the song list's queue, whose threads stop with this view
    public RequestQueue mRequestQueue;

    /**
     * Needs the views found in onCreateView, since it hides progressBar and wires viewPager to
     * tabLayout; the given categories become the adapter's titles, so their order is the tab
     * order.
     */
    public void setupTabs(ArrayList<String> categories) {
        progressBar.setVisibility(View.GONE);

        SongTabAdapter adapter = new SongTabAdapter(getActivity().getSupportFragmentManager(), tabLayout.getTabCount(), categories);
        viewPager.setAdapter(adapter);
        // Keeps the tab indicator in step with the page while the user swipes.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSmoothScrollingEnabled(true);
        // Leaving a page stops whatever the shared static adapter is playing, so audio from one
        // tab does not go on under another.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                if (SongListFragment.adapter != null) {
                    SongListFragment.adapter.stopPlayback();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float f, int i2) {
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
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

        // A network counts only if an active one exists and reports itself connected; otherwise
        // nothing is fetched.
        if ((connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected())) {

            if (songs.size() > 0) {


                //if songs are already loaded
                progressBar.setVisibility(View.GONE);
                noInternetText.setVisibility(View.GONE);

                categories = new ArrayList<>();

                // Collects distinct categories in first-seen order: songs in categories A, B, A
                // give [A, B], so two tabs.
                for (int i = 0; i < songs.size(); i++) {
                    if (!categories.contains(songs.get(i).category))
                        categories.add(songs.get(i).category);
                }
                setupTabs(categories);
            } else {

                //else fetch songs
                songs = new ArrayList<>();
                progressBar.setVisibility(View.VISIBLE);


                // the songs server's address is a setting ("songs.url"), this machine by default
                Request<String> request = new StringRequest(Request.Method.GET, System.getProperty("songs.url", "http://127.0.0.1:3030/audiostatus"), new StringResponseListener(this), new ErrorResponseListener(this));
                Context context = getActivity();
                // The queue keeps its disk cache in a "volley" folder under the app's cache
                // directory; start() launches its worker threads, and the request added next is
                // sent by them.
                BasicNetwork network = new BasicNetwork(new HurlStack());
                File cacheDir = new File(context.getCacheDir(), "volley");
                mRequestQueue = new RequestQueue(new DiskBasedCache(cacheDir), network);
                mRequestQueue.start();
                mRequestQueue.add(request);
            }
        } else {
            Toast.makeText(getContext(), "Please Check Internet Connection", Toast.LENGTH_SHORT).show();
            noInternetText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);

        }
        return v;
    }






    /**
     * Each page is a new SongListFragment whose "ARG_PARAM1" argument carries the title, which
     * that fragment uses as its category filter; the page count is the number of titles.
     */
    public class SongTabAdapter extends FragmentPagerAdapter {

        public List<String> titles;

        public SongTabAdapter(FragmentManager fm, int tabCount, List<String> titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            String title = titles.get(position);
            Fragment fragment = new SongListFragment();
            Bundle args = new Bundle();
            args.putString("ARG_PARAM1", title);
            fragment.setArguments(args);
            return fragment;
        }

    }


    @Override
    public void onPause() {
        super.onPause();
        // Stopping here keeps a preview from playing after this screen leaves the foreground.
        if (SongListFragment.adapter != null)
            SongListFragment.adapter.stopPlayback();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Null-checked because a queue is created only on the fetch path; the static song list is
        // left as it is.
        if (mRequestQueue != null) mRequestQueue.stop();
    }
}
