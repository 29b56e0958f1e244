/*
 * Shares the activity's current video to one target package. It builds a plain SEND intent and a
 * story-style intent, both limited by setPackage to the same package, and offers both in one
 * chooser. The video travels as a content URI from the app's FileProvider, and read access is
 * granted to that package. A null lastVideoPath makes the click do nothing.
 */
package app.videoui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.View_Video_Activity;

import java.io.File;

/**
 * Click listener for Facebook share button
 */
public class FacebookShareClickListener implements View.OnClickListener {
    public final View_Video_Activity activity;

    public FacebookShareClickListener(View_Video_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String currentPath = this.activity.lastVideoPath;
        if (currentPath != null) {
            // Every caller stores a local file path, shared through the FileProvider.
            Uri videoUri = FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".provider", new File(currentPath));
            
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("video/*");
            shareIntent.putExtra("android.intent.extra.STREAM", videoUri);
            // setPackage limits resolution of this intent to that single package.
            shareIntent.setPackage("com.facebook.katana");
            
            Intent fbShareIntent = new Intent("com.instagram.share.ADD_TO_STORY");
            fbShareIntent.setDataAndType(videoUri, "video/mp4");
            // The read flag and the explicit grant below together let the receiving app open the
            // content URI, which it could not read otherwise.
            fbShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            fbShareIntent.setPackage("com.facebook.katana");
            fbShareIntent.putExtra("android.intent.extra.SUBJECT", this.activity.getString(R.string.app_name));
            
            // The caption is the share_msg string, a blank line, then a store details link that
            // ends in this app's package name.
            String shareMessage = this.activity.getString(R.string.share_msg) + "\n\n" + 
                    "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName();
            fbShareIntent.putExtra("android.intent.extra.TEXT", shareMessage);
            
            this.activity.grantUriPermission("com.facebook.katana", videoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(shareIntent, this.activity.getString(R.string.app_name));
            // INITIAL_INTENTS puts the story intent at the front of the chooser, alongside the
            // targets resolved for shareIntent.
            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{fbShareIntent});
            this.activity.startActivity(chooser);
        }
    }
}
