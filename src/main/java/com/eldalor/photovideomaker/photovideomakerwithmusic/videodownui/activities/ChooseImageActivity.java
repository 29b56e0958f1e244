/*
 * Image picker that shows three lists: albums, a two-column grid of images and a horizontal strip
 * of chosen images that can be reordered by dragging. onCreate wires the adapters and then starts
 * AlbumLoadTask on the shared thread pool, with this activity as its load callback. The apply
 * button checks the chosen count, then either returns the paths to the caller or opens
 * SwapActivity with them. The number of images that can still be picked is 15 minus the count
 * passed in by the caller.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.ImageLoadCallback;
import app.decoration.SpaceItemDecoration;
import app.editor.ui.AlbumAdapter;
import app.editor.ui.ChooseImageAdapter;
import app.editor.ui.ImagePickerAdapter;
import app.media.task.AlbumLoadTask;
import app.model.OptionItem;
import app.slideshow.callbacks.ImageDragCallback;
import app.slideshow.callbacks.ImagePickerController;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the listener for the image-load task, the chosen-image adapter and the album adapter, so
 * the three lists are coordinated through this one activity.
 */
public final class ChooseImageActivity extends AppCompatActivity implements ImageLoadCallback, ChooseImageAdapter.ChooseImageListener, AlbumAdapter.AlbumListener {
    public AlbumAdapter albumAdapter;
    public String action;
    public ImagePickerAdapter imageAdapter;
    public HashMap<String, ArrayList<OptionItem>> albumImages;
    public int lastIndex;
    public ChooseImageAdapter imageSelectedAdapter;
    public int maxImages;
    /**
     * Number of images the caller already has, from the INT_LIST_IMAGE_SIZE extra, or 0 when the
     * extra is absent.
     */
    public int selectedCount;
    /**
     * Lazily created map from view id to found view, filled by findViewCached.
     */
    public HashMap viewCache;

    public View.OnClickListener clickListener = new View.OnClickListener() {
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.img_apply:
                    // An empty selection is always rejected, whatever the action.
                    if (ChooseImageActivity.getImageSelectedAdapter(ChooseImageActivity.this).getItemCount() == 0) {
                        Toast.makeText(ChooseImageActivity.this.getBaseContext(), R.string.please_select_an_image, Toast.LENGTH_SHORT).show();
                        return;
                    } else if (ChooseImageActivity.this.maxImages == 15 && ChooseImageActivity.getImageSelectedAdapter(ChooseImageActivity.this).getItemCount() < 2) {
                        Toast.makeText(ChooseImageActivity.this.getBaseContext(), R.string.please_select_at_least_2_images, Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        String action = ChooseImageActivity.this.action;
                        // In add mode the chosen paths go back to the caller as a result, and the
                        // activity finishes.
                        if (action != null && action.equals("ACTION_ADD_NEW_IMAGE")) {
                            Intent intent = new Intent();
                            intent.putStringArrayListExtra("STRING_PATH_IMAGES", ChooseImageActivity.getImageSelectedAdapter(ChooseImageActivity.this).paths);
                            ChooseImageActivity.this.setResult(RESULT_OK, intent);
                            ChooseImageActivity.this.finish();
                            return;
                        }
                        // Otherwise the paths start SwapActivity with swap set to "no", and this
                        // picker stays on the back stack.
                        Intent intent = new Intent(ChooseImageActivity.this, SwapActivity.class);
                        intent.putExtra("swap", "no");
                        intent.putStringArrayListExtra("STRING_PATH_IMAGES", ChooseImageActivity.getImageSelectedAdapter(ChooseImageActivity.this).paths);
                        ChooseImageActivity.this.startActivity(intent);

                        return;
                    }

                case R.id.img_back:

                    // Routes the back arrow through the back dispatcher, so it behaves the same as
                    // the system back action.
                    ChooseImageActivity.this.getOnBackPressedDispatcher().onBackPressed();
                    return;
                default:
                    return;
            }
        }
    };

    public static final ImagePickerAdapter getImageAdapter(ChooseImageActivity activity) {
        ImagePickerAdapter imageAdapter = activity.imageAdapter;
        return imageAdapter;
    }


    /**
     * Static accessor used by the click listener to reach the chosen-image adapter.
     */
    public static final ChooseImageAdapter getImageSelectedAdapter(ChooseImageActivity activity) {
        ChooseImageAdapter imageSelectedAdapter = activity.imageSelectedAdapter;
        return imageSelectedAdapter;
    }


    /**
     * Caches each lookup by id. A null result is stored too, but because a null hit is treated as
     * a miss, findViewById runs again on the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(id);
        this.viewCache.put(Integer.valueOf(id), findViewById);
        return findViewById;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.actiy_choose_image);
        Intent intent = getIntent();
        this.action = intent.getAction();
        this.selectedCount = getIntent().getIntExtra("INT_LIST_IMAGE_SIZE", 0);
        // Example: an INT_LIST_IMAGE_SIZE of 5 leaves room for 10 more images.
        this.maxImages = 15 - this.selectedCount;
        ((ImageView) findViewCached(R.id.img_back)).setOnClickListener(clickListener);
        ((ImageView) findViewCached(R.id.img_apply)).setOnClickListener(clickListener);
        RecyclerView albumList = (RecyclerView) findViewCached(R.id.rc_albums);
        albumList.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false));
        albumList.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen._5sdp)));
        this.albumAdapter = new AlbumAdapter(getBaseContext(), this);
        albumList.setAdapter(albumAdapter);
        RecyclerView imageGrid = (RecyclerView) findViewCached(R.id.rc_images);
        // The grid uses the activity as its context, while the album list and the chosen-image
        // strip use the base context.
        imageGrid.setLayoutManager(new GridLayoutManager(this, 2));
        imageGrid.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen._5sdp)));
        this.imageAdapter = new ImagePickerAdapter(getBaseContext(), new ImagePickerController(this));
        imageGrid.setAdapter(imageAdapter);
        RecyclerView selectedList = (RecyclerView) findViewCached(R.id.rc_image_selected);
        selectedList.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.HORIZONTAL, false));
        selectedList.addItemDecoration(new SpaceItemDecoration(getResources().getDimensionPixelSize(R.dimen._3sdp)));
        this.imageSelectedAdapter = new ChooseImageAdapter(this, this);
        selectedList.setAdapter(imageSelectedAdapter);

        ImageDragCallback dragCallback = new ImageDragCallback(this);
        // Drag reordering is attached only to the chosen-image strip.
        new ItemTouchHelper(dragCallback).attachToRecyclerView(selectedList);

        // Loads albums off the main thread on the shared thread-pool executor rather than the
        // default serial one; results come back through this activity's ImageLoadCallback.
        new AlbumLoadTask(getBaseContext(), this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
