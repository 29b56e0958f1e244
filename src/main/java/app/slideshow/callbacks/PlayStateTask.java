/*
 * Puts the slideshow screen back into its paused state. It shows the apply bar when one of the
 * transition, filter or clip fragments is visible, resets the play button image and makes the
 * custom seek bar touchable again.
 */
package app.slideshow.callbacks;

import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomSeekBarVideo;

public class PlayStateTask implements java.lang.Runnable {

    public final ActivityHolder owner;
    public PlayStateTask(ActivityHolder owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Fragment transitionFragment = owner.activity.transitionFragment;
        // Checked in the order transition, filter, clip. The first visible fragment triggers
        // showApplyBar(null, null), so the bar is shown at most once, and not at all when every
        // fragment is null or hidden.
        if (transitionFragment == null || !transitionFragment.isVisible()) {
            Fragment filterFragment = owner.activity.filterFragment;
            if (filterFragment == null || !filterFragment.isVisible()) {
                Fragment clipFragment = owner.activity.clipFragment;
                if (clipFragment != null && clipFragment.isVisible()) {
                    owner.activity.showApplyBar(null, null);
                }
            } else {
                owner.activity.showApplyBar(null, null);
            }
        } else {
            owner.activity.showApplyBar(null, null);
        }
        ((ImageView) owner.activity.findCachedView(R.id.img_play)).setImageResource(R.drawable.play_but1);
        ((CustomSeekBarVideo) owner.activity.findCachedView(R.id.seek_custom)).setTouch(true);
    }
}
