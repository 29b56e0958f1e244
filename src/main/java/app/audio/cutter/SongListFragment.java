/*
 * Shows the songs of one category, taken from the "ARG_PARAM1" argument, as a list filtered from
 * OnlineSongsFragment's static song list. A creation while AdManager.openCount is zero may show an
 * ad. Each onViewCreated replaces the static adapter that the tab host stops on page change and
 * pause, and becoming visible detaches and re-attaches the fragment so that list and adapter are
 * rebuilt.
 */
package app.audio.cutter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.MyApplvideodowntion;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

import java.util.ArrayList;
import java.util.Random;

import app.song.adapter.OnlineSongAdapter;
import app.videoui.listeners.AdManager;

public class SongListFragment extends Fragment {
    public String category;

    public RecyclerView recyclerView;
    public ArrayList<Song> songs;
    /**
     * Static, so it holds the adapter of whichever list most recently ran onViewCreated.
     */
    public static OnlineSongAdapter adapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            category = getArguments().getString("ARG_PARAM1");
        }
        // Only a creation with openCount at zero enters this block, and it raises openCount first,
        // so later creations skip it while the count stays nonzero.
        if (AdManager.openCount == 0) {
            AdManager.openCount++;

            FragmentActivity activity = getActivity();
            // An ad has a coin-flip chance when adCount is 3, 6 or 9 and the app is not ad-free;
            // any other outcome counts up instead. For example, adCount 3 with nextInt(2)
            // returning 0 falls to the else and becomes 4, while a shown ad leaves adCount
            // unchanged.
            if (AdManager.adCount == 3 && new Random().nextInt(2) == 1 && !MyApplvideodowntion.isAdFree()) {
                AdManager.showAd(activity);
            }
            else if (AdManager.adCount == 6 && new Random().nextInt(2) == 1 && !MyApplvideodowntion.isAdFree()) {
                AdManager.showAd(activity);

            }
            else if (AdManager.adCount == 9 && new Random().nextInt(2) == 1 && !MyApplvideodowntion.isAdFree()) {
                AdManager.showAd(activity);

            }
            else
            {
                AdManager.adCount++;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with no parent, so the view is not attached here; the pager adds it.
        return LayoutInflater.from(container.getContext()).inflate(R.layout.fragmt_tab, null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.main_recyclerView);
        songs = new ArrayList<>();
        songs.clear();
        // Keeps the songs whose category equals this tab's, in the shared list's order.
        for (int i=0;i<OnlineSongsFragment.songs.size();i++)
        {
            if(OnlineSongsFragment.songs.get(i).category.equals(category))
            {
                songs.add(OnlineSongsFragment.songs.get(i));
            }
        }
        recyclerView.setHasFixedSize(true);
        adapter=new OnlineSongAdapter(getActivity(),songs,getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }




    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Detaching and re-attaching this fragment tears down and recreates its view, so
        // onViewCreated runs again and the static adapter points at the visible tab's list.
        if(isVisibleToUser){
            FragmentManager fm = getFragmentManager();
            if (fm == null) {
                throw null;
            }
            FragmentTransaction ft = fm.beginTransaction();
            ft.detach(SongListFragment.this);
            ft.attach(this);
            ft.commit();
        }
    }
}
