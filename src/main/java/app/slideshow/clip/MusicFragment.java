/*
 * Offers a fixed catalog of thirteen music entries as a horizontal strip of cards in the slideshow
 * editor. The constructor builds the catalog, onCreate copies it into the adapter's list and
 * registers this fragment as the adapter's selection listener, and onViewCreated binds that
 * adapter to the RecyclerView. The host SlideShowActivity captured in onAttach is required by
 * onCreate. Views are looked up through findCachedView, whose cache is cleared when the view is
 * destroyed.
 */
package app.slideshow.clip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ui.SongListAdapter;
import app.model.ClipInfo;
import app.promo.AppConfig;
import app.decoration.SpaceItemDecoration;

import kotlin.collections.CollectionsKt;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the adapter's selection interface so the adapter can report choices back through its
 * listener field.
 */
public final class MusicFragment extends Fragment implements SongListAdapter.SongSelectionListener {
    /**
     * Maps a view id to its found View; filled lazily and cleared in onDestroyView.
     */
    public HashMap viewCache;
    /**
     * Set only when the host is a SlideShowActivity; otherwise onCreate throws
     * UninitializedPropertyAccessException.
     */
    public SlideShowActivity activity;
    public SongListAdapter adapter;
    /**
     * Fixed catalog built once per instance in the constructor.
     */
    public List<ClipInfo> allTracks;
    public TrackListener callback;
    /**
     * List handed to the adapter; it is filled from the catalog in onCreate, so the adapter and
     * this fragment share the same list object.
     */
    public ArrayList<ClipInfo> tracks = new ArrayList<>();

    public interface TrackListener {
    }

    /**
     * Reads AppConfig.instance.basePath while the fragment is constructed, so that configuration
     * must exist before the fragment is created or re-created by the framework.
     */
    public MusicFragment() {
        // The first two entries carry no audio path and share the add-music thumbnail; every entry
        // uses the same trailing values 0, 0, 0 and 100.
        ClipInfo clipInfo = new ClipInfo("Storage", null, "music/thumbnails/ic_add_music.png", 0L, 0L, 0L, 100);
        ClipInfo clipInfo2 = new ClipInfo("Online", null, "music/thumbnails/ic_add_music.png", 0L, 0L, 0L, 100);
        // Audio paths are basePath joined with a file name, e.g. a basePath of dir gives
        // dir/audio_rain.m4a.
        ClipInfo clipInfo3 = new ClipInfo("Rainy", AppConfig.instance.basePath + "/audio_rain.m4a", "music/thumbnails/img_rainy.png", 0L, 0L, 0L, 100);
        ClipInfo clipInfo4 = new ClipInfo("EDM", AppConfig.instance.basePath + "/audio_edm.m4a", "music/thumbnails/img_edm.png", 0L, 0L, 0L, 100);
        ClipInfo clipInfo5 = new ClipInfo("Autumn", AppConfig.instance.basePath + "/audio_autumn.m4a", "music/thumbnails/img_autumn.png", 0L, 0L, 0L, 100);
        ClipInfo clipInfo6 = new ClipInfo("Summer", AppConfig.instance.basePath + "/summer.m4a", "themes/thumbnails/img_01_summer.png", 0L, 0L, 0L, 100);
        ClipInfo clipInfo7 = new ClipInfo("Love", AppConfig.instance.basePath + "/love.m4a", "themes/thumbnails/img_02_love.png", 0L, 0L, 0L, 100);
        ClipInfo clipInfo8 = new ClipInfo("Wedding", AppConfig.instance.basePath + "/wedding.m4a", "themes/thumbnails/img_03_wedding.png", 0L, 0L, 0L, 100);
        ClipInfo clipInfo9 = new ClipInfo("Sky", AppConfig.instance.basePath + "/sky.m4a", "themes/thumbnails/img_04_sky.png", 0L, 0L, 0L, 100);
        ClipInfo clipInfo10 = new ClipInfo("Birthday", AppConfig.instance.basePath + "/birthday.m4a", "themes/thumbnails/img_05_birthday.png", 0L, 0L, 0L, 100);
        ClipInfo clipInfo11 = new ClipInfo("Friend", AppConfig.instance.basePath + "/friend.m4a", "themes/thumbnails/img_06_friend.png", 0L, 0L, 0L, 100);
        ClipInfo clipInfo12 = new ClipInfo("Travel", AppConfig.instance.basePath + "/travel.m4a", "themes/thumbnails/img_07_travel.png", 0L, 0L, 0L, 100);
        ClipInfo clipInfo13 = new ClipInfo("Vintage", AppConfig.instance.basePath + "/vintage.m4a", "themes/thumbnails/img_08_vintage.png", 0L, 0L, 0L, 100);
        final List<ClipInfo> asList = Arrays.asList(new ClipInfo[]{clipInfo, clipInfo2, clipInfo3, clipInfo4, clipInfo5, clipInfo6, clipInfo7, clipInfo8, clipInfo9, clipInfo10, clipInfo11, clipInfo12, clipInfo13});
        Intrinsics.checkNotNullExpressionValue(asList, "Arrays.asList(\n        A\u2026      100\n        )\n    )");
        // Size is always 13 here, so the full-copy branch runs and the catalog is a separate
        // ArrayList, no longer backed by the fixed-size Arrays.asList array.
        final int size = asList.size();
        // Copy the list: empty list, single-element list or a full copy
        this.allTracks = size != 0 ? size != 1 ? new ArrayList(asList) : CollectionsKt.listOf(asList.get(0)) : CollectionsKt.<ClipInfo>emptyList();
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        // Unlike onCreate, this does not require the context to be the slideshow screen; a
        // different host leaves activity null.
        super.onAttach(context);
        if (context instanceof SlideShowActivity) {
            this.activity = (SlideShowActivity) context;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copies the catalog entries rather than sharing allTracks, so changes to tracks leave the
        // catalog intact.
        this.tracks.addAll(this.allTracks);
        SlideShowActivity slideShowActivity = this.activity;
        if (slideShowActivity != null) {
            SongListAdapter songListAdapter = new SongListAdapter(slideShowActivity, this.tracks);
            this.adapter = songListAdapter;
            if (songListAdapter != null) {
                // Registers this fragment to receive the adapter's selection callbacks.
                songListAdapter.listener = this;
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            super.onViewCreated(view, savedInstanceState);
            ((RecyclerView) findCachedView(R.id.rc_music)).setHasFixedSize(true);
            ((RecyclerView) findCachedView(R.id.rc_music)).addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen._3sdp)));
            // The RecyclerView is freshly inflated each time, so the spacing decoration added
            // above does not stack across view recreation.
            RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rc_music);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "rc_music");
            // Scrolls horizontally in normal order (not reversed).
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.rc_music);
            Intrinsics.checkNotNullExpressionValue(recyclerView2, "rc_music");
            SongListAdapter songListAdapter = this.adapter;
            if (songListAdapter != null) {
                // The adapter was built in onCreate, which runs before the view is created, so it
                // is set here.
                recyclerView2.setAdapter(songListAdapter);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        } else {
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater != null) {
            // attachToRoot is false; the fragment manager adds the view to the container.
            return inflater.inflate(R.layout.fragt_music, container, false);
        }
        Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        // Clearing the cache keeps views of the destroyed hierarchy from being returned once a new
        // view is created.
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Looks up an id in the cache first and falls back to findViewById on the root view, storing
     * what it finds for later calls.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = getView();
            // No root view exists outside the created-view span, so null is returned and nothing
            // is cached.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
