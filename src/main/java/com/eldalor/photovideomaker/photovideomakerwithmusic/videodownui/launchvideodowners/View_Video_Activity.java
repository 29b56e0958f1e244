/*
 * Plays the path_name video with a media controller. It keeps the EXTRA_TEXT path and the delete
 * extra in public fields for the click listeners, each of which receives this activity.
 * deleteVideo removes the file; only when that succeeds does it remove the MediaStore rows, ask
 * the scanner to rescan the path and show a toast. The activity finishes either way.
 * deleteMediaRows finds rows by the _data column and deletes each one through its own item URI.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.io.File;

import app.util.AdUtils;
import app.videoui.listeners.BackClickListener;
import app.videoui.listeners.DeleteClickListener;
import app.videoui.listeners.FacebookShareClickListener;
import app.videoui.listeners.InstagramShareClickListener;
import app.videoui.listeners.MediaScanListener;
import app.videoui.listeners.OpenCreationClickListener;
import app.videoui.listeners.ShareClickListener;
import app.videoui.listeners.VideoAdListener;
import app.videoui.listeners.VideoNativeAdListener;
import app.videoui.listeners.WhatsAppShareClickListener;

/**
 * Plays one video (extras: EXTRA_TEXT the video to share and delete, path_name the one to play,
 * delete "yes" for a fresh export, "no" for a video of My Creations; both shared through the
 * FileProvider), with share, delete and a native ad.
 */
public class View_Video_Activity extends AppCompatActivity {
    public String lastVideoPath;
    public String deleteFlag;
    public FrameLayout adPlaceholder;
    public FrameLayout adContainer;
    public UnifiedNativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actty_view_video);
        Intent intent = getIntent();
        // Both fields are null when the intent lacks the extra; the listeners read them later, on
        // click.
        lastVideoPath = intent.getStringExtra(Intent.EXTRA_TEXT);
        deleteFlag = intent.getStringExtra("delete");
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoPath(intent.getStringExtra("path_name"));
        videoView.start();
        findViewById(R.id.btn_back).setOnClickListener(new BackClickListener(this));
        findViewById(R.id.btn_delete).setOnClickListener(new DeleteClickListener(this));
        findViewById(R.id.btn_share).setOnClickListener(new ShareClickListener(this));
        findViewById(R.id.btn_whatsapp).setOnClickListener(new WhatsAppShareClickListener(this));
        findViewById(R.id.btn_facebook).setOnClickListener(new FacebookShareClickListener(this));
        findViewById(R.id.btn_instagram).setOnClickListener(new InstagramShareClickListener(this));
        findViewById(R.id.btn_my_creation).setOnClickListener(new OpenCreationClickListener(this));
        adPlaceholder = findViewById(R.id.fl_adplaceholder);
        adContainer = findViewById(R.id.native_ad_container);
        AdUtils.loadNativeAd(this, new VideoNativeAdListener(this), new VideoAdListener(this));
    }

    /** Deletes the video file and its MediaStore row, then closes the viewer. */
    public static void deleteVideo(View_Video_Activity activity, String path) {
        // File.delete returns false when the file is missing or cannot be removed. Then the rows,
        // scan and toast are skipped, but the viewer still closes.
        if (new File(path).delete()) {
            deleteMediaRows(activity.getContentResolver(), path);
            // The deleted path is rescanned so the media scanner drops what it still lists;
            // MediaScanListener receives the activity for the scan result.
            MediaScannerConnection.scanFile(activity, new String[]{path}, null, new MediaScanListener(activity));
            Toast.makeText(activity, "Video Delete Successfully...", Toast.LENGTH_SHORT).show();
        }
        activity.finish();
    }

    /** Deletes a file's MediaStore rows through their item URIs; returns how many went. */
    public static int deleteMediaRows(ContentResolver resolver, String path) {
        Uri files = MediaStore.Files.getContentUri("external");
        int deleted = 0;
        // Try-with-resources closes the cursor. A null cursor is allowed, since a null resource is
        // not closed and the loop tests for null.
        try (Cursor cursor = resolver.query(files, new String[]{"_id"}, "_data=?", new String[]{path}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // Each row is deleted by its _id appended to the files URI, e.g. id 42 becomes
                // that URI plus /42. The counts add up, so two matching rows give 2.
                deleted += resolver.delete(ContentUris.withAppendedId(files, cursor.getLong(0)), null, null);
            }
        }
        // Zero when no row matched the path or the query returned no cursor.
        return deleted;
    }
}
