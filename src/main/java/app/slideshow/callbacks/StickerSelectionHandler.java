/*
 * Keeps the chosen sticker or subtitle id in step across SlideShowActivity's subtitle fragment,
 * timeline seek bar and sticker frame. clearSelection blanks the ids in each of them and
 * invalidates the sticker frame. onStickerSelected copies the item's stickerId to whichever of the
 * subtitle and sticker panels is visible, and to the matching field of the seek bar.
 */
package app.slideshow.callbacks;

import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomSeekBarVideo;

import app.slideshow.clip.SubtitleFragment;
import app.sticker.StickerItem;
import app.sticker.StickerSelectionListener;

import kotlin.jvm.internal.Intrinsics;

/**
 * Handles sticker selection and clearing in SlideShowActivity.
 */
public final class StickerSelectionHandler implements StickerSelectionListener {

    public final SlideShowActivity activity;

    public StickerSelectionHandler(SlideShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void clearSelection() {
        // The subtitle fragment may not exist yet, so its id is blanked only when it is present.
        // The two seek bar ids are cleared in every case.
        if (activity.subtitleFragment != null) {
            SubtitleFragment subtitleFragment = activity.subtitleFragment;
            if (subtitleFragment == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            subtitleFragment.subtitleId = "";
        }
        ((CustomSeekBarVideo) activity.findCachedView(R.id.seek_custom)).setChooseStickerId("");
        ((CustomSeekBarVideo) activity.findCachedView(R.id.seek_custom)).setChooseSubtitleId("");
        FrameLayout frameLayout = activity.stickerView;
        if (frameLayout == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // invalidate schedules a redraw of the sticker frame after the ids have changed.
        frameLayout.invalidate();
    }

    @Override
    public void onStickerSelected(StickerItem stickerItem) {
        if (stickerItem == null) {
            Intrinsics.checkNotNullParameter(null, "sticker");
            throw null;
        }

        // The two visibility checks are independent. If both fragments are visible, the id is
        // written as both the subtitle choice and the sticker choice, and if neither is visible
        // nothing changes.
        Fragment fragment = activity.subtitleFragment;
        if (fragment != null) {
            if (fragment.isVisible()) {
                SubtitleFragment subtitleFragment = activity.subtitleFragment;
                if (subtitleFragment == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // While the subtitle panel is visible, the tapped item's stickerId also serves as
                // the subtitle id on the fragment and the seek bar.
                subtitleFragment.subtitleId = stickerItem.stickerId;
                CustomSeekBarVideo seekCustom = (CustomSeekBarVideo) activity.findCachedView(R.id.seek_custom);
                String stickerId = stickerItem.stickerId;
                Intrinsics.checkNotNullExpressionValue(stickerId, "sticker.stickerId");
                seekCustom.setChooseSubtitleId(stickerId);
            }
        }

        Fragment stickerFragment = activity.stickerFragment;
        if (stickerFragment != null) {
            if (stickerFragment.isVisible()) {
                CustomSeekBarVideo seekCustom = (CustomSeekBarVideo) activity.findCachedView(R.id.seek_custom);
                String stickerId = stickerItem.stickerId;
                Intrinsics.checkNotNullExpressionValue(stickerId, "sticker.stickerId");
                seekCustom.setChooseStickerId(stickerId);
            }
        }
    }
}
