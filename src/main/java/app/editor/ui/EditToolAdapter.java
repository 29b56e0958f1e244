/*
 * Lists edit tools as rows that show each EditToolObj's icon and name, and turns a tapped row into
 * opening the matching editing panel on the slideshow screen. The inner ToolViewHolder handles
 * taps by reaching the host through casts: the adapter's listener must be an EditToolsFragment,
 * and that fragment's own listener must be the SlideShowActivity. A panel opens only while the
 * activity's preview GL view is not running; otherwise a toast appears. Tool types 11, 12, 14, 17
 * and 18 each build their fragment once and cache it on the activity. They then place it in the
 * activity's R.id.fragment container with replace or add, and resize or hide toolbar views. Type
 * 19 opens a new dialog on every tap.
 */
package app.editor.ui;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomSeekBarVideo;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomViewPager;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewBold;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewNormal;

import app.callbacks.markers.PreviewMarker;
import app.model.EditToolObj;
import app.navigation.FragmentNavigator;
import app.render.task.PreviewGLView;
import app.slideshow.callbacks.SlideRenderHolder;
import app.slideshow.callbacks.SlideSeekHandler;
import app.slideshow.clip.EditToolsFragment;
import app.slideshow.clip.SlideEditClipFragment;
import app.slideshow.clip.StickerFragment;
import app.slideshow.clip.SubtitleFragment;
import app.slideshow.clip.FilterFragment;
import app.slideshow.clip.TransitionFragment;
import app.ui.dialog.TitleInputDialog;
import app.slideshow.panel.IconPanelView;
import app.slideshow.sticker.view.PanelIcon;

import app.util.AdUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Row count and row content both come straight from items, so the rows reflect changes to that
 * list only after a notify call.
 */
public final class EditToolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used only to inflate rows; the click handler gets its activity through the listener chain,
     * not from this context.
     */
    public Context context;
    /**
     * The adapter keeps the caller's list as given, so changes the caller makes to it change what
     * getItemCount and getItem return.
     */
    public ArrayList<EditToolObj> items;
    /**
     * Declared as the empty OnToolSelectedListener, but ToolViewHolder.onClick casts it to
     * EditToolsFragment, so it must be one.
     */
    public OnToolSelectedListener listener;

    /**
     * Stores all three arguments unchecked; a null items list fails on the first getItemCount
     * call.
     */
    public EditToolAdapter(Context context, ArrayList<EditToolObj> items, OnToolSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * An empty items list gives zero rows, so no holder is ever bound or clicked.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Binds the icon and name, then registers the holder as click listener on the row's item
     * layout, so a tap anywhere on the row reaches ToolViewHolder.onClick.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on onCreateViewHolder only ever producing ToolViewHolder instances.
        ToolViewHolder viewHolder = (ToolViewHolder) holder;

        // A null holder fails Kotlin's parameter null-check; the throw null after it only ends the
        // path for Java's flow analysis.
        if (viewHolder == null) {
            Intrinsics.checkNotNullParameter(null, "p0");
            throw null;
        }

        // Reads the item through the holder's adapter field at getAdapterPosition(), which equals
        // position during a normal bind; thumb is used as a drawable resource id and name as the
        // row label.
        EditToolObj editToolObj = viewHolder.adapter.getItem(viewHolder.getAdapterPosition());
        View view = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        ((ImageView) view.findViewById(R.id.img_thumb)).setImageResource(editToolObj.thumb);
        TextView textView = (TextViewNormal) view.findViewById(R.id.txt_name);
        Intrinsics.checkNotNullExpressionValue(textView, "itemView.txt_name");
        textView.setText(editToolObj.name);

        ((RelativeLayout) view.findViewById(R.id.item)).setOnClickListener(viewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater uses parent to build the row's layout params, so a null parent fails the
        // Kotlin check before any inflation.
        if (parent == null) {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }
        // Passing false leaves the row unattached to parent, because RecyclerView adds rows itself.
        View view = AdUtils.inflate(context, R.layout.item_edittool, parent, false, "LayoutInflater.from(cont…item_edittool, parent, false)");
        // Each holder keeps this adapter so that onBindViewHolder can read items through it.
        return new ToolViewHolder(this, view);
    }

    /**
     * i must lie in 0..size-1, or ArrayList.get throws IndexOutOfBoundsException; a null element
     * fails the not-null check.
     */
    public final EditToolObj getItem(int i) {
        Object obj = items.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "arr.get(pos)");
        return (EditToolObj) obj;
    }

    /**
     * Has no methods and only names the listener type; the click handler depends on the concrete
     * EditToolsFragment behind it.
     */
    public interface OnToolSelectedListener {
    }

    /**
     * Inner class, so it reads the outer adapter's listener directly, and it also holds an
     * explicit adapter reference for the bind step.
     */
    public final class ToolViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final EditToolAdapter adapter;

        public ToolViewHolder(EditToolAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
        }

        /**
         * Finds the tapped tool, then follows listener to EditToolsFragment to SlideShowActivity
         * and sets up the activity's panels for the tool's type.
         */
        @Override
        public void onClick(View view) {
            OnToolSelectedListener listener = EditToolAdapter.this.listener;
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row has been
            // removed or is not yet laid out, and items.get(-1) then throws.
            int pos = getAdapterPosition();

            // Throws ClassCastException if the adapter was built with any other listener
            // implementation.
            EditToolsFragment editToolsFragment = (EditToolsFragment) listener;
            // The tapped position from this adapter indexes the fragment's adapter items, so both
            // lists must hold the same order for the tap to map to the right tool.
            EditToolAdapter adapter = editToolsFragment.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            Object obj = adapter.items.get(pos);
            Intrinsics.checkNotNullExpressionValue(obj, "arr.get(pos)");
            EditToolObj dataObj = (EditToolObj) obj;

            // A null presenter turns the tap into a no-op: no panel opens and no toast appears.
            PreviewMarker presenter = editToolsFragment.listener;

            if (presenter != null) {
                int type = dataObj.type;
                // The presenter must be the SlideShowActivity, whose glView, cached fragments and
                // views are used directly below.
                SlideShowActivity activity = (SlideShowActivity) presenter;

                // An unset glView throws UninitializedPropertyAccessException instead of a plain
                // NullPointerException.
                PreviewGLView glView = activity.glView;
                if (glView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("glView");
                    throw null;
                }
                // Types not listed in the switch match no case and do nothing.
                if (!glView.getRunning()) {
                    // The tool type decides which editing panel is opened.
                    switch (type) {
                        // Type 11 scales the preview with setScale(true), retitles the toolbar and
                        // swaps in the clip fragment.
                        case 11:
                            glView.setScale(true);
                            TextView clipTitle = (TextViewNormal) activity.findCachedView(R.id.txt_toolbar);

                            Intrinsics.checkNotNullExpressionValue(clipTitle, "txt_toolbar");
                            clipTitle.setText(activity.getString(R.string.edit_clip));
                            TextView saveButton = (TextViewBold) activity.findCachedView(R.id.tv_save);
                            Intrinsics.checkNotNullExpressionValue(saveButton, "tv_save");
                            // The save action shows while the clip panel is open.
                            saveButton.setVisibility(View.VISIBLE);
                            // Built once from the activity's imageSlides and cached; later opens
                            // reuse it and do not reload the slides.
                            if (activity.clipFragment == null) {
                                ArrayList<ImageSlideObj> imageSlides = activity.imageSlides;
                                if (imageSlides == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("arrImages");
                                    throw null;
                                }
                                SlideEditClipFragment clipFragment = new SlideEditClipFragment();
                                // The activity is set as both listener and itemImageListener, so
                                // the fragment's callbacks go back to it.
                                clipFragment.listener = activity;

                                // Filled with slide.copy() for each of the activity's slides, in
                                // order; an empty slide list leaves it empty.
                                clipFragment.images = new ArrayList<>();
                                Iterator<ImageSlideObj> it = imageSlides.iterator();

                                while (it.hasNext()) {
                                    ImageSlideObj slide = it.next();
                                    ArrayList<ImageSlideObj> clipImages = clipFragment.images;
                                    if (clipImages == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("arrImage");
                                        throw null;
                                    }
                                    clipImages.add(slide.copy());
                                }
                                clipFragment.itemImageListener = activity;
                                activity.clipFragment = clipFragment;
                            }

                            // Every panel swap goes through the activity's fragmentNavigator into
                            // the R.id.fragment container; an unset navigator throws before any
                            // swap.
                            FragmentNavigator clipNavigator = activity.fragmentNavigator;
                            if (clipNavigator == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("fragmentNavigator");
                                throw null;
                            }

                            FrameLayout clipContainer = (FrameLayout) activity.findCachedView(R.id.fragment);
                            Intrinsics.checkNotNullExpressionValue(clipContainer, "fragment");
                            int clipContainerId = clipContainer.getId();

                            // Always set by the block above, but a null would still fail through
                            // throwNpe.
                            SlideEditClipFragment slideEditClipFragment = activity.clipFragment;
                            if (slideEditClipFragment == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            // replace takes out whatever panel the container holds before the clip
                            // fragment is shown.
                            clipNavigator.replace(clipContainerId, slideEditClipFragment);

                            // The running flag is read again after the swap: while still stopped,
                            // the apply bar shows the clip apply label; otherwise the apply
                            // buttons are hidden.
                            if (glView.getRunning()) {
                                activity.hideApplyButtons();
                                break;
                            } else {
                                activity.showApplyBar(activity.getString(R.string.apply_clip), 0);
                                break;
                            }
                        // Type 12 layers the subtitle fragment over the current panel, shows the
                        // overlay and the add-effect button, and hides the tab strip and pager.
                        case 12:
                            // The activity's stickerView is used as a FrameLayout here and as an
                            // IconPanelView in type 17; an unset value fails through throwNpe.
                            FrameLayout overlayView = activity.stickerView;
                            if (overlayView == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            overlayView.setVisibility(View.VISIBLE);
                            // Cached like the clip fragment: created once with the activity as its
                            // subtitleHolder.
                            if (activity.subtitleFragment == null) {
                                SubtitleFragment subtitleFragment = new SubtitleFragment();

                                subtitleFragment.subtitleHolder = activity;
                                activity.subtitleFragment = subtitleFragment;
                            }

                            FragmentNavigator subtitleNavigator = activity.fragmentNavigator;
                            if (subtitleNavigator == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("fragmentNavigator");
                                throw null;
                            }
                            FrameLayout subtitleContainer = (FrameLayout) activity.findCachedView(R.id.fragment);
                            Intrinsics.checkNotNullExpressionValue(subtitleContainer, "fragment");
                            int subtitleContainerId = subtitleContainer.getId();

                            SubtitleFragment subtitleFragment = activity.subtitleFragment;
                            if (subtitleFragment == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            // add leaves the container's existing fragment in place, unlike the
                            // replace used for the clip, filter and transition panels.
                            subtitleNavigator.add(subtitleContainerId, subtitleFragment);

                            // The add-effect button is shown for subtitles but hidden in the
                            // sticker branch.
                            ImageView subtitleAddButton = (AppCompatImageView) activity.findCachedView(R.id.img_add_effect);
                            Intrinsics.checkNotNullExpressionValue(subtitleAddButton, "img_add_effect");
                            subtitleAddButton.setVisibility(View.VISIBLE);

                            ((TabLayout) activity.findCachedView(R.id.tab_layout)).setVisibility(View.GONE);

                            ((CustomViewPager) activity.findCachedView(R.id.view_pager)).setVisibility(View.GONE);

                            // LayoutParams are edited in place, so each height change is followed
                            // by requestLayout; without it the new size would not be applied.
                            // Heights come from sdp dimension resources, converted to pixels for
                            // the screen.
                            CustomViewPager subtitleViewPager = (CustomViewPager) activity.findCachedView(R.id.view_pager);
                            Intrinsics.checkNotNullExpressionValue(subtitleViewPager, "view_pager");
                            subtitleViewPager.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen._35sdp);

                            ((CustomViewPager) activity.findCachedView(R.id.view_pager)).requestLayout();

                            // layout_function is set to the _220sdp height in both the subtitle
                            // and sticker branches.
                            RelativeLayout subtitleFunctionLayout = (RelativeLayout) activity.findCachedView(R.id.layout_function);
                            Intrinsics.checkNotNullExpressionValue(subtitleFunctionLayout, "layout_function");
                            subtitleFunctionLayout.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen._220sdp);

                            ((RelativeLayout) activity.findCachedView(R.id.layout_function)).requestLayout();

                            // subtitleContainer is the R.id.fragment view found above, so this
                            // resizes the panel container itself.
                            subtitleContainer.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen._80sdp);

                            ((FrameLayout) activity.findCachedView(R.id.fragment)).requestLayout();

                            TextView subtitleTitle = (TextViewNormal) activity.findCachedView(R.id.txt_toolbar);
                            Intrinsics.checkNotNullExpressionValue(subtitleTitle, "txt_toolbar");
                            subtitleTitle.setText(activity.getResources().getString(R.string.edit_subtitle));

                            ((CustomSeekBarVideo) activity.findCachedView(R.id.seek_custom)).setViewType(2);


                            break;
                        // Type 14 opens the filter panel: the first use builds the fragment from
                        // the activity's slides, and each later use refreshes it from the
                        // renderer's slides.
                        case 14:
                            FilterFragment cachedFilterFragment = activity.filterFragment;
                            if (cachedFilterFragment == null) {
                                ArrayList<ImageSlideObj> imageSlides = activity.imageSlides;
                                if (imageSlides == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("arrImages");
                                    throw null;
                                }

                                // When imageSlides is empty, get(0) throws
                                // IndexOutOfBoundsException, so the filter fragment can only be
                                // created with at least one slide.
                                String.valueOf(imageSlides.get(0).groupIndex);

                                FilterFragment newFilterFragment = new FilterFragment();
                                // The activity receives the filter fragment's callbacks.
                                newFilterFragment.callback = activity;

                                Iterator<ImageSlideObj> it = imageSlides.iterator();


                                while (it.hasNext()) {
                                    ImageSlideObj slide = it.next();
                                    newFilterFragment.imageList.add(slide.copy());
                                }
                                // Once cached, every later filter tap takes the else branch.
                                activity.filterFragment = newFilterFragment;
                            } else {
                                // On reuse the slides come from the renderer behind glView, so the
                                // panel shows the slides currently rendered rather than the
                                // activity's first list.
                                ArrayList<ImageSlideObj> renderSlides = glView.getRender().imageSlides;
                                if (renderSlides == null) {
                                    Intrinsics.checkNotNullParameter(null, "images");
                                    throw null;
                                }

                                ArrayList<ImageSlideObj> imageList = cachedFilterFragment.imageList;
                                // Clearing first stops the list from growing: with 3 cached and 3
                                // rendered slides it ends at 3, not 6.
                                imageList.clear();

                                Iterator<ImageSlideObj> it = renderSlides.iterator();


                                while (it.hasNext()) {
                                    ImageSlideObj slide = it.next();
                                    imageList.add(slide.copy());
                                }
                                // The fragment's imageAdapter must already be set, or
                                // UninitializedPropertyAccessException is thrown.
                                ImageSlideAdapter imageSlideAdapter = cachedFilterFragment.imageAdapter;
                                if (imageSlideAdapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("imageAdapter");
                                    throw null;
                                }
                                imageSlideAdapter.setSlides(imageList);
                            }

                            FragmentNavigator filterNavigator = activity.fragmentNavigator;
                            if (filterNavigator == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("fragmentNavigator");
                                throw null;
                            }

                            FrameLayout filterContainer = (FrameLayout) activity.findCachedView(R.id.fragment);
                            Intrinsics.checkNotNullExpressionValue(filterContainer, "fragment");
                            int filterContainerId = filterContainer.getId();

                            FilterFragment filterFragment = activity.filterFragment;
                            if (filterFragment == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            // Replaces the current panel; the toolbar title and apply bar are then
                            // handled as in the clip branch.
                            filterNavigator.replace(filterContainerId, filterFragment);

                            TextView filterTitle = (TextViewNormal) activity.findCachedView(R.id.txt_toolbar);
                            Intrinsics.checkNotNullExpressionValue(filterTitle, "txt_toolbar");
                            filterTitle.setText(activity.getString(R.string.filter));

                            if (glView.getRunning()) {
                                activity.hideApplyButtons();
                                break;
                            } else {
                                activity.showApplyBar(activity.getString(R.string.apply_filter), 0);
                                break;
                            }

                        // Type 17 opens the sticker panel: the icon panel gets close and resize
                        // handles, the add-effect button is hidden, and the container wraps its
                        // content.
                        case 17:
                            IconPanelView iconPanelView = activity.stickerView;
                            if (iconPanelView == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            // The handles are passed in the order closeIcon, then resizeIcon.
                            iconPanelView.setIcons(Arrays.asList(new PanelIcon[]{activity.closeIcon, activity.resizeIcon}));

                            ImageView stickerAddButton = (AppCompatImageView) activity.findCachedView(R.id.img_add_effect);
                            Intrinsics.checkNotNullExpressionValue(stickerAddButton, "img_add_effect");
                            stickerAddButton.setVisibility(View.GONE);

                            CustomViewPager stickerViewPager = (CustomViewPager) activity.findCachedView(R.id.view_pager);

                            Intrinsics.checkNotNullExpressionValue(stickerViewPager, "view_pager");
                            stickerViewPager.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen._35sdp);

                            ((CustomViewPager) activity.findCachedView(R.id.view_pager)).requestLayout();

                            RelativeLayout stickerFunctionLayout = (RelativeLayout) activity.findCachedView(R.id.layout_function);
                            Intrinsics.checkNotNullExpressionValue(stickerFunctionLayout, "layout_function");
                            stickerFunctionLayout.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen._220sdp);

                            ((RelativeLayout) activity.findCachedView(R.id.layout_function)).requestLayout();

                            FrameLayout stickerContainer = (FrameLayout) activity.findCachedView(R.id.fragment);
                            Intrinsics.checkNotNullExpressionValue(stickerContainer, "fragment");
                            // The container sizes itself to the sticker panel.
                            stickerContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                            ((FrameLayout) activity.findCachedView(R.id.fragment)).requestLayout();

                            ((CustomSeekBarVideo) activity.findCachedView(R.id.seek_custom)).setViewType(2);

                            TextView stickerTitle = (TextViewNormal) activity.findCachedView(R.id.txt_toolbar);

                            Intrinsics.checkNotNullExpressionValue(stickerTitle, "txt_toolbar");
                            stickerTitle.setText(activity.getResources().getString(R.string.add_sticker));

                            iconPanelView.setVisibility(View.VISIBLE);

                            ((TabLayout) activity.findCachedView(R.id.tab_layout)).setVisibility(View.GONE);

                            ((CustomViewPager) activity.findCachedView(R.id.view_pager)).setVisibility(View.GONE);

                            // Created once with the activity as its stickerMenu, then cached.
                            if (activity.stickerFragment == null) {
                                StickerFragment newStickerFragment = new StickerFragment();
                                newStickerFragment.stickerMenu = activity;

                                activity.stickerFragment = newStickerFragment;
                            }
                            FragmentNavigator stickerNavigator = activity.fragmentNavigator;
                            if (stickerNavigator == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("fragmentNavigator");
                                throw null;
                            }

                            // Uses the container found earlier in this branch instead of looking
                            // it up again.
                            int stickerContainerId = stickerContainer.getId();

                            StickerFragment stickerFragment = activity.stickerFragment;
                            if (stickerFragment == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            // Added on top like the subtitle fragment; after this the seek bar
                            // ends in view type 3, which overrides the 2 set earlier in this
                            // branch.
                            stickerNavigator.add(stickerContainerId, stickerFragment);

                            ((CustomSeekBarVideo) activity.findCachedView(R.id.seek_custom)).setViewType(3);
                            break;
                        // Type 18 does for transitions what type 14 does for filters: the first
                        // use copies the activity's slides, and later uses reload them from the
                        // renderer.
                        case 18:

                            TransitionFragment cachedTransitionFragment = activity.transitionFragment;
                            if (cachedTransitionFragment == null) {
                                ArrayList<ImageSlideObj> imageSlides = activity.imageSlides;
                                if (imageSlides == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("arrImages");
                                    throw null;
                                }

                                // An unset frameListener fails the Kotlin null-check before the
                                // transition fragment is created.
                                SlideSeekHandler slideSeekHandler = activity.frameListener;
                                if (slideSeekHandler == null) {
                                    Intrinsics.checkNotNullParameter(null, "listener");
                                    throw null;
                                }

                                TransitionFragment newTransitionFragment = new TransitionFragment();
                                newTransitionFragment.selectionListener = slideSeekHandler;

                                Iterator<ImageSlideObj> it = imageSlides.iterator();


                                while (it.hasNext()) {
                                    ImageSlideObj slide = it.next();
                                    newTransitionFragment.slideObjects.add(slide.copy());
                                }
                                activity.transitionFragment = newTransitionFragment;
                            } else {
                                ArrayList<ImageSlideObj> renderSlides = glView.getRender().imageSlides;
                                if (renderSlides == null) {
                                    Intrinsics.checkNotNullParameter(null, "images");
                                    throw null;
                                }

                                ArrayList<ImageSlideObj> slideObjects = cachedTransitionFragment.slideObjects;
                                // Cleared before refilling, so the cached list ends up matching
                                // the rendered slides one for one.
                                slideObjects.clear();

                                Iterator<ImageSlideObj> it = renderSlides.iterator();


                                while (it.hasNext()) {
                                    ImageSlideObj slide = it.next();
                                    slideObjects.add(slide.copy());
                                }
                                ImageSlideAdapter imageSlideAdapter = cachedTransitionFragment.imageAdapter;
                                if (imageSlideAdapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("imageAdapter");
                                    throw null;
                                }

                                // Gives the refilled slideObjects list to the fragment's adapter.
                                imageSlideAdapter.setSlides(cachedTransitionFragment.slideObjects);
                            }

                            TextView transitionTitle = (TextViewNormal) activity.findCachedView(R.id.txt_toolbar);
                            Intrinsics.checkNotNullExpressionValue(transitionTitle, "txt_toolbar");
                            transitionTitle.setText(activity.getString(R.string.transition));
                            FragmentNavigator transitionNavigator = activity.fragmentNavigator;
                            if (transitionNavigator == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("fragmentNavigator");
                                throw null;
                            }

                            FrameLayout transitionContainer = (FrameLayout) activity.findCachedView(R.id.fragment);
                            Intrinsics.checkNotNullExpressionValue(transitionContainer, "fragment");
                            int transitionContainerId = transitionContainer.getId();

                            TransitionFragment transitionFragment = activity.transitionFragment;
                            if (transitionFragment == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            transitionNavigator.replace(transitionContainerId, transitionFragment);

                            if (glView.getRunning()) {
                                activity.hideApplyButtons();
                                break;
                            } else {
                                activity.showApplyBar(activity.getString(R.string.apply_transition), 0);
                                break;
                            }

                        // Type 19 builds a new title dialog on every tap, starting from the
                        // activity's current title; nothing is cached.
                        case 19:
                            // The Ref wrapper already holds the dialog when SlideRenderHolder is
                            // built, so the listener gets a handle to the same dialog it is
                            // attached to.
                            Ref.ObjectRef<TitleInputDialog> dialogRef = new Ref.ObjectRef<>();
                            TitleInputDialog titleInputDialog = new TitleInputDialog(activity, activity.title);
                            dialogRef.element = titleInputDialog;
                            titleInputDialog.listener = new SlideRenderHolder(activity, dialogRef);

                            ((TitleInputDialog) dialogRef.element).show();


                            break;
                    }

                } else {
                    // Shown instead of any panel while the preview is running.
                    Toast.makeText(activity, R.string.cannot_edit_video_when_play_video, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
