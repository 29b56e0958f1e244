/*
 * Shows the selected image paths in a two-column grid where items can be dragged to reorder them,
 * then moves on once the order is set. The intent's "swap" extra chooses what Next does. "no"
 * opens a ratio dialog, which needs at least two images. Any other value returns the reordered
 * list to the caller. When request 222 comes back OK, a slideshow starts with the returned song
 * and the adapter's current paths. onCreate also starts a native ad load when a network is
 * available.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AdUtils;
import app.editor.ui.SwapImageAdapter;
import app.slideshow.callbacks.NativeAdLoadListener;
import app.editor.video.core.slideshow.callbacks.SwapAdListener;
import app.slideshow.callbacks.SwapListener;
import app.slideshow.callbacks.SwapTouchCallback;
import app.ui.dialog.RatioDialog;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;

import java.util.ArrayList;

public class SwapActivity extends AppCompatActivity implements View.OnClickListener, SwapImageAdapter.SwapImageListener {
    /**
     * Holds the same paths list as imagePaths once onCreate has run.
     */
    public SwapImageAdapter imageSelectedAdapter;
    public ArrayList<String> imagePaths;
    public ImageView backButton;
    public TextView nextButton;

    /**
     * Read from the "swap" extra; "no" sends Next to the ratio dialog, and any other value returns
     * the list as the result.
     */
    public String swapMode;
    public UnifiedNativeAd nativeAd;
    public FrameLayout adPlaceholder;
    public FrameLayout tempLayout;
    public FrameLayout bottomLayout;
    public NativeAdLayout nativeAdLayout;

    /**
     * Static accessor that reads the adapter field at call time, so it yields null before onCreate
     * assigns it.
     */
    public static final SwapImageAdapter getImageAdapter(SwapActivity swapActivity) {
        SwapImageAdapter swapImageAdapter = swapActivity.imageSelectedAdapter;
        return swapImageAdapter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For request 222 with RESULT_OK, the song path and name come from the returned intent and
        // the images come from the adapter, so the slideshow gets the grid's current order. The
        // video title starts empty.
        if (requestCode == 222 && resultCode == RESULT_OK) {
            Intent intent2 = new Intent(this, SlideShowActivity.class);
            intent2.putExtra("STRING_PATH_SONG", intent.getStringExtra("STRING_PATH_SONG"));
            intent2.putExtra("STRING_SONG_NAME", intent.getStringExtra("STRING_SONG_NAME"));
            SwapImageAdapter swapImageAdapter = this.imageSelectedAdapter;
            intent2.putStringArrayListExtra("STRING_PATH_IMAGES", swapImageAdapter.paths);
            intent2.putExtra("STRING_TITLE_VIDEO", "");
            startActivity(intent2);
        }
    }

    @Override
    public void onClick(View view) {
        // The Next and Back checks are separate ifs, but a view has only one id, so at most one of
        // them runs.
        if (view.getId() == R.id.tv_next) {
            if (this.swapMode.equals("no")) {
                SwapImageAdapter swapImageAdapter = this.imageSelectedAdapter;
                // At least two images are required; with one path, the toast shows and no dialog
                // opens.
                if (swapImageAdapter.paths.size() > 1) {
                    RatioDialog ratioDialog = new RatioDialog(this);
                    ratioDialog.listener = new SwapListener(this);
                    ratioDialog.show();
                } else {
                    Toast.makeText(getBaseContext(), R.string.please_select_at_least_2_images, Toast.LENGTH_SHORT).show();
                }
            } else {
                // imagePaths is the same list instance as the adapter's paths, so any
                // reordering done in the grid is included in the result.
                Intent intent = new Intent(this, MyCreationActivity.class);
                intent.putStringArrayListExtra("STRING_PATH_IMAGES", this.imagePaths);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
        if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.actiy_swap);
        this.bottomLayout = (FrameLayout) findViewById(R.id.linear_bottom);
        this.adPlaceholder = (FrameLayout) findViewById(R.id.fl_adplaceholder);
        this.tempLayout = (FrameLayout) findViewById(R.id.lytTemp1);
        this.nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        // Without a network, no ad request is built.
        if (Splash_Screen.isNetworkAvailable(this)) {
            AdLoader.Builder builder = new AdLoader.Builder(this, Splash_Screen.nativeAdId);
            NativeAdLoadListener nativeAdLoadListener = new NativeAdLoadListener(this);
            builder.forUnifiedNativeAd(nativeAdLoadListener);
            AdLoader build = builder.withAdListener(new SwapAdListener(this)).build();
            AdUtils.attachAd(build);
        }
        // The list from the intent is kept as it is; the adapter gets this same object below.
        this.imagePaths = getIntent().getStringArrayListExtra("STRING_PATH_IMAGES");
        this.swapMode = getIntent().getStringExtra("swap");
        this.nextButton = (TextView) findViewById(R.id.tv_next);
        this.backButton = (ImageView) findViewById(R.id.iv_back);
        this.nextButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rc_image_selected);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        this.imageSelectedAdapter = new SwapImageAdapter(this, this);
        SwapImageAdapter swapImageAdapter = this.imageSelectedAdapter;
        swapImageAdapter.paths = this.imagePaths;
        recyclerView.setAdapter(swapImageAdapter);
        // przeciąganie elementów w celu zmiany kolejności zdjęć
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new SwapTouchCallback(this));
        // The touch helper attaches to the same RecyclerView that holds the adapter, found again
        // by id, so drags reorder the adapter's rows.
        itemTouchHelper.attachToRecyclerView((RecyclerView) findViewById(R.id.rc_image_selected));
    }
}
