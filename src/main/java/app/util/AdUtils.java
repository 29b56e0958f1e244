/*
 * Static helpers the screens share: small string builders, a view inflation that rejects a null
 * result, setting parts of a native ad, loading a native ad only when a network is present, and
 * uploading a Bitmap into a GL texture. loadNativeAd builds an AdLoader from the loaded and
 * failure listeners and hands it to attachAd, which sends a plain AdRequest. uploadTexture runs
 * its GL calls in a fixed order on whatever GL context is current: bind, set both filters, upload
 * level data, generate mipmaps, then bind the closing target and id.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/**
 * Small shared helpers: string building, view inflation and native-ad binding, and the
 * bind/filter/upload/mipmap sequence that loads a Bitmap into a GL texture.
 */
public final class AdUtils {
    /**
     * The private constructor means the class is used only through its static methods.
     */
    private AdUtils() {
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    /**
     * Appends the value, then the end, and returns the whole text. For example, a builder holding
     * "Page " with 3 and "/10" gives "Page 3/10". The builder keeps what was appended, so reusing
     * it adds to the old text.
     */
    public static String appendAndBuild(StringBuilder sb, int value, String end) {
        return sb.append(value).append(end).toString();
    }

    public static String appendAll(StringBuilder sb, String first, String second) {
        return sb.append(first).append(second).toString();
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** Inflates the layout; the message names the view for callers' null checks. */
    public static View inflate(Context context, int layout, ViewGroup parent, boolean attach, String message) {
        View view = LayoutInflater.from(context).inflate(layout, parent, attach);
        // A null inflation result becomes an IllegalStateException that carries the caller's
        // message, so callers never receive a null view.
        if (view == null) {
            throw new IllegalStateException(message);
        }
        return view;
    }

    /** Sets the ad's headline and returns its body, null when it has none. */
    public static String setHeadlineAndGetBody(UnifiedNativeAd ad, TextView headline) {
        headline.setText(ad.getHeadline());
        return ad.getBody();
    }

    public static View setBodyVisibility(UnifiedNativeAdView adView, int visibility) {
        // The ad view must have a body view registered; the view is returned so the caller can
        // fill it after changing its visibility.
        View body = adView.getBodyView();
        body.setVisibility(visibility);
        return body;
    }

    public static View setCallToActionVisibility(UnifiedNativeAdView adView, int visibility) {
        View cta = adView.getCallToActionView();
        cta.setVisibility(visibility);
        return cta;
    }

    public static void attachAd(AdLoader loader) {
        loader.loadAd(new AdRequest.Builder().build());
    }

    /** Loads the screen's native ad (Splash_Screen.nativeAdId) when a network is available. */
    public static void loadNativeAd(Context context, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded, AdListener onFailed) {
        // Without a network no loader is built, and neither listener is ever called.
        if (Splash_Screen.isNetworkAvailable(context)) {
            attachAd(new AdLoader.Builder(context, Splash_Screen.nativeAdId)
                    .forUnifiedNativeAd(onLoaded).withAdListener(onFailed).build());
        }
    }

    public static void uploadTexture(int bindTarget, int textureId, int minTarget, int minName, int minFilter,
                                     int magTarget, int magName, int magFilter, int imageTarget, int level,
                                     Bitmap bitmap, int border, int mipmapTarget, int unbindTarget, int unbindId) {
        GLES20.glBindTexture(bindTarget, textureId);
        GLES20.glTexParameteri(minTarget, minName, minFilter);
        GLES20.glTexParameteri(magTarget, magName, magFilter);
        // The filters are set on the bound texture before the upload, and glGenerateMipmap needs
        // the uploaded image in place, so it must come after texImage2D.
        GLUtils.texImage2D(imageTarget, level, bitmap, border);
        GLES20.glGenerateMipmap(mipmapTarget);
        // The last bind decides what stays bound afterwards; passing the texture target with id 0
        // leaves no texture bound.
        GLES20.glBindTexture(unbindTarget, unbindId);
    }
}
