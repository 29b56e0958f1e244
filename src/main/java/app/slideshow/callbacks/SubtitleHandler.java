/*
 * SubtitleListener bound to one SlideShowActivity and one SubtitleInputDialog. It also keeps the
 * isNew flag and a shared Ref.ObjectRef, whose element can be read or replaced by any other holder
 * of the same ref after construction.
 */
package app.slideshow.callbacks;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import app.ui.dialog.SubtitleInputDialog;

import kotlin.jvm.internal.Ref;

/**
 * Handler for subtitle input dialogs.
 */
public final class SubtitleHandler implements SubtitleInputDialog.SubtitleListener {

    public final SlideShowActivity activity;
    public final SubtitleInputDialog dialog;
    public final boolean isNew;
    public final Ref.ObjectRef trackRef;

    public SubtitleHandler(SlideShowActivity activity, SubtitleInputDialog dialog, boolean isNew, Ref.ObjectRef trackRef) {
        this.activity = activity;
        this.dialog = dialog;
        this.isNew = isNew;
        this.trackRef = trackRef;
    }

}
