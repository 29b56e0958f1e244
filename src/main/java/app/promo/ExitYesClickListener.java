/*
 * Handles the exit screen's confirm button. It sets the shared Splash_Screen.isAdShowing flag to
 * true, then finishAffinity closes this activity and every activity below it in the task that
 * shares its affinity.
 */
package app.promo;

import android.view.View;

import com.eldalor.photovideomaker.photovideomakerwithmusic.Exit_Activity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;

public class ExitYesClickListener implements View.OnClickListener {
    public final Exit_Activity activity;

    public ExitYesClickListener(Exit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Splash_Screen.isAdShowing = true;
        activity.finishAffinity();
    }
}
