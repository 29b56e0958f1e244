/*
 * Lists every entry of the configured video directory, sorted with FileDateComparator, and shows
 * them in a two-column grid through a VideoListAdapter, above an optional card built from a JSON
 * project string stored in AppPrefs. The host MyCreationActivity captured in onAttach is needed by
 * onCreate to build the adapter, and onViewCreated then binds the card and the grid, so the
 * framework's call order (attach, create, create view, view created) must hold. Clicks on the
 * card, its delete icon and the create icon are routed through one onClick. Every view lookup goes
 * through findCachedView, whose cache is emptied when the view is destroyed.
 */
package app.slideshow.clip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model.FileEntry;
import app.model.VideoProject;
import app.editor.ui.VideoListAdapter;
import app.promo.AppConfig;
import app.promo.AppPrefs;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.ChooseImageActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.MyCreationActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewBold;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewItalic;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

/**
 * Serves as its own click listener, so onClick tells the three clickable views apart by their
 * resource id.
 */
public final class GalleryFragment extends Fragment implements View.OnClickListener {
    /**
     * Maps a view id to the View found for it; created on first lookup and cleared in
     * onDestroyView so views from a destroyed hierarchy are not handed back.
     */
    public HashMap viewCache;
    /**
     * Set only when the host is a MyCreationActivity; with any other host it stays null and
     * onCreate throws UninitializedPropertyAccessException.
     */
    public MyCreationActivity activity;
    /**
     * Built in onCreate, which runs before onViewCreated, so it is already set when the grid is
     * bound.
     */
    public VideoListAdapter adapter;
    public ArrayList<FileEntry> videos;

    @Override // androidx.fragment.app.Fragment
    @SuppressLint("SimpleDateFormat")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (view != null) {
            super.onViewCreated(view, savedInstanceState);
            String draftJson = AppPrefs.getDraft();
            // An empty stored string means there is nothing to show, so the card is hidden; any
            // other string is parsed as JSON, and malformed JSON makes Gson throw here.
            if (Intrinsics.areEqual(draftJson, "")) {
                RelativeLayout relativeLayout = (RelativeLayout) findCachedView(R.id.layout_draft);
                Intrinsics.checkNotNullExpressionValue(relativeLayout, "layout_draft");
                relativeLayout.setVisibility(View.GONE);
            } else {
                // Uses the default locale and time zone; for example createdTime 0 in UTC formats
                // as "01/01/1970".
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                RelativeLayout relativeLayout2 = (RelativeLayout) findCachedView(R.id.layout_draft);
                Intrinsics.checkNotNullExpressionValue(relativeLayout2, "layout_draft");
                relativeLayout2.setVisibility(View.VISIBLE);
                // Only thumbPath and createdTime of the parsed project are read below.
                VideoProject project = new Gson().fromJson(draftJson, VideoProject.class);
                MyCreationActivity myCreationActivity = this.activity;
                if (myCreationActivity != null) {
                    // Glide is bound to the host activity, so the thumbnail request follows that
                    // activity's lifecycle.
                    Glide.with(myCreationActivity).load(project.thumbPath).into((RoundedImageView) findCachedView(R.id.img_thumb));
                    TextViewBold textViewBold = (TextViewBold) findCachedView(R.id.tv_draft_name);
                    Intrinsics.checkNotNullExpressionValue(textViewBold, "tv_draft_name");
                    Context context = getContext();
                    if (context != null) {
                        Intrinsics.checkNotNullExpressionValue(context, "context!!");
                        textViewBold.setText(context.getResources().getString(R.string.draft_name));
                        TextViewItalic textViewItalic = (TextViewItalic) findCachedView(R.id.tv_draft_time);
                        Intrinsics.checkNotNullExpressionValue(textViewItalic, "tv_draft_time");
                        // createdTime is treated as milliseconds since the epoch by Date(long),
                        // and a trailing space is appended to the formatted text.
                        textViewItalic.setText(simpleDateFormat.format(new Date(project.createdTime)) + " ");
                    } else {
                        // A fragment with a live view is attached, so getContext() is expected to
                        // be non-null here; otherwise this throws NullPointerException.
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
            }
            ((AppCompatImageView) findCachedView(R.id.img_delete)).setOnClickListener(this);
            ((AppCompatImageView) findCachedView(R.id.img_create_video)).setOnClickListener(this);
            ((RelativeLayout) findCachedView(R.id.layout_draft)).setOnClickListener(this);
            ((RecyclerView) findCachedView(R.id.rv_video)).setHasFixedSize(true);
            RecyclerView recyclerView = (RecyclerView) findCachedView(R.id.rv_video);
            Intrinsics.checkNotNullExpressionValue(recyclerView, "rv_video");
            if (this.activity != null) {
                // Two columns, built from getActivity() even though the null check is on the
                // stored host.
                recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
                RecyclerView recyclerView2 = (RecyclerView) findCachedView(R.id.rv_video);
                Intrinsics.checkNotNullExpressionValue(recyclerView2, "rv_video");
                VideoListAdapter videoListAdapter = this.adapter;
                if (videoListAdapter != null) {
                    recyclerView2.setAdapter(videoListAdapter);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
        } else {
            // A null view is rejected with a NullPointerException naming the parameter.
            Intrinsics.checkNotNullParameter(null, "view");
            throw null;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        if (context != null) {
            super.onAttach(context);
            // Any other host is accepted silently but leaves activity unset.
            if (context instanceof MyCreationActivity) {
                this.activity = (MyCreationActivity) context;
                return;
            }
            return;
        }
        Intrinsics.checkNotNullParameter(null, "context");
        throw null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // listFiles returns null when the path is missing, is not a directory or cannot be read,
        // leaving the list empty; subdirectories are not filtered out.
        File[] files = new File(AppConfig.instance.videoDir).listFiles();
        this.videos = new ArrayList<>();
        if (files != null) {
            // Arrays of zero or one entry are already ordered, so sorting is skipped for them.
            if (files.length > 1) {
                FileDateComparator comparator = new FileDateComparator<>();
                int length2 = files.length;
                if (length2 > 1) {
                    Arrays.sort(files, comparator);
                }
            }
            for (File file : files) {
                ArrayList<FileEntry> arrayList = this.videos;
                if (arrayList != null) {
                    Intrinsics.checkNotNullExpressionValue(file, "file");
                    String str = file.getName();
                    Intrinsics.checkNotNullExpressionValue(str, "file.name");
                    // Each entry keeps the file's bare name plus the File itself.
                    arrayList.add(new FileEntry(str, file));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("listVideo");
                    throw null;
                }
            }
        }
        MyCreationActivity myCreationActivity = this.activity;
        if (myCreationActivity != null) {
            ArrayList<FileEntry> arrayList2 = this.videos;
            if (arrayList2 != null) {
                this.adapter = new VideoListAdapter(myCreationActivity, arrayList2);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("listVideo");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        Intrinsics.checkNotNullExpressionValue(view, "it");
        int id = view.getId();
        if (id == R.id.img_delete) {
            RelativeLayout relativeLayout = (RelativeLayout) findCachedView(R.id.layout_draft);
            Intrinsics.checkNotNullExpressionValue(relativeLayout, "layout_draft");
            relativeLayout.setVisibility(View.GONE);
            // Clearing the stored string makes the next onViewCreated hide the card as well.
            AppPrefs.setDraft("");
        } else if (id != R.id.layout_draft) {
            if (id == R.id.img_create_video) {
                MyCreationActivity myCreationActivity = this.activity;
                if (myCreationActivity != null) {
                    // A negative request code means Android delivers no result back to the host.
                    myCreationActivity.startActivityForResult(new Intent(myCreationActivity, ChooseImageActivity.class), -1, null);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("activity");
                    throw null;
                }
            }
        } else {
            MyCreationActivity myCreationActivity2 = this.activity;
            if (myCreationActivity2 != null) {
                // The boolean extra is passed as true and is the only difference from a plain
                // launch of that screen.
                myCreationActivity2.startActivityForResult(new Intent(myCreationActivity2, SlideShowActivity.class).putExtra("STRING_EDIT_DRAFT", true), -1, null);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("activity");
                throw null;
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater != null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(R.layout.fragm_gallery, container, false);
        }
        Intrinsics.checkNotNullParameter(null, "inflater");
        throw null;
    }

    @Override // androidx.fragment.app.Fragment
    public void onDetach() {
        // The stored host reference is not cleared here.
        super.onDetach();
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * The first call for an id does findViewById on the fragment's root and caches the result;
     * later calls return the cached View until onDestroyView clears the map.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = getView();
            // Before onCreateView and after onDestroyView there is no root view, so this returns
            // null without caching anything.
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
