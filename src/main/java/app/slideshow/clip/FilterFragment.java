/*
 * Drives the slideshow editor's filter screen: a horizontal list of fifteen filters above a
 * horizontal strip of the slides, plus an apply-all control. The host must fill imageList before
 * the view is created, since onViewCreated reads slide 0 without checking the size. The
 * highlighted filter follows the groupIndex of the selected slide. onViewCreated selects it for
 * slide 0, onItemClick moves it when another slide is tapped, and ApplyAllClickListener pushes
 * selectedFilterIndex onto every slide. currentPosition and selectedFilterIndex are the state
 * these paths keep in step, and the optional callback receives seek requests.
 */
package app.slideshow.clip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.decoration.SpaceItemDecoration;
import app.editor.ui.FilterAdapter;
import app.editor.ui.ImageSlideAdapter;
import app.model.FilterObj;

import com.makeramen.roundedimageview.RoundedImageView;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class FilterFragment extends Fragment implements FilterAdapter.FilterListener, ImageSlideAdapter.SlideListener {
    /**
     * Built once in the constructor and handed to FilterAdapter; a position in this list is what
     * selectedFilterIndex and getItem use.
     */
    public ArrayList<FilterObj> filterItems;
    public FilterAdapter filterAdapter;
    public SlideShowActivity activity;
    /**
     * Optional receiver of seek, overlay and toolbar calls. Every use casts it to
     * SlideShowActivity, and a null callback simply skips those calls.
     */
    public SlideShowCallback callback;

    public ArrayList<ImageSlideObj> imageList = new ArrayList();
    public ImageSlideAdapter imageAdapter;

    /**
     * Position of the highlighted slide in the strip. It starts at 0 to match the slide selected
     * in onViewCreated and is reset to 0 in onDestroyView.
     */
    public int currentPosition;
    /**
     * Position in filterItems of the highlighted filter; -1 means none yet, which makes an
     * apply-all tap do nothing.
     */
    public int selectedFilterIndex = -1;

    /**
     * The apply-all views are looked up at the end of onViewCreated and stay null until then.
     */
    public RoundedImageView applyAllImage;
    public RelativeLayout applyAllLayout;

    public TextView applyAllText;

    public static final Companion Companion = new Companion(null);

    public FilterFragment() {
        ArrayList filterItems = new ArrayList();
        // Each entry gives a thumbnail asset path, an optional overlay asset path (null for some),
        // a raw resource, a display name, an integer code and false. List order fixes the index
        // each filter is selected by.
        filterItems.add(new FilterObj("themes/thumbnails/ic_none.png", null, R.raw.fragment_filter_normal, "Normal", 100, false));
        filterItems.add(new FilterObj("filters/img_romantic.png", null, R.raw.fragment_filter_romantic, "Romantic", 110, false));
        filterItems.add(new FilterObj("filters/img_vintage.png", "filters/vintage.jpg", R.raw.fragment_filtervintage, "Vintage", 108, false));
        filterItems.add(new FilterObj("filters/img_sun.png", "filters/overlay_sun.jpg", R.raw.fragment_filter_sun, "Sun", 107, false));
        filterItems.add(new FilterObj("filters/img_hudson.png", "filters/hudson.jpg", R.raw.fragment_filter_hudson, "Hudson", 104, false));
        filterItems.add(new FilterObj("filters/img_xpro.png", "filters/xpro.jpg", R.raw.fragment_filter_xpro, "Xpro", 103, false));
        filterItems.add(new FilterObj("filters/img_earlybird.png", "filters/xpro.jpg", R.raw.fragment_filter_early_bird, "Earlybird", 106, false));
        filterItems.add(new FilterObj("filters/img_rise.png", "filters/xpro.jpg", R.raw.fragment_filter_rise, "Rise", 105, false));
        filterItems.add(new FilterObj("filters/img_toaster.png", "filters/toaster.jpg", R.raw.fragment_filter_toaster, "Toaster", 101, false));
        filterItems.add(new FilterObj("filters/img_willow.png", "filters/xpro.jpg", R.raw.fragment_filter_willow, "Willow", 102, false));
        filterItems.add(new FilterObj("filters/img_warm.png", null, R.raw.fragment_filter_warm, "Warm", 115, false));
        filterItems.add(new FilterObj("filters/img_old.png", null, R.raw.fragment_filter_old, "Old", 114, false));
        filterItems.add(new FilterObj("filters/img_wish.png", "filters/wish.jpg", R.raw.fragment_filter_wish, "Wish", 113, false));
        filterItems.add(new FilterObj("filters/img_film.png", "filters/film.jpg", R.raw.fragment_filter_film, "Film", 112, false));
        filterItems.add(new FilterObj("filters/img_candy.png", "filters/candy.jpg", R.raw.fragment_filter_candy, "Candy", 111, false));
        this.filterItems = filterItems;
    }

    /**
     * Returns the adapter, or throws an uninitialized-property exception if onViewCreated has not
     * created it yet; ApplyAllClickListener reaches the adapters through these accessors.
     */
    public static final FilterAdapter getFilterAdapter(FilterFragment fragment) {
        FilterAdapter filterAdapter = fragment.filterAdapter;
        if (filterAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapterFilter");
            throw null;
        }
        return filterAdapter;
    }

    public static final ImageSlideAdapter getImageAdapter(FilterFragment fragment) {
        ImageSlideAdapter imageSlideAdapter = fragment.imageAdapter;
        if (imageSlideAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imageAdapter");
            throw null;
        }
        return imageSlideAdapter;
    }

    /**
     * Only a SlideShowActivity host is kept; with any other host, onItemClick and
     * ApplyAllClickListener throw a NullPointerException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SlideShowActivity) {
            this.activity = (SlideShowActivity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragmt_transition_filtdfer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        RecyclerView filterList = (RecyclerView) findViewCached(R.id.rc_top);
        Intrinsics.checkExpressionValueIsNotNull(filterList, "rc_top");
        if (getContext() == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        filterList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        Context context = getContext();
        if (context == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
        this.filterAdapter = new FilterAdapter(context, this.filterItems, this);

        // Slide 0 is read without a size check, so an empty imageList throws
        // IndexOutOfBoundsException here. Its groupIndex is taken as a filter position. For
        // example, groupIndex 3 with selectedFilterIndex -1 calls updateSelection(-1, 3), stores 3
        // and scrolls the filter list to item 3.
        this.imageList.get(0).muted = true;
        int groupIndex = this.imageList.get(0).groupIndex;
        int selectedFilterIndex = this.selectedFilterIndex;
        FilterAdapter filterAdapter = this.filterAdapter;
        if (filterAdapter != null) {
            filterAdapter.updateSelection(selectedFilterIndex, groupIndex);
            this.selectedFilterIndex = groupIndex;
            if (findViewCached(R.id.rc_top) != null) {
                ((RecyclerView) findViewCached(R.id.rc_top)).scrollToPosition(this.selectedFilterIndex);
            }
            RecyclerView recyclerView = (RecyclerView) findViewCached(R.id.rc_top);
            Intrinsics.checkExpressionValueIsNotNull(recyclerView, "rc_top");
            FilterAdapter filterAdapter2 = this.filterAdapter;
            if (filterAdapter2 != null) {
                recyclerView.setAdapter(filterAdapter2);
                RecyclerView slideList = (RecyclerView) findViewCached(R.id.rc_image);
                Intrinsics.checkExpressionValueIsNotNull(slideList, "rc_image");
                if (getContext() == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                slideList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
                ((RecyclerView) findViewCached(R.id.rc_image)).addItemDecoration(new SpaceItemDecoration(this.getResources().getDimensionPixelSize(R.dimen._8sdp)));
                Context context2 = this.getContext();
                if (context2 == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.checkExpressionValueIsNotNull(context2, "context!!");
                this.imageAdapter = new ImageSlideAdapter(context2, this, false);
                // This repeats the slide 0 selection; selectedFilterIndex already equals that
                // groupIndex, so updateSelection receives the same index as both old and new.
                this.imageList.get(0).muted = true;
                int groupIndex2 = this.imageList.get(0).groupIndex;
                FilterAdapter filterAdapter3 = this.filterAdapter;
                if (filterAdapter3 != null) {
                    filterAdapter3.updateSelection(this.selectedFilterIndex, groupIndex2);
                    this.selectedFilterIndex = groupIndex2;
                    ((RecyclerView) findViewCached(R.id.rc_top)).scrollToPosition(this.selectedFilterIndex);
                    // The preview is moved to slide 0 so it matches currentPosition, which starts
                    // at 0.
                    SlideShowCallback callback = this.callback;
                    if (callback != null) {
                        ((SlideShowActivity) callback).seekToSlide(0);
                    }
                    ImageSlideAdapter imageSlideAdapter = this.imageAdapter;
                    if (imageSlideAdapter != null) {
                        imageSlideAdapter.setSlides(this.imageList);
                        RecyclerView recyclerView2 = (RecyclerView) findViewCached(R.id.rc_image);
                        Intrinsics.checkExpressionValueIsNotNull(recyclerView2, "rc_image");
                        ImageSlideAdapter imageSlideAdapter2 = this.imageAdapter;
                        if (imageSlideAdapter2 != null) {
                            recyclerView2.setAdapter(imageSlideAdapter2);
                            RelativeLayout relativeLayout = (RelativeLayout) findViewCached(R.id.apply_all);
                            this.applyAllLayout = relativeLayout;

                            RoundedImageView imageView = (RoundedImageView) findViewCached(R.id.img_apply_all_back);
                            this.applyAllImage = imageView;

                            TextView textView = (TextView) findViewCached(R.id.all_image_apply);
                            this.applyAllText = textView;

                            // The listener is attached only here, so the apply-all control stays
                            // inert until both adapters and these views exist.
                            this.applyAllText.setText(R.string.FallApply);
                            this.applyAllLayout.setOnClickListener(new ApplyAllClickListener(this));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("imageAdapter");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("imageAdapter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("adapterFilter");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("adapterFilter");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("adapterFilter");
        throw null;
    }

    /**
     * Called with a tapped slide's position. While the activity plays, the edit is refused with a
     * toast, and tapping the slide already selected does nothing. Otherwise the strip highlight
     * moves, the filter list selects and scrolls to that slide's groupIndex, and the preview seeks
     * to the slide. Example: at slide 0, tapping slide 2 with groupIndex 5 calls
     * setSelectedSlide(0, 2), updateSelection(old, 5) and seekToSlide(2).
     */
    @Override
    public void onItemClick(int position) {
        SlideShowActivity activity = this.activity;
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        if (activity.isPlaying()) {
            Toast.makeText(this.activity, R.string.cannot_edit_video_when_play_video, Toast.LENGTH_SHORT).show();
        } else {
            int previousPosition = this.currentPosition;
            if (previousPosition != position) {
                ImageSlideAdapter imageSlideAdapter = this.imageAdapter;
                if (imageSlideAdapter == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("imageAdapter");
                    throw null;
                }
                imageSlideAdapter.setSelectedSlide(previousPosition, position);

                ImageSlideAdapter imageSlideAdapter2 = this.imageAdapter;
                if (imageSlideAdapter2 != null) {
                    // The groupIndex is read from the adapter's slides list rather than from
                    // imageList.
                    Object obj = imageSlideAdapter2.slides.get(position);
                    Intrinsics.checkExpressionValueIsNotNull(obj, "arr[pos]");
                    int groupIndex = ((ImageSlideObj) obj).groupIndex;
                    // currentPosition is updated only after setSelectedSlide has used the old
                    // value to clear the previous highlight.
                    this.currentPosition = position;
                    FilterAdapter filterAdapter = this.filterAdapter;
                    if (filterAdapter != null) {
                        filterAdapter.updateSelection(this.selectedFilterIndex, groupIndex);
                        this.selectedFilterIndex = groupIndex;
                        ((RecyclerView) findViewCached(R.id.rc_top)).scrollToPosition(this.selectedFilterIndex);
                        SlideShowCallback callback = this.callback;
                        if (callback != null) {
                            ((SlideShowActivity) callback).seekToSlide(position);
                            return;
                        }
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("adapterFilter");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("imageAdapter");
                throw null;
            }
        }
    }

    /**
     * Resets currentPosition so a new view starts in step with the slide 0 selection in
     * onViewCreated. It also restores the toolbar title to the edit label through the callback and
     * empties the view cache, so a recreated view does not get the old views.
     */
    public void onDestroyView() {
        super.onDestroyView();
        this.currentPosition = 0;
        SlideShowCallback callback = this.callback;
        if (callback != null) {
            TextView toolbarTitle = (TextView) ((SlideShowActivity) callback).findCachedView(R.id.txt_toolbar);
            Intrinsics.checkExpressionValueIsNotNull(toolbarTitle, "txt_toolbar");
            SlideShowActivity activity = (SlideShowActivity) this.callback;
            toolbarTitle.setText(activity.getResources().getString(R.string.edit));
        }
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }


    public HashMap viewCache;

    /**
     * Works like the tool palette's lookup cache: it returns null before a view exists, and a
     * cached null counts as a miss and is looked up again.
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

    /**
     * Declares no methods; each call through the callback first casts it to SlideShowActivity.
     */
    public interface SlideShowCallback {
    }

    /**
     * Holds no state; the constructor ignores its argument, and the static instance is created
     * with null.
     */
    public static final class Companion {
        public Companion(FilterFragment fragment) {
        }
    }


}
