/*
 * Runs the clip-editing panel of the slideshow editor. The panel holds a five-tool grid, a
 * horizontal strip of slides, a color list with a blur button, and a duration seek bar, and all
 * views are looked up through a per-view cache. Tool taps go through onItemClick(EditClipObj) to
 * showEditTool. That call either swaps the slide strip for the color or duration panel, or queues
 * a ClipToolTask on the preview view of the hosting activity. Slide, color and blur taps update
 * the shared images list at selectedImagePosition and report filters through the listener, which
 * is cast to SlideShowActivity. Both images and selectedImagePosition must be set before the view
 * is created, because onViewCreated indexes images with that position.
 */
package app.slideshow.clip;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.ui.ColorAdapter;
import app.editor.ui.ImageSlideAdapter;
import app.editor.ui.ToolEditClipAdapter;
import app.model.EditClipObj;
import app.model.ColorItem;
import app.decoration.SpaceItemDecoration;
import app.render.task.ClipToolTask;
import app.render.task.PreviewGLView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.chosimgeviy.Photo_From_Gallery_Selectino_Activity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewNormal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import kotlin.Pair;

/**
 * Acts as the listener for all of its own widgets: color taps, slide taps and tool taps come back
 * through the three onItemClick overloads, the blur button comes through onClick, and the duration
 * bar comes through the SeekBar callbacks.
 */
public final class SlideEditClipFragment extends Fragment implements ColorAdapter.ColorListener, View.OnClickListener, SeekBar.OnSeekBarChangeListener, ImageSlideAdapter.SlideListener, ToolEditClipAdapter.ClipListener {
    /**
     * Set only in onAttach, and only when the host is a SlideShowActivity. Every tap handler calls
     * isPlaying on it, so the fragment must be hosted by that activity.
     */
    public SlideShowActivity activity;
    public ToolEditClipAdapter toolEditClipAdapter;
    public ArrayList<ImageSlideObj> images;
    /**
     * Passed with the tool id to ClipToolTask when a direct tool is applied.
     */
    public Integer colorIndex;
    /**
     * Index into images of the slide being edited. It is also the position passed to setFilter and
     * written into the preview before a ClipToolTask is queued.
     */
    public int selectedImagePosition;
    /**
     * Used only after a cast to SlideShowActivity. When it is null, hints, filters and clip tools
     * are all skipped.
     */
    public EditClipListener listener;
    public ImageSlideAdapter imageAdapter;
    public ColorAdapter colorAdapter;
    /**
     * Last value chosen on the seek bar, in seconds: progress times 0.25, so progress 9 gives
     * 2.25.
     */
    public float durationSeconds;
    /**
     * Receives slide selections after this fragment has updated its own strip highlight.
     */
    public ImageSlideAdapter.SlideListener itemImageListener;
    /**
     * Holds -1 when no tool is selected, and otherwise the id of the open tool (see the note in
     * the tool click handler).
     */
    public int toolPosition = -1;
    /**
     * Maps boxed view ids to views of the current view hierarchy. It is emptied in onDestroyView
     * so views from a destroyed layout are not handed out again.
     */
    public HashMap viewCache;

    /**
     * Adapter index of the highlighted color. It is -1 when the blur background is chosen or the
     * clip's color was not found in the list.
     */
    public int selectedColorPosition = -1;

    /**
     * Declares no methods. Code that uses the listener casts it to SlideShowActivity instead.
     */
    public interface EditClipListener {


    }

    /**
     * Looks up a view once per view hierarchy and then serves it from the map. Before
     * onCreateView, or after the view is gone, it returns null and caches nothing, so a later call
     * tries again.
     */
    public View findViewCached(final int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View v = (View) this.viewCache.get(id);
        if (v == null) {
            final View view = this.getView();
            if (view != null) {
                v = view.findViewById(id);
                this.viewCache.put(id, v);
            } else {
                v = null;
            }
        }
        return v;
    }


    // Tool ids: 0 = duration, 4 = background, the others are applied directly to the clip
    public final void showEditTool(final int toolType, final boolean open) {

        // Tool id 4 opens or closes the color panel and id 0 the duration panel. Every other id
        // falls to default and is applied straight to the clip.
        switch (toolType) {

            // Opening closes the duration panel without deselecting, because the caller has
            // already moved the tool selection. It then shows the color list and blur button in
            // place of the slide strip.
            case 4:
                if (open) {
                    final TextViewNormal tvDuration = (TextViewNormal) findViewCached(R.id.tv_duration);
                    if (tvDuration.getVisibility() == View.VISIBLE) {
                        this.showDurationPanel(false);
                    }

                    if (listener != null) {
                        ((SlideShowActivity) listener)
                                .showApplyHint(getString(R.string.apply_background));
                    }

                    final TextViewNormal tvColor2 = (TextViewNormal) findViewCached(R.id.tv_color);
                    tvColor2.setVisibility(View.VISIBLE);
                    final RecyclerView rcColor = (RecyclerView) this.findViewCached(R.id.rc_color);
                    rcColor.setVisibility(View.VISIBLE);
                    final ImageView ivBlur = (ImageView) this.findViewCached(R.id.iv_blur);
                    ivBlur.setVisibility(View.VISIBLE);

                    final RecyclerView rcImageEditClip = (RecyclerView) this.findViewCached(R.id.rc_image_editClip);
                    rcImageEditClip.setVisibility(View.GONE);

                    ArrayList<ColorItem> arrColor = new ArrayList<>();

                    Context context = this.activity;

                    // Reads every entry of the listcolor resource array, from index 0 to length -
                    // 1, into ColorItems used for the lookup below. The array must not be empty,
                    // because element 0 is then accessed.
                    TypedArray arr = context.getResources().obtainTypedArray(R.array.listcolor);
                    int i = 0;
                    for (int i2 = arr.length() - 1; i <= i2; i++) {
                        arrColor.add(new ColorItem(arr.getColor(i, 0)));
                    }
                    arrColor.get(0).selected = true;

                    ArrayList<ImageSlideObj> arrayList = this.images;
                    // visible (blurred background) is set by the blur button and cleared by picking a
                    // color. When it is set, no color is highlighted and the blur icon is shown shrunk.
                    if (arrayList.get(this.selectedImagePosition).visible) {
                        ((ImageView) findViewCached(R.id.iv_blur)).animate().scaleX(0.6f).scaleY(0.6f).setDuration(200);
                        this.colorAdapter.clearSelection();
                        this.selectedColorPosition = -1;
                    } else {
                        ((ImageView) findViewCached(R.id.iv_blur)).animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
                        // Linear search for the first ColorItem whose color equals the clip's
                        // colorIndex. With colors A, B, C and a clip holding B, it stops at 1;
                        // with no match it ends at -1.
                        Iterator iterator = arrColor.iterator();
                        int j = 0;
                        while (true) {
                            if (!iterator.hasNext()) {
                                j = -1;
                                break;
                            }
                            int index = ((ColorItem) iterator.next()).color;

                            ArrayList<ImageSlideObj> arrayList2 = this.images;
                            if (index == arrayList2.get(this.selectedImagePosition).colorIndex) {
                                break;
                            } else {
                                j++;
                            }
                        }
                        String.valueOf(j);
                        Iterator iterator2 = arrColor.iterator();
                        int i3 = 0;
                        while (true) {
                            if (!iterator2.hasNext()) {
                                i3 = -1;
                                break;
                            }
                            int index2 = ((ColorItem) iterator2.next()).color;

                            ArrayList<ImageSlideObj> arrayList3 = this.images;
                            if (index2 == arrayList3.get(this.selectedImagePosition).colorIndex) {
                                break;
                            } else {
                                i3++;
                            }
                        }
                        // The index from the same search drives both the field and the adapter
                        // highlight. With -1 no item is highlighted, because the adapter position
                        // matches none.
                        this.selectedColorPosition = i3;
                        ColorAdapter colorAdapter2 = this.colorAdapter;

                        colorAdapter2.selectedPosition = i3;
                        colorAdapter2.notifyDataSetChanged();
                    }
                } else {
                    // Closing hides the color panel and also deselects the tool, then calls
                    // setFilter with position -1 and no color.
                    hideColorPanelIfVisible();
                    if (this.listener != null) {
                        ((SlideShowActivity) listener)
                                .setFilter(-1, null);
                    }
                }
                break;

            // Opening closes the color panel without deselecting. The duration views and the hint
            // are set up only when the panel is not already showing, so a repeat open does
            // nothing.
            case 0:
                if (open) {
                    final TextViewNormal tvColor = (TextViewNormal) findViewCached(R.id.tv_color);
                    if (tvColor.getVisibility() == View.VISIBLE) {
                        this.showColorPanel(false);
                    }

                    TextViewNormal tvDuration = (TextViewNormal) findViewCached(R.id.tv_duration);
                    if (tvDuration.getVisibility() != View.VISIBLE) {

                        tvDuration = (TextViewNormal) findViewCached(R.id.tv_duration);
                        tvDuration.setVisibility(View.VISIBLE);

                        final TextViewNormal tvTime = (TextViewNormal) this.findViewCached(R.id.tv_time);
                        tvTime.setVisibility(View.VISIBLE);

                        final SeekBar sbDuration = (SeekBar) this.findViewCached(R.id.sb_duration);
                        sbDuration.setVisibility(View.VISIBLE);

                        final RecyclerView rcImageEditClip = (RecyclerView) this.findViewCached(R.id.rc_image_editClip);
                        rcImageEditClip.setVisibility(View.GONE);

                        if (this.listener != null) {
                            ((SlideShowActivity) listener)
                                    .showApplyHint(getString(R.string.apply_duration));
                        }
                    }
                } else {
                    // Closing hides the duration panel and deselects the tool if it was visible;
                    // otherwise nothing changes.
                    this.hideDurationPanelIfVisible();
                }
                break;

            // Direct tools close whichever panel is open, keeping the selection. The open flag is
            // not read here, so tapping a direct tool again to deselect it still queues the task
            // and shows the hint.
            default:
                TextViewNormal tvColor = (TextViewNormal) findViewCached(R.id.tv_color);
                if (tvColor.getVisibility() == View.VISIBLE) {
                    this.showColorPanel(false);
                }
                tvColor = (TextViewNormal) findViewCached(R.id.tv_duration);
                if (tvColor.getVisibility() == View.VISIBLE) {
                    this.showDurationPanel(false);
                }
                if (this.listener != null) {
                    final int position = this.selectedImagePosition;
                    final Integer colorIndex = this.colorIndex;
                    final SlideShowActivity slideShowActivity = (SlideShowActivity) listener;
                    if (toolType != 0) {
                        // Apply the tool to the selected clip on the GL thread of the preview
                        final PreviewGLView previewView = slideShowActivity.glView;
                        // The pair carries the tool id and the colorIndex field, which may be
                        // null.
                        final Pair<Integer, Integer> toolAndColor = new Pair<>(toolType, colorIndex);
                        // currentSlide is written before the task is queued, so the task is given
                        // the clip being edited.
                        previewView.currentSlide = position;
                        previewView.queueEvent(new ClipToolTask(previewView, toolAndColor, true));
                    }
                }
                if (this.listener != null) {
                    ((SlideShowActivity) listener)
                            .showApplyHint(getString(R.string.apply_clip));
                }
                break;
        }
    }


    /**
     * Either way this hides the color panel and shows the clip strip again. With deselectTool it
     * also deselects the current tool. Without it the caller keeps or replaces the selection
     * itself.
     */
    public final void showColorPanel(final boolean deselectTool) {
        if (deselectTool) {
            final ToolEditClipAdapter toolEditClipAdapter = this.toolEditClipAdapter;
            // Moves the highlight from the current tool to nothing, then clears the selection.
            toolEditClipAdapter.updateSelected(this.toolPosition, -1);
            this.toolPosition = -1;
        }
        final TextViewNormal tvColor = (TextViewNormal) this.findViewCached(R.id.tv_color);
        tvColor.setVisibility(View.GONE);
        final RecyclerView rcColor = (RecyclerView) this.findViewCached(R.id.rc_color);
        rcColor.setVisibility(View.GONE);
        final ImageView iv_blur = (ImageView) findViewCached(R.id.iv_blur);
        iv_blur.setVisibility(View.GONE);
        final RecyclerView rcImageEditClip = (RecyclerView) this.findViewCached(R.id.rc_image_editClip);
        rcImageEditClip.setVisibility(View.VISIBLE);
    }

    /**
     * Mirrors showColorPanel for the duration label, time text and seek bar: it always restores
     * the slide strip and deselects the tool only when asked.
     */
    public final void showDurationPanel(final boolean deselectTool) {
        if (deselectTool) {
            final ToolEditClipAdapter toolEditClipAdapter = this.toolEditClipAdapter;
            toolEditClipAdapter.updateSelected(this.toolPosition, -1);
            this.toolPosition = -1;
        }
        final TextViewNormal tvDuration = (TextViewNormal) this.findViewCached(R.id.tv_duration);
        tvDuration.setVisibility(View.GONE);
        final TextViewNormal tvTime = (TextViewNormal) this.findViewCached(R.id.tv_time);
        tvTime.setVisibility(View.GONE);
        final SeekBar sbDuration = (SeekBar) this.findViewCached(R.id.sb_duration);
        sbDuration.setVisibility(View.GONE);
        final RecyclerView rcImageEditClip = (RecyclerView) this.findViewCached(R.id.rc_image_editClip);
        rcImageEditClip.setVisibility(View.VISIBLE);
    }

    /**
     * Returns true only if the color panel was showing, in which case it is closed and the tool is
     * deselected.
     */
    public final boolean hideColorPanelIfVisible() {
        final TextViewNormal tvColor = (TextViewNormal) this.findViewCached(R.id.tv_color);
        if (tvColor.getVisibility() != View.VISIBLE) {
            return false;
        } else {
            this.showColorPanel(true);
            return true;
        }
    }

    /**
     * Returns true only if the duration panel was showing, in which case it is closed and the tool
     * is deselected.
     */
    public final boolean hideDurationPanelIfVisible() {
        final TextViewNormal tvDuration = (TextViewNormal) this.findViewCached(R.id.tv_duration);
        if (tvDuration.getVisibility() != View.VISIBLE) {
            return false;
        } else {
            this.showDurationPanel(true);
            return true;
        }
    }

    /**
     * Handles slide-strip taps. Editing is refused while the video plays, and tapping the slide
     * that is already selected does nothing.
     */
    @Override
    public void onItemClick(final int position) {
        final SlideShowActivity activity = this.activity;
        if (activity.isPlaying()) {
            Toast.makeText(activity, R.string.cannot_edit_video_when_play_video, Toast.LENGTH_SHORT)
                    .show();
        } else {
            if (this.selectedImagePosition != position) {
                final ArrayList<ImageSlideObj> images = this.images;
                // A position equal to the list size is the extra cell after the last slide and
                // asks to add an image. Other positions select that slide.
                if (position != images.size()) {
                    final ImageSlideAdapter imageAdapter = this.imageAdapter;
                    imageAdapter.setSelectedSlide(this.selectedImagePosition, position);
                    this.selectedImagePosition = position;
                    final ImageSlideAdapter.SlideListener itemImageListener = this.itemImageListener;
                    // The seek bar is synced to the new slide's duration. For example, 2.5 s gives
                    // progress 10.
                    itemImageListener.onItemClick(position);
                    final SeekBar sbDuration = (SeekBar) this.findViewCached(R.id.sb_duration);
                    // each seek bar step is 0.25 s
                    sbDuration.setProgress((int) (images.get(position).duration / 0.25d));
                } else {
                    // Adding is allowed only below 15 images. With 14 images the picker opens and
                    // receives 14; with 15 a toast appears instead.
                    if (images.size() < 15) {
                        final Intent intent = new Intent(this.getContext(), Photo_From_Gallery_Selectino_Activity.class);
                        intent.setAction("ACTION_ADD_NEW_IMAGE");
                        intent.putExtra("INT_LIST_IMAGE_SIZE", images.size());
                        final SlideShowActivity activity3 = this.activity;
                        // Started through the activity, so the result with request code 113 goes
                        // to the activity's result handler rather than to this fragment.
                        activity3.startActivityForResult(intent, 113);
                    } else {
                        Toast.makeText(this.getContext(), R.string.only_select_up_to_15_photo, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }


    /**
     * Keeps the host only when it is a SlideShowActivity; any other host leaves activity null.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        if (context instanceof SlideShowActivity) {
            this.activity = (SlideShowActivity) context;
        }
    }

    /**
     * Only the blur button is registered with this listener, in onViewCreated. Its tap clears the
     * color choice, sends a null filter for the selected clip, and sets its visible flag.
     */
    @Override
    public void onClick(final View view) {
        final SlideShowActivity activity = this.activity;
        if (activity.isPlaying()) {
            Toast.makeText(activity, R.string.cannot_edit_video_when_play_video, Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The blur button clears any color for the selected clip and marks it visible
            // (blurred background).
            this.colorAdapter.clearSelection();

            if (this.listener != null) {
                ((SlideShowActivity) listener).setFilter(this.selectedImagePosition, null);
            }

            // The icon shrinks only when a color was highlighted. When selectedColorPosition is
            // already -1, its scale is left as it is.
            if (selectedColorPosition != -1){
                ((ImageView) findViewCached(R.id.iv_blur)).animate().scaleX(0.6f).scaleY(0.6f).setDuration(200);
            }

            images.get(this.selectedImagePosition).visible = true;
            selectedColorPosition = -1;

            // The adapter's position is reset as well, so the redraw shows no highlighted color.
            this.colorAdapter.selectedPosition = -1;
            this.colorAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates the layout without attaching it; the fragment manager adds it to the container.
     */
    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragmedit_clip, viewGroup, false);
    }

    /**
     * Views cached for the old hierarchy must not be reused, so the map is emptied. The next
     * lookup finds the new views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        final HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Color taps highlight the tapped color, send its value as the selected clip's filter, and
     * clear the blur flag. The blur icon is returned to full size to show blur is off.
     */
    public void onItemClick(final ColorItem colorHolder, final int position) {
        final SlideShowActivity activity = this.activity;
        if (activity.isPlaying()) {
            Toast.makeText(activity, R.string.cannot_edit_video_when_play_video, Toast.LENGTH_SHORT)
                    .show();
        } else {
            this.colorAdapter.selectedPosition = position;
            this.selectedColorPosition = position;
            this.colorAdapter.notifyDataSetChanged();
            if (this.listener != null) {
                ((SlideShowActivity) listener).setFilter(this.selectedImagePosition, colorHolder.color);
            }
            this.images.get(this.selectedImagePosition).visible = false;
            ((ImageView) findViewCached(R.id.iv_blur)).animate().scaleX(1.0f).scaleY(1.0f).setDuration(200);
        }
    }

    /**
     * Tool-grid taps are ignored for a null item and refused while playing. Otherwise they toggle
     * the tool as described below.
     */
    public void onItemClick(final EditClipObj editClipObj, final int position) {
        if (editClipObj != null) {
            final SlideShowActivity activity = this.activity;
            if (activity.isPlaying()) {
                Toast.makeText(activity, R.string.cannot_edit_video_when_play_video, Toast.LENGTH_SHORT)
                        .show();
            } else {
                final int toolPosition = this.toolPosition;
                // Tapping the selected tool again deselects it and closes it (open false). Any
                // other tap moves the selection and opens the new tool.
                if (toolPosition != position) {
                    this.toolPosition = position;
                    final ToolEditClipAdapter toolEditClipAdapter = this.toolEditClipAdapter;
                    // The old value may be -1 when no tool was open. The adapter moves the
                    // highlight from the old position to the new one.
                    toolEditClipAdapter.updateSelected(toolPosition, position);
                    // toolPosition ends up holding the tool id, not the adapter position. The
                    // two agree only because onViewCreated lists ids 0 to 4 in adapter order, so
                    // reordering that list breaks the toggle check above.
                    this.showEditTool(this.toolPosition = editClipObj.type, true);
                } else {
                    // Clears the highlight of the tapped tool and passes its id with open false,
                    // which closes its panel.
                    toolEditClipAdapter.updateSelected(toolPosition, -1);
                    this.toolPosition = -1;
                    this.showEditTool(editClipObj.type, false);
                }
            }
        }
    }

    /**
     * Converts progress to seconds in 0.25 s steps and writes the text as whole seconds, a dot,
     * and the fraction times 100. For example, progress 9 gives "2.25s" and progress 8 gives
     * "2.0s". Only durationSeconds and the label change; the slide's own duration is not written
     * here.
     */
    @Override
    public void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (seekBar != null) {
            this.durationSeconds = seekBar.getProgress() * 0.25f;
            final TextViewNormal tvTime = (TextViewNormal) this.findViewCached(R.id.tv_time);
            final float durationSeconds = this.durationSeconds;
            final int wholeSeconds = (int) durationSeconds;
            tvTime.setText(wholeSeconds + "." + (int) ((durationSeconds - wholeSeconds) * 100.0f) + "s");
        } else {
            // A null seek bar is rejected with an exception.
            throw new NullPointerException();
        }
    }

    /**
     * Nothing needs to happen when dragging starts.
     */
    @Override
    public void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(final SeekBar seekBar) {
        if (this.listener != null) {
        }
    }

    /**
     * Builds the tool grid with one row of five cells. It then fills the slide strip from images,
     * highlighting selectedImagePosition, and the color list, and finally sets the duration bar
     * and its label from the selected slide.
     */
    @Override
    public void onViewCreated(final View view, final Bundle bundle) {
        super.onViewCreated(view, bundle);
        final RecyclerView rcEditClip = (RecyclerView) this.findViewCached(R.id.rc_editClip);
        rcEditClip.setLayoutManager(new GridLayoutManager(this.getContext(), 5));
        ((RecyclerView) this.findViewCached(R.id.rc_editClip)).addItemDecoration(new SpaceItemDecoration(
                this.getResources().getDimensionPixelSize(R.dimen._4sdp)));
        final Context context = this.getContext();
        // A detached fragment has no context, and the setup below needs one for resources and
        // adapters, so it fails here instead.
        if (context == null) {
            throw new NullPointerException();
        }
        final ArrayList<EditClipObj> list = new ArrayList<>();
        final String durationName = context.getString(R.string.duration);
        // Tool ids 0 to 4 are listed in adapter order. The toggle in the tool click handler
        // depends on each id matching its position.
        list.add(new EditClipObj(R.drawable.z_duration_nornal, R.drawable.z_duratiofgfn_click, durationName, 0, false));
        list.add(new EditClipObj(R.drawable.z_rotafdfte_normal, R.drawable.z_rotate_cldfdfick, context.getString(R.string.rotate), 1, false));
        list.add(new EditClipObj(R.drawable.z_flip_vetiormal, R.drawable.z_flip_vetical_click, context.getString(R.string.flip_v), 2, false));
        list.add(new EditClipObj(R.drawable.z_flip_hodfntal_normal, R.drawable.z_flip_horal_click, context.getString(R.string.flip_h), 3, false));
        list.add(new EditClipObj(R.drawable.z_background_normdffal, R.drawable.z_background_dfdfclick, context.getString(R.string.background), 4, false));
        this.toolEditClipAdapter = new ToolEditClipAdapter(context, list, this);
        rcEditClip.setAdapter(toolEditClipAdapter);
        final RecyclerView rcImageEditClip = (RecyclerView) this.findViewCached(R.id.rc_image_editClip);
        rcImageEditClip.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView) this.findViewCached(R.id.rc_image_editClip)).addItemDecoration(new SpaceItemDecoration(
                this.getResources().getDimensionPixelSize(R.dimen._8sdp)));
        (this.imageAdapter = new ImageSlideAdapter(context, this, true)).setSlides(this.images);
        final ImageSlideAdapter imageAdapter = this.imageAdapter;
        // Passing -1 as the old position means no earlier highlight needs clearing.
        imageAdapter.setSelectedSlide(-1, this.selectedImagePosition);
        rcImageEditClip.setAdapter(imageAdapter);
        final RecyclerView rcColor = (RecyclerView) this.findViewCached(R.id.rc_color);
        if (this.getContext() == null) {
            throw new NullPointerException();
        }
        rcColor.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false));
        ((RecyclerView) this.findViewCached(R.id.rc_color)).addItemDecoration(new SpaceItemDecoration(
                this.getResources().getDimensionPixelSize(R.dimen._10sdp)));
        this.colorAdapter = new ColorAdapter(context, this);
        rcColor.setAdapter(colorAdapter);
        final SeekBar sbDuration = (SeekBar) this.findViewCached(R.id.sb_duration);
        // 32 steps of 0.25 s make 8 s the longest duration the bar can show.
        sbDuration.setMax(32);
        final ArrayList<ImageSlideObj> images = this.images;
        // Set before the change listener is registered, so this initial value does not trigger
        // onProgressChanged. That is why the label is formatted by hand just below.
        sbDuration.setProgress((int) (images.get(this.selectedImagePosition).duration / 0.25d));
        final TextViewNormal tvTime = (TextViewNormal) this.findViewCached(R.id.tv_time);
        final float duration = images.get(this.selectedImagePosition).duration;
        final int wholeSeconds = (int) duration;
        tvTime.setText(wholeSeconds + "." + (int) ((duration - wholeSeconds) * 100.0f) + "s");
        ((SeekBar) this.findViewCached(R.id.sb_duration)).setOnSeekBarChangeListener(this);
        ((ImageView) findViewCached(R.id.iv_blur)).setOnClickListener(this);
    }
}
