/*
 * Copies the transition selected in the fragment's transition list onto the slides when the
 * apply-all button is clicked and the video is not playing. Each change is reported to the
 * selection listener, and the list's highlight is kept in step. While the video plays, the click
 * only shows a toast. All state it reads and writes lives on the TransitionFragment passed in.
 */
package app.slideshow.clip;

import android.view.View;
import android.widget.Toast;

import app.model.TransitionObj;
import app.slideshow.callbacks.SlideSeekHandler;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

// Applies the current transition to every slide
public class ApplyAllTransitionsClickListener implements View.OnClickListener {
    /**
     * The owning fragment. Its currentPosition, previousPosition, slide list and adapters are all
     * read here, and both positions are also written.
     */
    public final TransitionFragment fragment;

    public ApplyAllTransitionsClickListener(TransitionFragment transitionFragment) {
        this.fragment = transitionFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // Edits are refused while the video plays.
        if (!this.fragment.activity.isPlaying()) {
            this.fragment.applyAllImage.setVisibility(View.VISIBLE);
            // The bound is size minus 1, so with 5 slides i runs from 0 to 3 and the last slide is
            // not given the transition. With 0 or 1 slide the loop body never runs.
            for (int i = 0; i < this.fragment.slideObjects.size() - 1; i++) {
                // A value of -1 means nothing is selected, so the first transition in the list is
                // used, and that 0 is stored back on the fragment.
                if (this.fragment.currentPosition == -1) {
                    this.fragment.currentPosition = 0;
                }
                int currentPosition = this.fragment.currentPosition;
                TransitionObj transitionObj = TransitionFragment.getAdapter(this.fragment).getItem(currentPosition);
                TransitionFragment.getImageAdapter(this.fragment).setTransition(i, transitionObj.type, currentPosition);
                if (this.fragment.selectionListener != null) {
                    ((SlideSeekHandler) this.fragment.selectionListener).updateSlide(i, currentPosition, transitionObj.path, transitionObj.resFragment);
                }
                // The first pass moves the highlight from previousPosition to currentPosition.
                // After that the two are equal, so later passes repeat the same move.
                TransitionFragment.getAdapter(this.fragment).updateSelection(this.fragment.previousPosition, currentPosition);
                this.fragment.previousPosition = currentPosition;
            }
            if (this.fragment.previousPosition == 1) {
                TransitionFragment.getAdapter(this.fragment).updateSelection(this.fragment.previousPosition, this.fragment.currentPosition);
                return;
            }
            return;
        }
        Toast.makeText(this.fragment.activity, R.string.cannot_edit_video_when_play_video, Toast.LENGTH_SHORT).show();
    }
}
