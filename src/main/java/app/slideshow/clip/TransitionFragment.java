/*
 * Runs a slideshow editing screen with two horizontal lists: a top list of transition effects and
 * a bottom list of slides. onViewCreated builds the transition list, starts a background task that
 * decodes each thumbnail from the assets and passes it through loadListener to the top adapter,
 * then fills the slide list and highlights the first slide's transition. Clicking a slide moves
 * both highlights and asks the selection listener to seek playback to that slide. slideObjects
 * must hold at least one slide before the view is created, and onDestroyView resets the selection
 * so the next view starts again at slide 0.
 */
package app.slideshow.clip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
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

import app.editor.ui.ComponentAdapter;
import app.editor.ui.ImageSlideAdapter;
import app.model.TransitionObj;
import app.slideshow.callbacks.SlideSeekHandler;
import app.decoration.SpaceItemDecoration;

import com.makeramen.roundedimageview.RoundedImageView;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewNormal;

import kotlin.Pair;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Executor;

/**
 * Listens to the slide list and the transition list through the two adapter interfaces it
 * implements.
 */
public final class TransitionFragment extends Fragment implements ImageSlideAdapter.SlideListener, ComponentAdapter.ComponentSelectListener {
    public ComponentAdapter adapter;
    public ArrayList<ImageSlideObj> slideObjects = new ArrayList<>();
    public ArrayList<TransitionObj> transitionItems;
    public TransitionFragment.SelectionListener selectionListener;
    /**
     * Top-list position currently highlighted, or -1 when none is; updateSelection receives it as
     * the old position to clear.
     */
    public int previousPosition = -1;
    /**
     * Index of the highlighted slide in the bottom list; it starts at 0, the slide highlighted
     * when the view is created.
     */
    public int selectedPosition;
    public int currentPosition = -1;
    public ImageSlideAdapter imageAdapter;
    /**
     * Bridges the thumbnail task back to this fragment, so decoded bitmaps reach the adapter
     * field.
     */
    public final LoadListenerImpl loadListener = new LoadListenerImpl(this);
    /**
     * Set only in onAttach, and only when the host is a SlideShowActivity.
     */
    public SlideShowActivity activity;
    public RelativeLayout applyAllLayout;
    public TextView applyAllText;
    public RoundedImageView applyAllImage;
    public static final TransitionFragment.Companion companion = new TransitionFragment.Companion(null);
    /**
     * Maps view ids to views found under the fragment's root, filled by findCachedView.
     */
    public HashMap viewCache;

    public static final ComponentAdapter getAdapter(TransitionFragment fragment) {
        return fragment.adapter;
    }

    public static final ImageSlideAdapter getImageAdapter(TransitionFragment fragment) {
        return fragment.imageAdapter;
    }

    /**
     * Does nothing when the clicked slide is already selected, and only shows a toast while the
     * video is playing.
     */
    @Override
    public void onItemClick(int position) {
        // A fragment whose host is not a SlideShowActivity has no activity, so clicks fail here.
        if (this.activity == null) {
            throw new NullPointerException();
        }

        if (this.activity.isPlaying()) {
            Toast.makeText(this.activity, R.string.cannot_edit_video_when_play_video, Toast.LENGTH_SHORT).show();
        } else if (this.selectedPosition != position) {
            ImageSlideAdapter lastAdapter = this.imageAdapter;
            // Passes old and new indexes so the adapter can redraw both rows.
            lastAdapter.setSelectedSlide(this.selectedPosition, position);
            ImageSlideAdapter currentAdapter = this.imageAdapter;
            Object slide = currentAdapter.slides.get(position);
            // The slide's sortIndex serves as a top-list position; for example, a clicked slide
            // with sortIndex 5 moves the highlight from previousPosition to row 5 and scrolls the
            // top list there.
            int transitionIndex = ((ImageSlideObj) slide).sortIndex;
            this.selectedPosition = position;
            ComponentAdapter componentAdapter = this.adapter;
            componentAdapter.updateSelection(this.previousPosition, transitionIndex);
            this.previousPosition = transitionIndex;
            ((RecyclerView) this.findCachedView(R.id.rc_top)).scrollToPosition(this.previousPosition);
            TransitionFragment.SelectionListener listener = this.selectionListener;
            // The listener is optional; when present it must be a SlideSeekHandler, because it is
            // cast to one.
            if (listener != null) {
                ((SlideSeekHandler) listener).seekToSlide(position);
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SlideShowActivity) {
            this.activity = (SlideShowActivity) context;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmt_transition_filtdfer, container,
                false);
    }

    /**
     * Restores the toolbar title to the edit string and forgets the selection and the cached
     * views, which belong to the destroyed view hierarchy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        SlideSeekHandler handler;
        if (this.selectionListener != null) {
            handler = (SlideSeekHandler) this.selectionListener;
            TextView toolbarTitle = (TextViewNormal) handler.activity.findCachedView(R.id.txt_toolbar);
            toolbarTitle.setText(handler.activity.getResources().getString(R.string.edit));
        }

        this.selectedPosition = 0;
        this.previousPosition = -1;
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }

    }

    /**
     * Order matters: the component adapter must exist before the thumbnail task, which reads its
     * items, and the slide adapter must exist before the first slide is highlighted.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView topList = (RecyclerView) this.findCachedView(R.id.rc_top);
        if (this.getContext() == null) {
            throw new NullPointerException();
        }
        topList.setLayoutManager(new LinearLayoutManager(
                getContext(), LinearLayoutManager.HORIZONTAL, false));
        // Transitions offered in the top list
        this.transitionItems = new ArrayList<>();
        // Each entry holds a thumbnail asset path, an optional second asset path (set only for
        // Linear and Angle), a raw resource, a label and an index equal to its position in this
        // list, which the thumbnail task relies on when it publishes by position.
        this.transitionItems.add(new TransitionObj("themes/thumbnails/ic_none.png", null, R.raw.fragment_transition_fadeinout, "None", 0, false));
        this.transitionItems.add(new TransitionObj("themes/thumbnails/aaa.png", null, R.raw.fragment_transition_fadeinout, "Random", 1, false));
        this.transitionItems.add(new TransitionObj("transitions/thumbnails/img_fadein.png", null, R.raw.fragment_transition_fadeinout, "Fadein", 2, false));
        this.transitionItems.add(new TransitionObj("transitions/thumbnails/img_zoom.png", null, R.raw.fragment_transition_zoom, "Zoom", 3, false));
        this.transitionItems.add(new TransitionObj("transitions/thumbnails/img_windy.png", null, R.raw.fragment_transition_wind, "Wind", 4, false));
        this.transitionItems.add(new TransitionObj("transitions/thumbnails/img_squeeze.png", null, R.raw.fragment_transition_squeeze, "Squeeze", 5, false));
        this.transitionItems.add(new TransitionObj("transitions/thumbnails/img_multiple_point.png", null, R.raw.fragment_transition_multiple, "Multiple", 6, false));
        this.transitionItems.add(new TransitionObj("transitions/thumbnails/img_windowslice.png", null, R.raw.fragment_transition_windowslice_horizontal, "Window Slice", 7, false));
        this.transitionItems.add(new TransitionObj("transitions/thumbnails/img_wipe_up.png", null, R.raw.fragment_transition_wipedown, "Wipe Up", 8, false));
        this.transitionItems.add(new TransitionObj("transitions/thumbnails/img_gradient_linnear.png", "transitions/linnear.png", R.raw.fragment_transition_gradient, "Linear", 9, false));
        this.transitionItems.add(new TransitionObj("transitions/thumbnails/img_gradient_angle.png", "transitions/angle.png", R.raw.fragment_transition_gradient, "Angle", 10, false));
        this.transitionItems.add(new TransitionObj("transitions/thumbnails/img_heart.png", null, R.raw.fragment_transition_heart, "Heart", 11, false));
        this.transitionItems.add(new TransitionObj("transitions/thumbnails/img_burn.png", null, R.raw.fragment_transition_burn, "Burn", 12, false));
        this.transitionItems.add(new TransitionObj("transitions/thumbnails/img_cross_warp.png", null, R.raw.crosswrap, "Cross Wrap", 13, false));
        this.transitionItems.add(new TransitionObj("transitions/thumbnails/img_shake.png", null, R.raw.fragment_transition_shake, "Shake", 14, false));
        this.transitionItems.add(new TransitionObj("transitions/thumbnails/img_water_drop.png", null, R.raw.fragment_transition_water_drop, "Water Drop", 15, false));
        this.transitionItems.add(new TransitionObj("transitions/thumbnails/img_ripple.png", null, R.raw.fragment_transition_ripple, "Ripple", 16, false));
        this.transitionItems.add(new TransitionObj("transitions/thumbnails/img_pinwheel.png", null, R.raw.fragment_transition_pinwheel, "Pinwheel", 17, false));
        this.transitionItems.add(new TransitionObj("transitions/thumbnails/img_doorway.png", null, R.raw.fragment_transition_doorway, "Doorway", 18, false));

        Context context = this.getContext();
        if (context == null) {
            throw new NullPointerException();
        }

        this.adapter = new ComponentAdapter(context, this.transitionItems, this);
        // Thumbnails are decoded off the main thread
        AsyncTask loadTask = new TransitionFragment.LoadImagesTask(this, this.loadListener);
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        ComponentAdapter componentAdapter = this.adapter;
        // Hands the adapter's own item list to the task, so each published index matches a row of
        // this adapter.
        loadTask.executeOnExecutor(executor, new ArrayList[]{componentAdapter.items});
        RecyclerView topRecycler = (RecyclerView) this.findCachedView(R.id.rc_top);
        topRecycler.setAdapter(this.adapter);
        RecyclerView imageList = (RecyclerView) this.findCachedView(R.id.rc_image);
        if (this.getContext() == null) {
            throw new NullPointerException();
        }

        imageList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        imageList = (RecyclerView) this.findCachedView(R.id.rc_image);
        imageList.addItemDecoration(new SpaceItemDecoration(this.getResources().getDimensionPixelSize(R.dimen._8sdp)));
        Context imageContext = this.getContext();
        if (imageContext == null) {
            throw new NullPointerException();
        }

        this.imageAdapter = new ImageSlideAdapter(imageContext, this, false);
        // Requires slideObjects to be non-empty; an empty list throws IndexOutOfBoundsException
        // here.
        this.slideObjects.get(0).muted = true;
        int firstIndex = this.slideObjects.get(0).sortIndex;
        ComponentAdapter selectionAdapter = this.adapter;
        // Highlights the transition given by the first slide's sortIndex, moving it from
        // previousPosition, which is -1 on first creation.
        selectionAdapter.updateSelection(this.previousPosition, firstIndex);
        this.previousPosition = firstIndex;
        ((RecyclerView) this.findCachedView(R.id.rc_top)).scrollToPosition(this.previousPosition);
        if (this.selectionListener != null) {
            ((SlideSeekHandler) this.selectionListener).seekToSlide(0);
        }

        ImageSlideAdapter slideAdapter = this.imageAdapter;
        // Slides are set before the adapter is attached, so the list draws them on its first
        // layout.
        slideAdapter.setSlides(this.slideObjects);
        imageList = (RecyclerView) this.findCachedView(R.id.rc_image);
        slideAdapter = this.imageAdapter;
        imageList.setAdapter(slideAdapter);
        this.applyAllLayout = (RelativeLayout) this.findCachedView(R.id.apply_all);
        this.applyAllText = (TextView) this.findCachedView(R.id.all_image_apply);
        this.applyAllText.setText(R.string.TallApply);
        this.applyAllImage = (RoundedImageView) this.findCachedView(R.id.img_apply_all_back);
        // Clicks on the apply-all row are handled by ApplyAllTransitionsClickListener, which
        // receives this fragment.
        this.applyAllLayout.setOnClickListener(new ApplyAllTransitionsClickListener(this));
    }

    /**
     * Creates the cache on first use, then returns the cached view or looks it up under the root
     * and stores it. It returns null without caching when there is no root view yet, and a lookup
     * that finds nothing stores null, so that id is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View) this.viewCache.get(id);
        if (cached == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            cached = root.findViewById(id);
            this.viewCache.put(id, cached);
        }

        return cached;
    }

    /**
     * Holds no state; its constructor ignores its argument.
     */
    public static final class Companion {
        public Companion(TransitionFragment fragment) {
        }
    }

    // Decodes each transition thumbnail from the assets and publishes it with its index.
    public final class LoadImagesTask extends AsyncTask {
        public final TransitionFragment fragment;
        public final TransitionFragment.LoadListener listener;

        /**
         * Reads only the first list passed in and publishes one pair per item, counting positions
         * from 0, so each thumbnail lands on the row it came from.
         */
        @Override
        public Object doInBackground(Object[] params) {
            ArrayList[] lists = (ArrayList[]) params;
            int position = 0;
            Iterator iterator = lists[0].iterator();

            while (iterator.hasNext()) {
                TransitionObj transition = (TransitionObj) iterator.next();
                Context context = this.fragment.getContext();
                // A fragment detached during loading has no context, and the task stops here.
                if (context == null) {
                    return Boolean.FALSE;
                }

                Bitmap bitmap;
                // The asset stream is closed by try-with-resources even when decoding fails.
                try (InputStream input = context.getAssets().open(transition.thumb)) {
                    bitmap = BitmapFactory.decodeStream(input);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed load still publishes a pair with a null bitmap, keeping later
                    // positions in step with the list.
                    bitmap = null;
                }
                Pair[] progress = new Pair[]{new Pair<>(position++, bitmap)};
                this.publishProgress(progress);
            }

            // TRUE means every item was processed; FALSE comes only from an early stop.
            return Boolean.TRUE;
        }

        @Override
        public void onProgressUpdate(Object[] values) {
            // Runs on the main thread as part of AsyncTask, and each publishProgress call carries
            // exactly one pair, so only the first value is read.
            this.listener.onLoaded((Pair) values[0]);
        }

        public LoadImagesTask(TransitionFragment fragment, TransitionFragment.LoadListener listener) {
            this.fragment = fragment;
            this.listener = listener;
        }
    }

    /**
     * Receives one thumbnail at a time, paired with its index in the transition list.
     */
    public interface LoadListener {
        void onLoaded(Pair<Integer, Bitmap> thumb);
    }

    /**
     * Declares no methods; the fragment casts any listener it holds to SlideSeekHandler before
     * use.
     */
    public interface SelectionListener {

    }

}
