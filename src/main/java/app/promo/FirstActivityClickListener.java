/*
 * Click handler on first_activity that moves the user on to Activity_Main.
 */
package app.promo;

import android.content.Intent;
import android.view.View;

import com.eldalor.photovideomaker.photovideomakerwithmusic.first_activity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.Activity_Main;

public class FirstActivityClickListener implements View.OnClickListener {
    public final first_activity activity;

    public FirstActivityClickListener(first_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, Activity_Main.class));
        // Finishing after the start removes first_activity from the back stack, so pressing Back
        // in Activity_Main does not return to it.
        activity.finish();
    }
}
