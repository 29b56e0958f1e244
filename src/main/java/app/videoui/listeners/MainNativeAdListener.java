/*
 * Fills the main activity's ad container with each native ad that loads. It releases the ad held
 * in activity.nativeAd and stores the new one. It then inflates the ads_native_google layout,
 * registers its asset views and copies in the ad's icon, headline, body and call to action.
 * Finally it binds the ad and places the view in the container, undoing the placeholder state that
 * MainAdListener sets on failure.
 */
package app.videoui.listeners;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;


import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.Activity_Main;

public class MainNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    public final Activity_Main activity;

    public MainNativeAdListener(Activity_Main activity) {
        this.activity = activity;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
        // The old ad is destroyed before its reference is overwritten, so the activity holds at
        // most one live native ad.
        if (this.activity.nativeAd != null) {
            this.activity.nativeAd.destroy();
        }
        this.activity.nativeAd = nativeAd;
        // Reverses only an earlier failure; if the container is already visible, the placeholder
        // is left as it is.
        if (this.activity.adContainer.getVisibility() == View.GONE) {
            this.activity.adContainer.setVisibility(View.VISIBLE);
            this.activity.adPlaceholder.setVisibility(View.GONE);
        }
        // Inflated with a null parent, so the view has no parent until it is added to adContainer
        // at the end.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) this.activity.getLayoutInflater().inflate(R.layout.ads_native_google, null);
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        ViewGroup.LayoutParams layoutParams = mediaView.getLayoutParams();
        // Integer division: a screenHeight of 1920 gives 384 px, and 1921 also gives 384. If
        // screenHeight is still 0, the media view gets no height.
        layoutParams.height = Splash_Screen.screenHeight / 5;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        mediaView.setLayoutParams(layoutParams);
        adView.setMediaView(mediaView);
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        // The icon image is read from the ads library's implementation class
                if (nativeAd.getIcon() == null) {
            // A missing icon is GONE and gives up its space.
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // A missing body or call to action is INVISIBLE instead, so the layout keeps its space and
        // the other views do not shift.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }
        // Bound only after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);

        // Clearing first keeps exactly one ad view in the container across repeated loads.
        this.activity.adContainer.removeAllViews();
        this.activity.adContainer.addView(adView);
    }
}
