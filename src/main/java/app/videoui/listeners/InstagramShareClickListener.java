/*
 * Shares the activity's current video to one target package through a chooser that holds two
 * intents: a plain SEND with the video stream, and a story-style intent carrying the video URI,
 * subject and caption. Both are limited to the same package. The URI comes from the app's
 * FileProvider, and read access is granted to the package. Nothing happens when lastVideoPath is
 * null.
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
 * Click listener for Instagram share button
 */
public class InstagramShareClickListener implements View.OnClickListener {
    public final View_Video_Activity activity;

    public InstagramShareClickListener(View_Video_Activity activity) {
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
            // Restricting to one package means only that app's activities can handle this SEND.
            shareIntent.setPackage("com.instagram.android");
            
            Intent instaShareIntent = new Intent("com.instagram.share.ADD_TO_STORY");
            instaShareIntent.setDataAndType(videoUri, "video/mp4");
            // Read permission rides on this intent as a flag and is also granted directly below,
            // so the target can open the URI either way it is launched.
            instaShareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            instaShareIntent.setPackage("com.instagram.android");
            instaShareIntent.putExtra("android.intent.extra.SUBJECT", this.activity.getString(R.string.app_name));
            
            // Caption: share_msg, two line breaks, then the store details link built from this
            // app's package name.
            String shareMessage = this.activity.getString(R.string.share_msg) + "\n\n" + 
                    "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName();
            instaShareIntent.putExtra("android.intent.extra.TEXT", shareMessage);
            
            this.activity.grantUriPermission("com.instagram.android", videoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent chooser = Intent.createChooser(shareIntent, this.activity.getString(R.string.app_name));
            // The story intent is offered as an extra chooser entry ahead of the resolved SEND
            // targets.
            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", new Intent[]{instaShareIntent});
            this.activity.startActivity(chooser);
        }
    }
}
