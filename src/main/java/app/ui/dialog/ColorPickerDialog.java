/*
 * Shows one swatch for each entry of the colour array. A tap on a swatch sets that colour on the
 * selected subtitle's paint, redraws the subtitle on the activity's sticker panel and closes the
 * dialog. The swatches are built in initViews, which the base class calls after setting the
 * layout, so the views can be found there.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.LinearLayout;

import app.model.TrackState;
import app.slideshow.clip.SubtitleFragment;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

/**
 * Dialog for picking the colour of the selected subtitle from R.array.listcolor, in the same way
 * FontPickerDialog picks its font.
 */
public final class ColorPickerDialog extends BaseDialog implements View.OnClickListener {
    public ColorPickerListener listener;

    public ColorPickerDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayout() {
        // Overrides getLayout itself, so getLayoutId keeps the base class's value and is not used.
        return R.layout.dialog_pick_color;
    }

    @Override
    public void initViews() {
        LinearLayout colors = findViewById(R.id.ll_color);
        TypedArray array = getContext().getResources().obtainTypedArray(R.array.listcolor);
        // Each swatch is a square of this size.
        int size = getContext().getResources().getDimensionPixelSize(R.dimen._30sdp);
        for (int i = 0; i < array.length(); i++) {
            View color = new View(getContext());
            color.setBackgroundColor(array.getColor(i, 0));
            // The colour is stored on the swatch, so the click handler reads it from the view and
            // needs no index; entries that are not colours give 0.
            color.setTag(array.getColor(i, 0));
            color.setOnClickListener(this);
            colors.addView(color, new LinearLayout.LayoutParams(size, size));
        }
        // The typed array is recycled once all its colours have been read.
        array.recycle();
    }

    @Override
    public void bindClicks() {
    }

    /** The listener must be a SubtitleFragment in a SlideShowActivity, as for FontPickerDialog. */
    @Override
    public void onClick(View view) {
        SubtitleFragment fragment = (SubtitleFragment) listener;
        SlideShowActivity activity = (SlideShowActivity) fragment.getActivity();
        // Only the first track whose id matches is changed; if none matches, the dialog still
        // closes with nothing changed.
        for (TrackState track : activity.trackList) {
            if (track.settings.id.equals(fragment.subtitleId)) {
                track.settings.paint.setColor((Integer) view.getTag());
                // updateItem rebuilds the subtitle's picture, so the new colour shows at once.
                activity.stickerView.updateItem(track.settings);
                break;
            }
        }
        dismiss();
    }

    /** Callback for the chosen colour. */
    public interface ColorPickerListener {
    }
}
