/*
 * Lets the user pick photos from the device gallery and hands their paths on. onCreate copies a
 * bundled track into AppConfig.basePath, wires up the folder strip, the photo grid and the
 * selected-photo strip, and starts FolderLoadTask. That task scans MediaStore on a background
 * thread, then on the main thread fills the folder strip and a three-column grid of the first
 * folder's photos. The selection lives in the static selectedPaths list, and the static views and
 * adapters are shared by every instance of this screen. The next button either returns the paths
 * to the caller or opens SwapActivity, and a banner ad loads when the network is up.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.chosimgeviy;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.gallery.selection.FolderAdapter;
import app.gallery.selection.FolderInfo;
import app.gallery.selection.GallerySelectionListener;
import app.gallery.selection.GridSpacingDecoration;
import app.gallery.selection.ImageAdapter;
import app.gallery.selection.PhotoClickListener;
import app.gallery.selection.RecyclerClickListener;
import app.gallery.selection.ReorderCallback;
import app.gallery.selection.SelectedImageAdapter;
import app.promo.AppConfig;
import app.promo.config.StorageInitializer;

import app.util.AppUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.Splash_Screen;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SwapActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Photo_From_Gallery_Selectino_Activity extends AppCompatActivity {
    /**
     * These static views and adapters belong to whichever instance ran onCreate last. Each new
     * screen overwrites them, and they keep holding their views after the activity is destroyed.
     */
    public static ImageAdapter photoAdapter;
    public static RecyclerView photoGrid;
    public static RecyclerView selectedGrid;
    /**
     * Cleared in every onCreate, so each opening of the screen starts with no selection. The
     * selected strip's adapter is built over this same list object.
     */
    public static ArrayList<String> selectedPaths = new ArrayList<>();
    public static SelectedImageAdapter selectedImageAdapter;
    public static TextView countText;
    /**
     * When true, onResume rebuilds the selected strip through refreshSelectedList. onCreate resets
     * it to false.
     */
    public static boolean needsRefresh;
    public static int listLimit;


    public AdView adView;
    public ArrayList<FolderInfo> folders = new ArrayList<>();
    public RecyclerView folderList;
    public ArrayList<String> images = new ArrayList<>();
    public RelativeLayout nextLayout;
    public RelativeLayout progressLayout;
    public FolderAdapter folderAdapter;
    public LinearLayout bannerLayout;
    public FrameLayout adFrame;
    public TextView bannerText;
    public String action;
    public int screenWidth;
    public int screenHeight;
    public Context context;


    public int imageSizeExtra;
    /**
     * Photo slots left out of 15. An INT_LIST_IMAGE_SIZE of 4 leaves 11, and an absent extra
     * leaves 15.
     */
    public int remainingSlots;


    /**
     * The argument is ignored, and the static adapter of the latest screen is returned.
     */
    public static final SelectedImageAdapter getSelectedAdapter(Photo_From_Gallery_Selectino_Activity activity) {
        return selectedImageAdapter;
    }

    /**
     * Discards the current selected-strip adapter and builds a new one over selectedPaths. With
     * three paths the counter reads (3) and the strip shows; with none the strip hides and the
     * counter reads (0). The photo grid is then redrawn. countText, selectedGrid and photoAdapter
     * must already be set, and photoAdapter is assigned only in FolderLoadTask.onPostExecute.
     */
    public static void refreshSelectedList(Context context) {
        selectedImageAdapter = null;
        if (selectedPaths.size() > 0) {
            countText.setText("(" + selectedPaths.size() + ")");
            selectedImageAdapter = new SelectedImageAdapter(context, selectedPaths);
            selectedGrid.setAdapter(selectedImageAdapter);
            selectedGrid.setVisibility(View.VISIBLE);
        } else {
            selectedGrid.setVisibility(View.GONE);
            countText.setText("(0)");
        }
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Copies the resource in 1024-byte chunks until read returns 0 or -1, then closes both streams.
     * Only opening the output file and closing throw.
     */
    public final void copyRawResource(int resId, String filename) throws IOException {
        InputStream openRawResource = getResources().openRawResource(resId);
        FileOutputStream fileOutputStream = new FileOutputStream(filename);
        byte[] buffer = new byte[1024];
        while (true) {
            try {
                int read = openRawResource.read(buffer);
                if (read > 0) {
                    fileOutputStream.write(buffer, 0, read);
                } else {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        openRawResource.close();
        fileOutputStream.close();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 5 with RESULT_OK is handled. The intent this screen was started with
        // is passed back as its result, and the screen closes.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, getIntent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actty_gallery);
        AppUtils.showInterstitialAd(this);
        try {
            String appFolderPath = AppConfig.basePath;
            if (!new File(appFolderPath).exists()) {
                new File(appFolderPath).mkdirs();
            }
            File appFolder = new File(appFolderPath);
            // If the path exists as a plain file, both tests fail and the copy is skipped.
            // Otherwise music1.mp3 is rewritten from the raw resource on every onCreate, because
            // FileOutputStream truncates the file.
            if (appFolder.mkdirs() || appFolder.isDirectory()) {
                copyRawResource(R.raw.music1, appFolderPath + File.separator + "music1.mp3");
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Intent intent = getIntent();
        action = intent.getAction();

        // A missing extra reads as 0.
        imageSizeExtra = getIntent().getIntExtra("INT_LIST_IMAGE_SIZE", 0);

        remainingSlots = 15 - imageSizeExtra;

        context = this;
        needsRefresh = false;
        // The highlight starts on the first folder, whose photos the grid shows.
        listLimit = 0;
        folderList = findViewById(R.id.rcvfolder);
        photoGrid = findViewById(R.id.rcvphotos);
        selectedGrid = findViewById(R.id.rcvselected);
        countText = findViewById(R.id.count_textview);
        progressLayout = findViewById(R.id.relpbar);
        nextLayout = findViewById(R.id.next_layout);


        screenWidth = this.getResources().getDisplayMetrics().widthPixels;
        screenHeight = this.getResources().getDisplayMetrics().heightPixels;

        Toolbar toolbar = findViewById(R.id.gallery_toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Scaling by 1080/1080 leaves the width unchanged; for example, 720 stays 720.
        int w = screenWidth * 1080 / 1080;
        LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The bottom margin is 5 px per 1920 px of screen height, using integer division: a
        // 1280-px screen gives 1280*5/1920 = 3.
        param2.setMargins(0, 0, 0, screenHeight * 5 / 1920);
        folderList.setLayoutParams(param2);

        selectedGrid.setVisibility(View.VISIBLE);
        selectedPaths.clear();
        folderList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        folderList.setItemAnimator(new DefaultItemAnimator());
        // The folder strip and grid stay hidden behind the progress bar until
        // FolderLoadTask.onPostExecute makes them visible again.
        folderList.setVisibility(View.GONE);
        photoGrid.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        // This task runs on AsyncTask's serial executor, so the AssetCopyTask started below waits
        // until this scan's background work ends.
        new FolderLoadTask().execute();

        selectedGrid.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        selectedGrid.setItemAnimator(new DefaultItemAnimator());
        selectedImageAdapter = new SelectedImageAdapter(context, selectedPaths);
        selectedGrid.setAdapter(selectedImageAdapter);
        // Attaches drag handling from ReorderCallback to the selected strip. The view found here
        // is the same one held in selectedGrid.
        ReorderCallback callback = new ReorderCallback(this);
        new ItemTouchHelper(callback).attachToRecyclerView((RecyclerView) findViewById(R.id.rcvselected));


        if (selectedPaths.size() > 0) {
            countText.setText("(" + selectedPaths.size() + ")");
        }

        // Folder taps go to PhotoClickListener and photo taps go to GallerySelectionListener, and
        // each listener is given this activity.
        folderList.addOnItemTouchListener(new RecyclerClickListener(context, folderList, new PhotoClickListener(this)));
        photoGrid.addOnItemTouchListener(new RecyclerClickListener(context, photoGrid, new GallerySelectionListener(this)));
        new AssetCopyTask().execute(new Void[0]);
        nextLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checks run in order. First, nothing may be empty. Second, at least two
                // photos are needed when remainingSlots is 15, which happens only when
                // INT_LIST_IMAGE_SIZE was 0 or absent. When images are already in use, a single
                // pick is accepted.
                if (selectedPaths.size() == 0) {
                    Toast.makeText(Photo_From_Gallery_Selectino_Activity.this.getBaseContext(), R.string.please_select_an_image, Toast.LENGTH_SHORT).show();
                } else if (remainingSlots == 15 && getSelectedAdapter(Photo_From_Gallery_Selectino_Activity.this).getItemCount() < 2) {
                    Toast.makeText(Photo_From_Gallery_Selectino_Activity.this.getBaseContext(), R.string.please_select_at_least_2_images, Toast.LENGTH_SHORT).show();
                } else {
                    // A caller that started this screen with ACTION_ADD_NEW_IMAGE gets the paths
                    // back in STRING_PATH_IMAGES, and this screen closes. Any other action opens
                    // SwapActivity and leaves this screen on the back stack.
                    if (action != null && action.equals("ACTION_ADD_NEW_IMAGE")) {
                        Intent intent = new Intent();
                        intent.putStringArrayListExtra("STRING_PATH_IMAGES", getSelectedAdapter(Photo_From_Gallery_Selectino_Activity.this).selectedPaths);
                        setResult(RESULT_OK, intent);
                        finish();
                        return;
                    }
                    Intent intent2 = new Intent(Photo_From_Gallery_Selectino_Activity.this, SwapActivity.class);
                    intent2.putExtra("swap", "no");
                    intent2.putStringArrayListExtra("STRING_PATH_IMAGES", getSelectedAdapter(Photo_From_Gallery_Selectino_Activity.this).selectedPaths);
                    startActivity(intent2);
                }
            }
        });

        adFrame = (FrameLayout) findViewById(R.id.ad_fl);
        bannerText = (TextView) findViewById(R.id.banner_txt);
        bannerLayout = (LinearLayout) findViewById(R.id.ll_banner);
        // When offline, no AdView is created and adView stays null.
        if (Splash_Screen.isNetworkAvailable(this)) {


            adView = new AdView(this);
            bannerLayout.setVisibility(View.VISIBLE);

            adFrame.setBackgroundResource(0);

            adView.setAdUnitId(Splash_Screen.bannerAdId);

            this.bannerLayout.addView(adView);

            AdRequest build = new AdRequest.Builder().build();
            // The ad size and unit id are both set before loadAd, as the Mobile Ads SDK requires.
            adView.setAdSize(AdSize.SMART_BANNER);
            adView.loadAd(build);

        }
    }

    @Override
    public void onResume() {
        if (needsRefresh) {
            refreshSelectedList(this.context);
        }
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // The banner exists only when the screen was created online.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public final class AssetCopyTask extends AsyncTask<Void, String, Void> {

        @Override
        public Void doInBackground(Void[] params) {
            Context baseContext = Photo_From_Gallery_Selectino_Activity.this.getBaseContext();
            StorageInitializer.initialize(baseContext);
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    public class FolderLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Void doInBackground(final Void... params) {
            final Photo_From_Gallery_Selectino_Activity mainAct = Photo_From_Gallery_Selectino_Activity.this;
            Context c = mainAct.context;
            ArrayList<FolderInfo> folds = new ArrayList<>();
            ArrayList<String> idList = new ArrayList<>();
            Cursor cursor = c.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new
                    String[]{"bucket_id", "bucket_display_name", "_data"}, null, null, "datetaken DESC");
            // A null cursor leaves the folder list empty.
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String name = cursor.getString(cursor.
                            getColumnIndex("bucket_display_name"));
                    String file = cursor.getString(cursor.getColumnIndex("_data"));
                    String id = cursor.getString(cursor.getColumnIndex("bucket_id"));
                    // one entry per non-empty bucket, using its most recent image
                    if (new File(file).exists() && !idList.contains(id) && AppUtils.getBucketImagePaths(c, id).size() != 0) {
                        folds.add(new FolderInfo(id, name, file));
                        idList.add(id);
                    }

                }
                cursor.close();
            }

            // This is written on the background thread and read in onPostExecute; AsyncTask makes
            // the write visible on the main thread.
            mainAct.folders = folds;
            try {
                // With no folders, get(0) throws and the exception is printed. images then keeps
                // its earlier value, so the grid opens empty.
                mainAct.images = AppUtils.getBucketImagePaths(mainAct.context, mainAct.folders.get(0).folderId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            folderAdapter = new FolderAdapter(context, folders);
            folderList.setAdapter(folderAdapter);
            photoGrid.setLayoutManager(new GridLayoutManager(context, 3));
            // The gap is 33 px per 1080 px of screen width: a 720-px screen gives 720*33/1080 = 22
            // px for the three-column grid.
            photoGrid.addItemDecoration(new GridSpacingDecoration(3, getResources().getDisplayMetrics().widthPixels * 33 / 1080, true));
            // photoAdapter is static and is set only here, so refreshSelectedList works only after
            // this line has run.
            photoAdapter = new ImageAdapter(Photo_From_Gallery_Selectino_Activity.this.context, images);
            photoGrid.setAdapter(photoAdapter);
            // Reverses the visibility set in onCreate, replacing the progress bar with the folder
            // strip and grid.
            progressLayout.setVisibility(View.GONE);
            folderList.setVisibility(View.VISIBLE);
            photoGrid.setVisibility(View.VISIBLE);
        }
    }
}
