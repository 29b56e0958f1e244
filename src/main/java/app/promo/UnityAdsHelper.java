/*
 * Starts Unity Ads and shows its "video" placement. The nested listener clears the shared
 * Splash_Screen.isAdShowing flag when an ad finishes or fails.
 */
package app.promo;

import android.app.Activity;
import android.content.Context;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;

public class UnityAdsHelper {
    /**
     * Passed to UnityAds.initialize as its test-mode argument, unboxed from Boolean.
     */
    public static Boolean testMode = false;
    public static void initUnityAds(Context context) {
        UnityAdsListener unityAdsListener = new UnityAdsListener();
        UnityAds.setDebugMode(true);
        // The context must be an Activity, because any other Context fails this cast with a
        // ClassCastException.
        UnityAds.initialize((Activity) context,"YOUR_UNITY_GAME_ID",unityAdsListener,testMode);


    }

    public static void showUnityVideo(Context context) {
        // The flag is set only when an ad is ready, before showing it. UnityAdsListener clears it
        // on finish or error.
        Activity activity = (Activity) context;
        // When the "video" placement is not ready, the call does nothing and the flag stays as it
        // was.
        if(UnityAds.isReady("video")){
            Splash_Screen.isAdShowing = true;
            UnityAds.show(activity,"video");
        }
    }

    public static class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String s) {
        }

        @Override
        public void onUnityAdsStart(String s) {
        }

        @Override
        public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
            Splash_Screen.isAdShowing = false;
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            Splash_Screen.isAdShowing = false;
        }
    }
}
