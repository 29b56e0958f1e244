/*
 * Ad listener for MyCreationActivity that shows the activity's tempLayout whenever an ad fails to
 * load, whatever the error code. Other ad events keep AdListener's default behaviour.
 */
package app.slideshow.callbacks;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.MyCreationActivity;

/**
 * AdMob listener for MyCreation screen.
 */
public class MyCreationAdListener extends AdListener {

    public final MyCreationActivity activity;

    public MyCreationAdListener(MyCreationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        activity.tempLayout.setVisibility(View.VISIBLE);
    }
}
