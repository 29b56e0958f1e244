/*
 * Pairs the slideshow activity with a shared Ref.ObjectRef as the title dialog's TitleListener.
 * TitleTransitionTask uses its activity to reach the preview renderer.
 */
package app.slideshow.callbacks;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import app.ui.dialog.TitleInputDialog;

import kotlin.jvm.internal.Ref;

public final class SlideRenderHolder implements TitleInputDialog.TitleListener {
    public final Ref.ObjectRef state;
    public final SlideShowActivity activity;

    public SlideRenderHolder(SlideShowActivity activity, Ref.ObjectRef state) {
        this.state = state;
        this.activity = activity;
    }

}
