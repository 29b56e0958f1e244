/*
 * Shares the activity's current video through the system chooser. The video goes as a FileProvider
 * content URI, with the app name as subject and a caption. At click time it reads lastVideoPath
 * and deleteFlag from the activity. Either value of deleteFlag leads to a SEND intent carrying the
 * stream, subject and caption. A null path shows a short toast instead.
 */
package app.videoui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.View_Video_Activity;

import java.io.File;

/**
 * Click listener for share button
 */
public class ShareClickListener implements View.OnClickListener {
    public final View_Video_Activity activity;

    public ShareClickListener(View_Video_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String currentPath = this.activity.lastVideoPath;
        
        if (currentPath != null) {
            // deleteFlag must be non-null here. "yes" comes with a fresh export and "no" with a
            // video of My Creations; both store lastVideoPath as a file path.
            if (this.activity.deleteFlag.equals("yes")) {
                // The path is a local file: share it through the FileProvider
                File videoFile = new File(this.activity.lastVideoPath);
                // The authority is the package name plus ".provider". getUriForFile throws
                // IllegalArgumentException if the file lies outside the provider's configured
                // paths.
                String packageName = this.activity.getPackageName();
                Uri videoUri = FileProvider.getUriForFile(this.activity, packageName + ".provider", videoFile);
                
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("video/*");
                // NEW_TASK is set on the inner SEND intent; the chooser wrapping it is started
                // from the activity.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra("android.intent.extra.STREAM", videoUri);
                shareIntent.putExtra("android.intent.extra.SUBJECT", this.activity.getString(R.string.app_name));
                
                // Caption example: share_msg, then "\n\n", then the store details link ending in
                // this app's package name.
                String shareMessage = this.activity.getString(R.string.share_msg) + "\n\n" + 
                        "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName();
                shareIntent.putExtra("android.intent.extra.TEXT", shareMessage);
                
                // The chooser title is a literal string, not a string resource.
                this.activity.startActivity(Intent.createChooser(shareIntent, "Share Video !!!"));
            } else {
                // The path is a local file too: share it through the FileProvider
                Uri videoUri = FileProvider.getUriForFile(this.activity, this.activity.getPackageName() + ".provider", new File(this.activity.lastVideoPath));
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("video/*");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                shareIntent.putExtra("android.intent.extra.STREAM", videoUri);
                shareIntent.putExtra("android.intent.extra.SUBJECT", this.activity.getString(R.string.app_name));
                
                String shareMessage = this.activity.getString(R.string.share_msg) + "\n\n" + 
                        "https://play.google.com/store/apps/details?id=" + this.activity.getPackageName();
                shareIntent.putExtra("android.intent.extra.TEXT", shareMessage);
                
                this.activity.startActivity(Intent.createChooser(shareIntent, "Share Video !!!"));
            }
        } else if (currentPath == null) {
            // Only this listener gives feedback for a null path; the single-package share
            // listeners return silently.
            Toast.makeText(
                    this.activity.getApplicationContext(),
                    "Video URL Is Null...",
                    Toast.LENGTH_SHORT
            ).show();
        }
    }
}
