/*
 * Sets the renderer's title from the activity's title text, with a font loaded from the app's
 * assets and the fragment_title_transition_zoom raw resource. It then requests a redraw. The steps
 * match TitleTransitionTask except that the typeface is fixed.
 */
package app.slideshow.callbacks;

import android.graphics.Typeface;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import app.model.TitleObject;
import app.slideshow.render.SlideShowRenderer;

import kotlin.jvm.internal.Intrinsics;

public class TypefaceLoadTask implements java.lang.Runnable {

    public final SlideShowActivity activity;
    public TypefaceLoadTask(SlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SlideShowRenderer render = SlideShowActivity.getGlView(activity).getRender();
        String title = activity.title;
        // The font is loaded from assets again on every run; createFromAsset throws if the file is
        // not in the assets.
        Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/SFUInsigniaRegular_0.TTF");
        Intrinsics.checkExpressionValueIsNotNull(typeface, "Typeface.createFromAsset\u2026FUInsigniaRegular_0.TTF\")");
        render.titleConfig = new TitleObject(title, typeface, R.raw.fragment_title_transition_zoom);
        // Skipped while the surface size is still zero, leaving only the stored titleConfig.
        if (render.surfaceWidth != 0 && render.surfaceHeight != 0) {
            render.buildTitleTexture();
        }
        SlideShowActivity.getGlView(activity).requestRender();
    }
}
