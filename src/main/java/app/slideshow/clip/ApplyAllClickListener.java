/*
 * Handles a tap on the filter screen's apply-all control by giving every slide the filter
 * currently chosen in FilterFragment. It reads the fragment's public state directly: activity,
 * imageList, selectedFilterIndex, the filter adapter and the optional callback. While the activity
 * reports playback, a short toast refuses the edit.
 */
package app.slideshow.clip;

import android.view.View;
import android.widget.Toast;

import app.editor.ui.FilterAdapter;
import app.model.FilterObj;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import kotlin.jvm.internal.Intrinsics;

public class ApplyAllClickListener implements View.OnClickListener{
    public final FilterFragment fragment;

    public ApplyAllClickListener(FilterFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        SlideShowActivity activity = this.fragment.activity;
        if (activity == null) {
            Intrinsics.throwNpe();
            throw null;
        } else if (!activity.isPlaying()) {
            // selectedFilterIndex starts at -1 and onViewCreated replaces it with slide 0's
            // groupIndex; while it is still -1 the tap is ignored.
            if (this.fragment.selectedFilterIndex != -1) {
                this.fragment.applyAllImage.setVisibility(View.VISIBLE);

                // Apply the selected filter to every slide
                for (int imageIndex = 0; imageIndex < this.fragment.imageList.size(); ++imageIndex) {
                    // filterIndex is the same on every pass, so each slide gets the same filter.
                    // With index 4 and three slides, setSlideEffect and setOverlay run for slides
                    // 0, 1 and 2 with filter item 4.
                    int filterIndex = this.fragment.selectedFilterIndex;
                    FilterAdapter adapter = this.fragment.filterAdapter;
                    if (adapter != null) {
                        FilterObj item = adapter.getItem(filterIndex);
                        FilterFragment.getImageAdapter(this.fragment).setSlideEffect(imageIndex, item.type, filterIndex);
                        if (this.fragment.callback != null) {
                            ((SlideShowActivity) this.fragment.callback).setOverlay(imageIndex, filterIndex, item.thumb, item.resFragment);
                        }
                        FilterFragment.getFilterAdapter(this.fragment).updateSelection(this.fragment.selectedFilterIndex, filterIndex);
                        this.fragment.selectedFilterIndex = filterIndex;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("adapterFilter");
                        throw null;
                    }
                }
            }
        } else {
            Toast.makeText(this.fragment.activity, R.string.cannot_edit_video_when_play_video, Toast.LENGTH_SHORT).show();
        }
    }
}
