/*
 * Collects subtitle text of up to 20 characters and, on Next, hands it to the listener, which must
 * be a SubtitleHandler. Empty text shows a toast and keeps the dialog open. When the handler is
 * editing, the text replaces the text of the sticker in its trackRef and the sticker panel is
 * refreshed. Otherwise a new white SubtitleSticker with a random UUID id is added to the panel,
 * and a TrackState 84 units long from the seek bar's progress is placed on the first free row and
 * appended to the activity's track list. Cancel only dismisses.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.model.TrackState;
import app.slideshow.callbacks.SubtitleHandler;
import app.slideshow.panel.SubtitleSticker;
import app.slideshow.panel.IconPanelView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomSeekBarVideo;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.EditTextBold;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewBold;

import java.util.UUID;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog for entering subtitle text.
 */
public final class SubtitleInputDialog extends BaseDialog
        implements View.OnClickListener, TextWatcher {

    /**
     * Must be a SubtitleHandler whose dialog field is this dialog, since the click reads the text
     * through handler.dialog.
     */
    public SubtitleListener listener;

    @Override
    public int getLayout() {
        return (R.layout.dia_input_subtitle_video);
    }

    @Override
    public void initViews() {
        TextView tvTitle = (TextViewBold) findViewById(R.id.tv_title);
        Intrinsics.checkExpressionValueIsNotNull(tvTitle, "tv_title");
        tvTitle.setText(getContext().getString(R.string.subtitle));
        EditText edtTitleVideo = (EditTextBold) findViewById(R.id.edt_title_video);
        Intrinsics.checkExpressionValueIsNotNull(edtTitleVideo, "edt_title_video");
    }

    @Override
    public void bindClicks() {
        ((EditTextBold) findViewById(R.id.edt_title_video)).addTextChangedListener(this);
        ((TextViewBold) findViewById(R.id.tv_next)).setOnClickListener(this);
        ((TextViewBold) findViewById(R.id.tv_cancel)).setOnClickListener(this);
    }

    @Override
    public void onCreateExtra() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:

                dismiss();
                break;

            case R.id.tv_next: {

                SubtitleListener listener = this.listener;
                if (listener == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }

                Intrinsics.checkExpressionValueIsNotNull(view, "it");

                // The handler carries the activity, the isNew flag and trackRef, which holds the
                // track being edited when isNew is false.
                SubtitleHandler handler = (SubtitleHandler) listener;
                if (view.getId() == R.id.tv_next) {
                    // Empty text stops here, before the edit and add branches, so neither branch
                    // receives an empty subtitle.
                    if (Intrinsics.areEqual(handler.dialog.getTitleText(), "")) {
                        Toast.makeText(handler.activity, R.string.subtitle_at_least_1_character, Toast.LENGTH_SHORT).show();
                    } else if (!handler.isNew) {
                        // Edit the existing subtitle
                        TrackState track = (TrackState) handler.trackRef.element;
                        if (track == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        track.settings.text = handler.dialog.getTitleText();
                        ((TrackState) handler.trackRef.element).settings.refresh();
                        IconPanelView iconPanel = handler.activity.stickerView;
                        if (iconPanel == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        iconPanel.updateItem(((TrackState) handler.trackRef.element).settings);
                        handler.dialog.dismiss();
                    } else if (Intrinsics.areEqual(handler.dialog.getTitleText(), "")) {
                        Toast.makeText(handler.activity, R.string.please_enter_subtitle, Toast.LENGTH_SHORT).show();
                    } else {
                        // Add a new subtitle
                        SlideShowActivity activity = handler.activity;
                        // A random UUID gives the sticker a unique id, which FontPickerDialog
                        // later matches against its subtitleId to find this track.
                        String id = UUID.randomUUID().toString();
                        Intrinsics.checkExpressionValueIsNotNull(id, "randomUUID.toString()");
                        // This replaces the activity's current subtitle sticker, and the
                        // getSubtitleSticker calls below read this new object.
                        activity.setSubtitleSticker(new SubtitleSticker(activity, id));
                        handler.activity.getSubtitleSticker().text = handler.dialog.getTitleText();
                        SubtitleSticker settings = handler.activity.getSubtitleSticker();
                        // New subtitles start white; editing an existing one leaves its color
                        // unchanged.
                        int parseColor = Color.parseColor("#ffffff");
                        settings.paint.setColor(parseColor);
                        handler.activity.getSubtitleSticker().refresh();
                        SlideShowActivity activity1 = handler.activity;
                        IconPanelView iconPanel = activity1.stickerView;
                        if (iconPanel == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        iconPanel.addItem(activity1.getSubtitleSticker());
                        // On the timeline it runs three seconds (28 frames each) from the playhead.
                        CustomSeekBarVideo timeline = (CustomSeekBarVideo) activity1.findCachedView(R.id.seek_custom);
                        // Example: progress 140 gives a track from 140 to 224.
                        long start = timeline.getProgress();
                        TrackState track = new TrackState(null, start, start + 84, activity1.getSubtitleSticker(), false);
                        // It takes the first free row, and its box lies under its times there.
                        track.index = timeline.countSubtitleOverlap(track);
                        Rect box = timeline.rowBox(start, start + 84, track.index);
                        // The row box is copied into the track's own Bounds type so it can be
                        // stored with the track.
                        track.box = new TrackState.Bounds(box.left, box.top, box.right, box.bottom);
                        // trackList is used without a null check here, so it must already exist
                        // when a subtitle is added.
                        activity1.trackList.add(track);
                        handler.dialog.dismiss();
                    }
                }

                break;
            }
        }
    }

    @Override
    public void setupWindow() {
        Window window = getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Returns the entered text, or an empty string.
     */
    public final String getTitleText() {
        // Both outcomes give the field's text as a String, with an empty field giving an empty
        // string, which the click handler compares against.
        EditText edtTitleVideo = (EditTextBold) findViewById(R.id.edt_title_video);
        Intrinsics.checkExpressionValueIsNotNull(edtTitleVideo, "edt_title_video");
        Editable edtTitleText = edtTitleVideo.getText();
        Intrinsics.checkExpressionValueIsNotNull(edtTitleText, "edt_title_video.text");
        boolean isEmpty = edtTitleText.length() == 0;
        return (isEmpty) ? "" : ((EditTextBold) findViewById(R.id.edt_title_video)).getText().toString();
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // A null editable throws, which the TextWatcher contract does not produce.
        if (editable == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Allow subtitles of up to 20 characters
        if (editable.length() > 20) {
            ((EditTextBold) findViewById(R.id.edt_title_video)).setText(editable.subSequence(0, 20));
            ((EditTextBold) findViewById(R.id.edt_title_video)).setSelection(20);
            // Example: pasting 25 characters keeps the first 20 and puts the cursor after them;
            // the setText above runs this method again, but 20 is not over the limit, so that
            // second pass does nothing.
            Toast.makeText(getContext(), R.string.subtitle_max_20_characters, Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    public SubtitleInputDialog(Context context, boolean showDelete) {
        super(context);
    }

    /**
     * Callback for the next button.
     */
    public interface SubtitleListener {

    }
}
