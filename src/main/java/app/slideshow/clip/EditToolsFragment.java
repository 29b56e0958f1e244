/*
 * Shows the slideshow editor's tool palette: six labelled tool entries in a six-column grid, so
 * they fill a single row. onAttach must run first to capture the SlideShowActivity, because
 * onViewCreated reads its resources for the labels. If the activity is missing, onViewCreated
 * throws an uninitialized-property error. Taps are handled by the EditToolAdapter, which receives
 * this fragment as its OnToolSelectedListener. View lookups go through a per-fragment id cache
 * that onDestroyView empties.
 */
package app.slideshow.clip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.markers.PreviewMarker;
import app.decoration.SpaceItemDecoration;
import app.editor.ui.EditToolAdapter;
import app.model.EditToolObj;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class EditToolsFragment extends Fragment implements EditToolAdapter.OnToolSelectedListener {
    public PreviewMarker listener;

    public SlideShowActivity activity;
    public EditToolAdapter adapter;

    /**
     * The activity is kept only when the host is a SlideShowActivity; any other host leaves it
     * null, and onViewCreated then throws.
     */
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SlideShowActivity) {
            this.activity = (SlideShowActivity) context;
        }
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragmt_edit, container, false);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        RecyclerView toolList = (RecyclerView) findViewCached(R.id.rc_edittool);
        Intrinsics.checkExpressionValueIsNotNull(toolList, "rc_edittool");
        Context gridContext = getContext();
        if (gridContext == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Six columns match the six tools added below, giving exactly one row.
        toolList.setLayoutManager(new GridLayoutManager(gridContext, 6));
        final RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.rc_edittool);
        recyclerView.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen._5sdp)));
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        SlideShowActivity slideShowActivity = this.activity;
        if (slideShowActivity == null) {
            Intrinsics.throwUninitializedPropertyAccessException("activity");
            throw null;
        }
        // Each EditToolObj pairs an icon drawable, a label string from the activity's resources
        // and an integer code. Insertion order fixes each tool's adapter position.
        ArrayList editToolObjs = new ArrayList();

        String string = slideShowActivity.getResources().getString(R.string.tool_title);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.resources.getString(R.string.tool_title)");
        editToolObjs.add(new EditToolObj(R.drawable.z_titdfle, string, 19));
        string = slideShowActivity.getResources().getString(R.string.tool_transition);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.resources.getStr\u2026R.string.tool_transition)");
        editToolObjs.add(new EditToolObj(R.drawable.z_transition, string, 18));
        string = slideShowActivity.getResources().getString(R.string.tool_edit_clip);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.resources.getStr\u2026(R.string.tool_edit_clip)");
        editToolObjs.add(new EditToolObj(R.drawable.z_edit_ndformal1, string, 11));
        string = slideShowActivity.getResources().getString(R.string.tool_filter);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.resources.getString(R.string.tool_filter)");
        editToolObjs.add(new EditToolObj(R.drawable.z_movie_fidfdflter, string, 14));
        string = slideShowActivity.getResources().getString(R.string.tool_subtitle);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.resources.getStr\u2026g(R.string.tool_subtitle)");
        editToolObjs.add(new EditToolObj(R.drawable.z_tedfdfxt, string, 12));
        string = slideShowActivity.getResources().getString(R.string.tool_sticker);
        Intrinsics.checkExpressionValueIsNotNull(string, "context.resources.getString(R.string.tool_sticker)");
        editToolObjs.add(new EditToolObj(R.drawable.z_stickdfder, string, 17));

        // The fragment itself is handed over as the selection listener, so tool taps come back
        // through the OnToolSelectedListener it implements.
        this.adapter = new EditToolAdapter(context, editToolObjs, this);

        RecyclerView recyclerView2 = (RecyclerView) findViewCached(R.id.rc_edittool);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rc_edittool");
        EditToolAdapter editToolAdapter = this.adapter;
        if (editToolAdapter != null) {
            recyclerView2.setAdapter(editToolAdapter);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    /**
     * The fragment can outlive its view, so without this clear a recreated view would be served
     * the old, detached views from the cache.
     */
    public void onDestroyView() {
        super.onDestroyView();
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }


    public HashMap viewCache;

    /**
     * Looks up a view by id once and caches it in viewCache. Before a view exists (getView() is
     * null) it returns null without caching. A null from findViewById is stored, but a stored null
     * reads as a miss, so the lookup is retried on the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }


}
