/*
 * Handles the exit screen's decline button. It clears the shared Splash_Screen.isAdShowing flag
 * and finishes only the exit activity, so the user goes back to the previous screen in the task.
 */
package app.promo;

import android.view.View;

import com.eldalor.photovideomaker.photovideomakerwithmusic.Exit_Activity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;

public class ExitNoClickListener implements View.OnClickListener {
    public final Exit_Activity activity;

    public ExitNoClickListener(Exit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Splash_Screen.isAdShowing = false;
        activity.finish();
    }
}
