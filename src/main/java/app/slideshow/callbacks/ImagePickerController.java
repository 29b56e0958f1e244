/*
 * ImagePickerAdapter listener that stores the ChooseImageActivity given at construction in a final
 * field. The class body declares nothing else.
 */
package app.slideshow.callbacks;

import app.editor.ui.ImagePickerAdapter;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.ChooseImageActivity;

/**
 * Image picker listener bound to a ChooseImageActivity.
 */
public final class ImagePickerController implements ImagePickerAdapter.ImagePickerListener {

    public final ChooseImageActivity activity;

    public ImagePickerController(ChooseImageActivity activity) {
        this.activity = activity;
    }

}
