// Stand-in for the Google Mobile Ads SDK class AdView (no network, placeholder ad).
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Instead of fetching a banner, loadAd shows a grey "Ad" text, full width for SMART_BANNER and
 * fifty density-scaled dp high.
 */
public class AdView extends FrameLayout {
    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        if (adSize == null || adUnitId == null) {
            throw new IllegalStateException("The ad size and ad unit ID must be set before loadAd is called.");
        }
        TextView placeholder = new TextView(getContext());
        placeholder.setText("Ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(0xFFDDDDDD);
        float density = getResources().getDisplayMetrics().density;
        int width = adSize.widthDp < 0 ? LayoutParams.MATCH_PARENT : Math.round(adSize.widthDp * density);
        removeAllViews();
        addView(placeholder, new LayoutParams(width, Math.round(adSize.heightDp * density)));
    }

    public void destroy() {
        removeAllViews();
    }
}
