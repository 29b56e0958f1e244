/*
 * Swaps the exit screen's native-ad slot back to its placeholder when a native ad fails to load.
 * NativeAdLoadedListener makes the opposite swap when an ad loads.
 */
package app.promo;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Exit_Activity;

public class AdFailedListener extends AdListener {
    public final Exit_Activity activity;

    public AdFailedListener(Exit_Activity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int i) {
        activity.adPlaceholder.setVisibility(View.VISIBLE);
        activity.nativeAdContainer.setVisibility(View.GONE);
    }
}
