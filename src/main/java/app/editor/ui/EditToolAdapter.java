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
 * Lists edit tools as thumbnail-and-name rows. A tap goes to the hosting SlideShowActivity, which
 * opens the editing panel that matches the tool's type.
 */
public final class EditToolAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<EditToolObj> items;
    public OnToolSelectedListener listener;

    /**
     * The items list is kept by reference, not copied, so changes the caller makes to it appear
     * after the next rebind.
     */
    public EditToolAdapter(Context context, ArrayList<EditToolObj> items, OnToolSelectedListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ToolViewHolder viewHolder = (ToolViewHolder) holder;

        // Rows are only created by onCreateViewHolder as ToolViewHolder, so the cast holds. A null
        // holder is rejected with an exception.
        if (viewHolder == null) {
            Intrinsics.checkNotNullParameter(null, "p0");
            throw null;
        }

        EditToolObj editToolObj = viewHolder.adapter.getItem(viewHolder.getAdapterPosition());
        View view = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view, "itemView");
        ((ImageView) view.findViewById(R.id.img_thumb)).setImageResource(editToolObj.thumb);
        View view2 = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view2, "itemView");
        TextView textView = (TextViewNormal) view2.findViewById(R.id.txt_name);
        Intrinsics.checkNotNullExpressionValue(textView, "itemView.txt_name");
        textView.setText(editToolObj.name);

        View view3 = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(view3, "itemView");
        ((RelativeLayout) view3.findViewById(R.id.item)).setOnClickListener(viewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }
        // Passing false leaves the row unattached to parent, because RecyclerView adds rows itself.
        View view = AdUtils.inflate(context, R.layout.item_edittool, parent, false, "LayoutInflater.from(cont…item_edittool, parent, false)");
        return new ToolViewHolder(this, view);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside items.
     */
    public final EditToolObj getItem(int i) {
        Object obj = items.get(i);
        Intrinsics.checkNotNullExpressionValue(obj, "arr.get(pos)");
        return (EditToolObj) obj;
    }

    /**
     * This interface has no methods. The click handler casts it to EditToolsFragment, so any other
     * implementation fails with ClassCastException on the first tap.
     */
    public interface OnToolSelectedListener {
    }

    public final class ToolViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final EditToolAdapter adapter;

        public ToolViewHolder(EditToolAdapter adapter, View view) {
            super(view);
            this.adapter = adapter;
        }

        @Override
        public void onClick(View view) {
            OnToolSelectedListener listener = EditToolAdapter.this.listener;
            int pos = getAdapterPosition();

            EditToolsFragment editToolsFragment = (EditToolsFragment) listener;
            EditToolAdapter adapter = editToolsFragment.adapter;
            if (adapter == null) {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }

            // The item is read from the fragment's toolAdapter, not from this adapter, so both
            // must hold the same list in the same order.
            Object obj = adapter.items.get(pos);
            Intrinsics.checkNotNullExpressionValue(obj, "arr.get(pos)");
            EditToolObj dataObj = (EditToolObj) obj;
            String.valueOf(dataObj.type);

            PreviewMarker presenter = editToolsFragment.listener;

            if (presenter != null) {
                EditToolAdapter adapter1 = editToolsFragment.adapter;
                if (adapter1 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }

                Object obj1 = adapter1.items.get(pos);
                Intrinsics.checkNotNullExpressionValue(obj1, "arr.get(pos)");
                int type = ((EditToolObj) obj1).type;
                SlideShowActivity activity = (SlideShowActivity) presenter;

                PreviewGLView glView = activity.glView;
                if (glView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("glView");
                    throw null;
                }
                // Panels open only while the preview is stopped. During playback a toast is shown
                // instead and nothing else changes.
                if (!glView.getRunning()) {
                    // The tool type decides which editing panel is opened.
                    switch (type) {
                        // Type 11 opens clip editing. Type values with no case below are ignored.
                        case 11:
                            PreviewGLView previewGLView = activity.glView;
                            if (previewGLView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("glView");
                                throw null;
                            }
                            previewGLView.setScale(true);
                            TextView video_edit_text = (TextViewNormal) activity.findCachedView(R.id.txt_toolbar);

                            Intrinsics.checkNotNullExpressionValue(video_edit_text, "txt_toolbar");
                            video_edit_text.setText(activity.getString(R.string.edit_clip));
                            TextView done_text = (TextViewBold) activity.findCachedView(R.id.tv_save);
                            Intrinsics.checkNotNullExpressionValue(done_text, "tv_save");
                            // The save action shows while the clip panel is open.
                            done_text.setVisibility(View.VISIBLE);
                            // The clip fragment is built once and cached on the activity. Later
                            // taps reuse it unchanged, so this handler never refreshes its slides
                            // after the first open.
                            if (activity.clipFragment == null) {
                                ArrayList<ImageSlideObj> imageSlides = activity.imageSlides;
                                if (imageSlides == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("arrImages");
                                    throw null;
                                }
                                SlideEditClipFragment clipFragment = new SlideEditClipFragment();
                                clipFragment.listener = activity;

                                // Each slide is added through copy(), not as the activity's own
                                // reference.
                                clipFragment.images = new ArrayList<>();
                                Iterator<ImageSlideObj> it = imageSlides.iterator();

                                while (it.hasNext()) {
                                    ImageSlideObj next = it.next();
                                    ArrayList<ImageSlideObj> arrayList2 = clipFragment.images;
                                    if (arrayList2 == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("arrImage");
                                        throw null;
                                    }
                                    arrayList2.add(next.copy());
                                }
                                clipFragment.itemImageListener = activity;
                                activity.clipFragment = clipFragment;
                            }

                            FragmentNavigator fragmentNavigator = activity.fragmentNavigator;
                            if (fragmentNavigator == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("fragmentNavigator");
                                throw null;
                            }

                            FrameLayout fragment = (FrameLayout) activity.findCachedView(R.id.fragment);
                            Intrinsics.checkNotNullExpressionValue(fragment, "fragment");
                            int id = fragment.getId();

                            SlideEditClipFragment slideEditClipFragment = activity.clipFragment;
                            if (slideEditClipFragment == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            fragmentNavigator.replace(id, slideEditClipFragment);

                            PreviewGLView previewGLView2 = activity.glView;
                            if (previewGLView2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("glView");
                                throw null;
                            }

                            if (previewGLView2.getRunning()) {
                                activity.hideApplyButtons();
                                break;
                            } else {
                                activity.showApplyBar(activity.getString(R.string.apply_clip), 0);
                                break;
                            }
                        // Type 12 opens subtitles. Unlike clip, filter and transition, this panel
                        // is attached with add rather than replace.
                        case 12:
                            FrameLayout frameLayout = activity.stickerView;
                            if (frameLayout == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // The overlay view is made visible before the subtitle fragment is
                            // attached.
                            frameLayout.setVisibility(View.VISIBLE);
                            // The fragment is created once and kept on the activity. No slide data
                            // is handed to it.
                            if (activity.subtitleFragment == null) {
                                SubtitleFragment subtitleFragment = new SubtitleFragment();

                                subtitleFragment.subtitleHolder = activity;
                                activity.subtitleFragment = subtitleFragment;
                            }

                            FragmentNavigator navigator = activity.fragmentNavigator;
                            if (navigator == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("fragmentNavigator");
                                throw null;
                            }
                            FrameLayout fragment1 = (FrameLayout) activity.findCachedView(R.id.fragment);
                            Intrinsics.checkNotNullExpressionValue(fragment1, "fragment");
                            int id2 = fragment1.getId();

                            SubtitleFragment subtitleFragment = activity.subtitleFragment;
                            if (subtitleFragment == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            navigator.add(id2, subtitleFragment);

                            ImageView img_add_effect = (AppCompatImageView) activity.findCachedView(R.id.img_add_effect);
                            Intrinsics.checkNotNullExpressionValue(img_add_effect, "img_add_effect");
                            img_add_effect.setVisibility(View.VISIBLE);

                            ((TabLayout) activity.findCachedView(R.id.tab_layout)).setVisibility(View.GONE);

                            ((CustomViewPager) activity.findCachedView(R.id.view_pager)).setVisibility(View.GONE);

                            // Each height change is followed by requestLayout. Editing
                            // LayoutParams alone does not trigger a new layout pass.
                            CustomViewPager view_pager = (CustomViewPager) activity.findCachedView(R.id.view_pager);
                            Intrinsics.checkNotNullExpressionValue(view_pager, "view_pager");
                            view_pager.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen._35sdp);

                            ((CustomViewPager) activity.findCachedView(R.id.view_pager)).requestLayout();

                            RelativeLayout layout_function = (RelativeLayout) activity.findCachedView(R.id.layout_function);
                            Intrinsics.checkNotNullExpressionValue(layout_function, "layout_function");
                            layout_function.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen._220sdp);

                            ((RelativeLayout) activity.findCachedView(R.id.layout_function)).requestLayout();

                            // The subtitle panel gets a fixed 80sdp container, while the sticker
                            // panel uses wrap content.
                            FrameLayout fragment2 = (FrameLayout) activity.findCachedView(R.id.fragment);
                            Intrinsics.checkNotNullExpressionValue(fragment2, "fragment");
                            fragment2.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen._80sdp);

                            ((FrameLayout) activity.findCachedView(R.id.fragment)).requestLayout();

                            TextView txt_toolbar = (TextViewNormal) activity.findCachedView(R.id.txt_toolbar);
                            Intrinsics.checkNotNullExpressionValue(txt_toolbar, "txt_toolbar");
                            txt_toolbar.setText(activity.getResources().getString(R.string.edit_subtitle));

                            ((CustomSeekBarVideo) activity.findCachedView(R.id.seek_custom)).setViewType(2);


                            break;
                        // Type 14 opens filters. The first open copies the activity's slides.
                        // Later opens refill the cached fragment from the renderer's current
                        // images, so it reflects edits applied since then.
                        case 14:
                            FilterFragment transitionFilterFragment = activity.filterFragment;
                            if (transitionFilterFragment == null) {
                                ArrayList<ImageSlideObj> imageSlides = activity.imageSlides;
                                if (imageSlides == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("arrImages");
                                    throw null;
                                }

                                // This needs at least one slide, because get(0) throws
                                // IndexOutOfBoundsException on an empty list.
                                String.valueOf(imageSlides.get(0).groupIndex);
                                FilterFragment.Companion companion = FilterFragment.Companion;
                                ArrayList<ImageSlideObj> imageSlides1 = activity.imageSlides;
                                if (imageSlides1 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("arrImages");
                                    throw null;
                                }

                                FilterFragment transitionFilterFragment1 = new FilterFragment();
                                transitionFilterFragment1.callback = activity;

                                Iterator<ImageSlideObj> it1 = imageSlides1.iterator();


                                while (it1.hasNext()) {
                                    ImageSlideObj next1 = it1.next();
                                    String.valueOf(next1.groupIndex);
                                    transitionFilterFragment1.imageList.add(next1.copy());
                                }
                                activity.filterFragment = transitionFilterFragment1;
                            } else {
                                PreviewGLView previewGLView3 = activity.glView;
                                if (previewGLView3 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("glView");
                                    throw null;
                                }

                                ArrayList<ImageSlideObj> arrayList = previewGLView3.getRender().imageSlides;
                                if (arrayList == null) {
                                    Intrinsics.checkNotNullParameter(null, "images");
                                    throw null;
                                }

                                ArrayList<ImageSlideObj> imageList = transitionFilterFragment.imageList;
                                // The list is cleared before it is refilled, so reopening never
                                // duplicates slides.
                                imageList.clear();

                                Iterator<ImageSlideObj> it2 = arrayList.iterator();


                                while (it2.hasNext()) {
                                    ImageSlideObj next2 = it2.next();
                                    ArrayList<ImageSlideObj> imageList2 = transitionFilterFragment.imageList;
                                    imageList2.add(next2.copy());
                                }
                                // This throws if the cached fragment's imageAdapter has not been
                                // set.
                                ImageSlideAdapter imageSlideAdapter = transitionFilterFragment.imageAdapter;
                                if (imageSlideAdapter == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("imageAdapter");
                                    throw null;
                                }
                                ArrayList<ImageSlideObj> imageList3 = transitionFilterFragment.imageList;
                                imageSlideAdapter.setSlides(imageList3);
                            }

                            FragmentNavigator navigator2 = activity.fragmentNavigator;
                            if (navigator2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("fragmentNavigator");
                                throw null;
                            }

                            FrameLayout fragment3 = (FrameLayout) activity.findCachedView(R.id.fragment);
                            Intrinsics.checkNotNullExpressionValue(fragment3, "fragment");
                            int id3 = fragment3.getId();

                            FilterFragment transitionFilterFragment2 = activity.filterFragment;
                            if (transitionFilterFragment2 == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            navigator2.replace(id3, transitionFilterFragment2);

                            TextView video_edit_text2 = (TextViewNormal) activity.findCachedView(R.id.txt_toolbar);
                            Intrinsics.checkNotNullExpressionValue(video_edit_text2, "txt_toolbar");
                            video_edit_text2.setText(activity.getString(R.string.filter));
                            PreviewGLView previewGLView4 = activity.glView;
                            if (previewGLView4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("glView");
                                throw null;
                            }

                            if (previewGLView4.getRunning()) {
                                activity.hideApplyButtons();
                                break;
                            } else {
                                activity.showApplyBar(activity.getString(R.string.apply_filter), 0);
                                break;
                            }

                        // Type 17 opens stickers. Only the close and resize handles are installed,
                        // in that order.
                        case 17:
                            IconPanelView iconPanelView = activity.stickerView;
                            if (iconPanelView == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            iconPanelView.setIcons(Arrays.asList(new PanelIcon[]{activity.closeIcon, activity.resizeIcon}));

                            ImageView img_add_effect1 = (AppCompatImageView) activity.findCachedView(R.id.img_add_effect);
                            Intrinsics.checkNotNullExpressionValue(img_add_effect1, "img_add_effect");
                            img_add_effect1.setVisibility(View.GONE);

                            CustomViewPager view_pager1 = (CustomViewPager) activity.findCachedView(R.id.view_pager);

                            Intrinsics.checkNotNullExpressionValue(view_pager1, "view_pager");
                            view_pager1.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen._35sdp);

                            ((CustomViewPager) activity.findCachedView(R.id.view_pager)).requestLayout();

                            RelativeLayout layout_function1 = (RelativeLayout) activity.findCachedView(R.id.layout_function);
                            Intrinsics.checkNotNullExpressionValue(layout_function1, "layout_function");
                            layout_function1.getLayoutParams().height = activity.getResources().getDimensionPixelSize(R.dimen._220sdp);

                            ((RelativeLayout) activity.findCachedView(R.id.layout_function)).requestLayout();

                            FrameLayout fragment4 = (FrameLayout) activity.findCachedView(R.id.fragment);
                            Intrinsics.checkNotNullExpressionValue(fragment4, "fragment");
                            // The container sizes itself to the sticker panel.
                            fragment4.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                            ((FrameLayout) activity.findCachedView(R.id.fragment)).requestLayout();

                            ((CustomSeekBarVideo) activity.findCachedView(R.id.seek_custom)).setViewType(2);

                            TextView txt_toolbar1 = (TextViewNormal) activity.findCachedView(R.id.txt_toolbar);

                            Intrinsics.checkNotNullExpressionValue(txt_toolbar1, "txt_toolbar");
                            txt_toolbar1.setText(activity.getResources().getString(R.string.add_sticker));

                            FrameLayout fragment5 = activity.stickerView;
                            if (fragment5 == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            fragment5.setVisibility(View.VISIBLE);

                            ((TabLayout) activity.findCachedView(R.id.tab_layout)).setVisibility(View.GONE);

                            ((CustomViewPager) activity.findCachedView(R.id.view_pager)).setVisibility(View.GONE);

                            if (activity.stickerFragment == null) {
                                StickerFragment stickerFragment = new StickerFragment();
                                stickerFragment.stickerMenu = activity;

                                activity.stickerFragment = stickerFragment;
                            }
                            FragmentNavigator navigator3 = activity.fragmentNavigator;
                            if (navigator3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("fragmentNavigator");
                                throw null;
                            }

                            FrameLayout fragment6 = (FrameLayout) activity.findCachedView(R.id.fragment);
                            Intrinsics.checkNotNullExpressionValue(fragment6, "fragment");
                            int id4 = fragment6.getId();

                            StickerFragment stickerFragment1 = activity.stickerFragment;
                            if (stickerFragment1 == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            // Like the subtitle panel, this one is added rather than replaced.
                            navigator3.add(id4, stickerFragment1);

                            ((CustomSeekBarVideo) activity.findCachedView(R.id.seek_custom)).setViewType(3);
                            break;
                        // Type 18 opens transitions. It follows the same refresh rule as filters:
                        // the activity's slides on the first open, the renderer's images on later
                        // opens.
                        case 18:

                            TransitionFragment transitionFragment3 = activity.transitionFragment;
                            if (transitionFragment3 == null) {
                                TransitionFragment.Companion companion1 = TransitionFragment.companion;
                                ArrayList<ImageSlideObj> imageSlides2 = activity.imageSlides;
                                if (imageSlides2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("arrImages");
                                    throw null;
                                }

                                // frameListener must be set before the first open, because it
                                // becomes the fragment's selection listener.
                                SlideSeekHandler slideSeekHandler = activity.frameListener;
                                if (slideSeekHandler == null) {
                                    Intrinsics.checkNotNullParameter(null, "listener");
                                    throw null;
                                }

                                TransitionFragment transitionFragment4 = new TransitionFragment();
                                transitionFragment4.selectionListener = slideSeekHandler;

                                Iterator<ImageSlideObj> it3 = imageSlides2.iterator();


                                while (it3.hasNext()) {
                                    ImageSlideObj next3 = it3.next();
                                    transitionFragment4.slideObjects.add(next3.copy());
                                }
                                activity.transitionFragment = transitionFragment4;
                            } else {
                                PreviewGLView previewGLView5 = activity.glView;
                                if (previewGLView5 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("glView");
                                    throw null;
                                }
                                ArrayList<ImageSlideObj> arrayList2 = previewGLView5.getRender().imageSlides;
                                if (arrayList2 == null) {
                                    Intrinsics.checkNotNullParameter(null, "images");
                                    throw null;
                                }

                                ArrayList<ImageSlideObj> arrayList3 = transitionFragment3.slideObjects;
                                // The list is cleared first so the refill never appends to old
                                // entries.
                                arrayList3.clear();

                                Iterator<ImageSlideObj> it4 = arrayList2.iterator();


                                while (it4.hasNext()) {
                                    ImageSlideObj next4 = it4.next();
                                    ArrayList<ImageSlideObj> arrayList4 = transitionFragment3.slideObjects;
                                    arrayList4.add(next4.copy());
                                }
                                ImageSlideAdapter imageSlideAdapter2 = transitionFragment3.imageAdapter;
                                if (imageSlideAdapter2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("imageAdapter");
                                    throw null;
                                }

                                imageSlideAdapter2.setSlides(transitionFragment3.slideObjects);
                            }

                            TextView video_edit_text3 = (TextViewNormal) activity.findCachedView(R.id.txt_toolbar);
                            Intrinsics.checkNotNullExpressionValue(video_edit_text3, "txt_toolbar");
                            video_edit_text3.setText(activity.getString(R.string.transition));
                            FragmentNavigator fragmentNavigator2 = activity.fragmentNavigator;
                            if (fragmentNavigator2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("fragmentNavigator");
                                throw null;
                            }

                            FrameLayout fragment7 = (FrameLayout) activity.findCachedView(R.id.fragment);
                            Intrinsics.checkNotNullExpressionValue(fragment7, "fragment");
                            int id5 = fragment7.getId();

                            TransitionFragment transitionFragment5 = activity.transitionFragment;
                            if (transitionFragment5 == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }

                            fragmentNavigator2.replace(id5, transitionFragment5);

                            PreviewGLView previewGLView6 = activity.glView;
                            if (previewGLView6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("glView");
                                throw null;
                            }

                            if (previewGLView6.getRunning()) {
                                activity.hideApplyButtons();
                                break;
                            } else {
                                activity.showApplyBar(activity.getString(R.string.apply_transition), 0);
                                break;
                            }

                        // Type 19 opens a title dialog prefilled with the activity's current
                        // title.
                        case 19:
                            Ref.ObjectRef<TitleInputDialog> dialogRef = new Ref.ObjectRef<>();
                            TitleInputDialog titleInputDialog = new TitleInputDialog(activity, activity.title);
                            // The dialog is stored in dialogRef before its listener is built, so
                            // SlideRenderHolder gets a holder that already refers to it.
                            dialogRef.element = titleInputDialog;
                            titleInputDialog.listener = new SlideRenderHolder(activity, dialogRef);

                            ((TitleInputDialog) dialogRef.element).show();


                            break;
                    }

                } else {
                    Toast.makeText(activity, R.string.cannot_edit_video_when_play_video, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
