/*
 * Keeps the SlideShowActivity from onAttach, then wires the font and color rows once the view
 * exists. Each row's handler checks the activity's playing state and then subtitleId before
 * building a dialog. subtitleId starts as the empty string, so both rows only toast until
 * something assigns it. The font dialog is built with subtitleId, while the color dialog takes
 * only the activity. Each new dialog replaces the reference held in its field and gets this
 * fragment as listener before it is shown.
 */
package app.slideshow.clip;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.callbacks.markers.SubtitleMarker;
import app.ui.dialog.ColorPickerDialog;
import app.ui.dialog.FontPickerDialog;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

/**
 * Offers font and color options for the subtitle. Each option opens its picker dialog only while
 * the video is paused and a subtitle is chosen. This fragment is the listener for both dialogs.
 */
public final class SubtitleFragment extends Fragment implements ColorPickerDialog.ColorPickerListener, FontPickerDialog.FontPickerListener {
    /**
     * Dialog references from the most recent click that passed both checks. Each such click
     * replaces the previous reference.
     */
    public ColorPickerDialog colorDialog;
    public FontPickerDialog fontDialog;
    public SlideShowActivity slideShowActivity;
    public SubtitleMarker subtitleHolder;
    public String subtitleId = "";

    @Override // androidx.fragment.app.Fragment
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a SlideShowActivity is kept. Both click handlers read this field directly, so they
        // rely on the fragment being attached to one.
        if (context instanceof SlideShowActivity) {
            this.slideShowActivity = (SlideShowActivity) context;
        }
    }

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view is inflated without attaching it to the container.
        return layoutInflater.inflate(R.layout.fragme_sub_title, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override // androidx.fragment.app.Fragment
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        ((ConstraintLayout) view.findViewById(R.id.layout_font)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                SlideShowActivity slideShowActivity = SubtitleFragment.this.slideShowActivity;
                // The playing check comes before the text check, so while the video plays the
                // cannot-edit toast wins even with no subtitle.
                if (slideShowActivity.isPlaying()) {
                    Toast.makeText(SubtitleFragment.this.getActivity(), R.string.cannot_edit_video_when_play_video, Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the exact empty string is rejected; a null subtitleId passes this check.
                if (!"".equals(SubtitleFragment.this.subtitleId)) {
                    SubtitleFragment fragment = SubtitleFragment.this;
                    String str = fragment.subtitleId;
                    SlideShowActivity slideShowActivity2 = fragment.slideShowActivity;
                    // The dialog receives subtitleId as it is when the dialog is built. Assigning
                    // the field later does not change what an open dialog holds.
                    FontPickerDialog fontPickerDialog = new FontPickerDialog(slideShowActivity2, str);
                    fragment.fontDialog = fontPickerDialog;
                    // The listener is set before show, so callbacks from the dialog reach this
                    // fragment.
                    fontPickerDialog.listener = fragment;
                    fontPickerDialog.show();
                    return;
                }
                Toast.makeText(SubtitleFragment.this.getActivity(), R.string.please_choose_subtitle, Toast.LENGTH_SHORT).show();
            }
        });
        ((ConstraintLayout) view.findViewById(R.id.layout_color)).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                SlideShowActivity slideShowActivity = SubtitleFragment.this.slideShowActivity;
                // Same order as the font row: playing state first, then the subtitle check.
                if (slideShowActivity.isPlaying()) {
                    Toast.makeText(SubtitleFragment.this.getActivity(), R.string.cannot_edit_video_when_play_video, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!"".equals(SubtitleFragment.this.subtitleId)) {
                    SubtitleFragment fragment2 = SubtitleFragment.this;
                    SlideShowActivity slideShowActivity2 = fragment2.slideShowActivity;
                    // Unlike the font dialog, this one is given no subtitleId.
                    ColorPickerDialog colorPickerDialog = new ColorPickerDialog(slideShowActivity2);
                    fragment2.colorDialog = colorPickerDialog;
                    colorPickerDialog.listener = fragment2;
                    colorPickerDialog.show();
                    return;
                }
                Toast.makeText(SubtitleFragment.this.getActivity(), R.string.please_choose_subtitle, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
