/*
 * Shares the current video to a single package set by setPackage. It goes through the system
 * chooser, with the video as a FileProvider content URI plus a subject and caption. A null
 * lastVideoPath makes the click do nothing.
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
 * Click listener for WhatsApp share button
 */
public class WhatsAppShareClickListener implements View.OnClickListener {
    public final View_Video_Activity activity;

    public WhatsAppShareClickListener(View_Video_Activity activity) {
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
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra("android.intent.extra.STREAM", videoUri);
            shareIntent.putExtra("android.intent.extra.SUBJECT", this.activity.getString(R.string.app_name));
            
            // Caption: share_msg, a blank line, then a store details link built from this app's
            // package name.
            String shareMessage = this.activity.getString(R.string.share_msg) + "\n\n" + 
                    "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName();
            shareIntent.putExtra("android.intent.extra.TEXT", shareMessage);
            // setPackage is applied before the chooser is built, so only that package's share
            // targets are listed.
            shareIntent.setPackage("com.whatsapp");
            
            this.activity.startActivity(Intent.createChooser(shareIntent, "Share Video !!!"));
        }
    }
}
