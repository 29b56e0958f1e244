/*
 * Installs a title with the given text and typeface on the slideshow renderer, always using the
 * fragment_title_transition_zoom raw resource. It then requests a redraw of the preview.
 */
package app.slideshow.callbacks;

import android.graphics.Typeface;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import app.model.TitleObject;
import app.slideshow.render.SlideShowRenderer;

public class TitleTransitionTask implements java.lang.Runnable {

    public final SlideRenderHolder owner;
    public final String title;
    public final Typeface typeface;
    public TitleTransitionTask(SlideRenderHolder owner, String title, Typeface typeface) {
        this.owner = owner;
        this.title = title;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        SlideShowRenderer render = SlideShowActivity.getGlView(owner.activity).getRender();
        render.titleConfig = new TitleObject(title, typeface, R.raw.fragment_title_transition_zoom);
        // The title texture is built here only once the surface has a non-zero size; before that,
        // just titleConfig is stored.
        if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
            render.buildTitleTexture();
        }
        SlideShowActivity.getGlView(owner.activity).requestRender();
    }
}
