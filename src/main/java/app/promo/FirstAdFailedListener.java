/*
 * Shows first_activity's placeholder and hides its native-ad container when a native ad fails to
 * load. FirstNativeAdLoadedListener reverses this swap once an ad arrives.
 */
package app.promo;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.eldalor.photovideomaker.photovideomakerwithmusic.first_activity;

public class FirstAdFailedListener extends AdListener {
    public final first_activity activity;

    public FirstAdFailedListener(first_activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        activity.adPlaceholder.setVisibility(View.VISIBLE);
        activity.nativeAdContainer.setVisibility(View.GONE);
    }
}
