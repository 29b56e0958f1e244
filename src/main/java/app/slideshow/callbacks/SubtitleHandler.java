package app.slideshow.callbacks;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import app.ui.dialog.SubtitleInputDialog;

import e.h.a.f_2;

/**
 * Handler for subtitle input dialogs.
 */
public final class SubtitleHandler implements SubtitleInputDialog.SubtitleListener {

    public final SlideShowActivity activity;
    public final SubtitleInputDialog picker;
    public final boolean enabled;
    public final f_2 dialog;

    /**
     * All four values are fixed at construction. The handler keeps no other state.
     */
    public SubtitleHandler(SlideShowActivity activity, SubtitleInputDialog picker, boolean enabled, f_2 dialog) {
        this.activity = activity;
        this.picker = picker;
        this.enabled = enabled;
        this.dialog = dialog;
    }

}
