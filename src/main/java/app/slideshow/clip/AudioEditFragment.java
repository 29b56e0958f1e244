/*
 * Lets the user trim an audio clip and set its volume, then applies, removes or discards that clip
 * on the host SlideShowActivity. The audio field must be set before the view is created, because
 * onViewCreated reads its status as the starting volume and hands the clip to the range bar. The
 * volume field tracks the seek bar, and on done it is written back into the same ClipInfo together
 * with the range bar's start and end times. Views are fetched through findView, which caches them
 * by id until onDestroyView clears the cache.
 */
package app.slideshow.clip;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.model.ClipInfo;
import app.navigation.FragmentNavigator;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomRangeSeekBar;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomSeekBarVideo;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewNormal;

import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Locale;

/* app/slideshow/clip/AudioEditFragment */
public final class AudioEditFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, CustomRangeSeekBar.SeekListener {
    /**
     * Raw map from view id (autoboxed Integer) to the view found under this fragment's root;
     * emptied in onDestroyView so views from a destroyed layout are not handed out again.
     */
    public HashMap viewCache;
    /**
     * Every acting onClick branch casts this to SlideShowActivity, so it must hold that activity;
     * onDetach sets it back to null.
     */
    public EditListener listener;
    public SlideShowActivity activity;

    /**
     * Clip being edited, mutated in place on done; must be non-null by onViewCreated, which
     * dereferences it right away.
     */
    public ClipInfo audio;
    /**
     * Volume percentage shown on the label: the default below, then the clip's status, then each
     * seek bar change, finally copied into audio.status on done.
     */
    public int volume;
    public SimpleDateFormat timeFormat;

    public AudioEditFragment() {
        // Placeholder only; onViewCreated always replaces it with the clip's stored status.
        this.volume=10;
    }

    @SuppressLint({"SimpleDateFormat"})
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.timeFormat = new SimpleDateFormat("mm:ss");
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // When hosted by any other context the field stays null.
        if(context instanceof SlideShowActivity) {
            this.activity = (SlideShowActivity)context;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself; the
        // container only supplies layout params.
        return inflater.inflate(R.layout.fragmeedit_audio, container, false);
    }

    public void onDestroyView() {
        super.onDestroyView();
        if(this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    public void onDetach() {
        super.onDetach();
        this.listener = null;
    }

    @SuppressLint({"SetTextI18n"})
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((CustomRangeSeekBar) this.findView(R.id.range_seek_bar)).setListener(this);
        ((CustomRangeSeekBar)this.findView(R.id.range_seek_bar)).post(new Runnable() {
            public final void run() {
                ((CustomRangeSeekBar)AudioEditFragment.this.findView(R.id.range_seek_bar)).setAudio(AudioEditFragment.this.audio);
            }
        });
        ((AppCompatImageView)this.findView(R.id.img_close)).setOnClickListener(this);
        ((AppCompatImageView)this.findView(R.id.img_done)).setOnClickListener(this);
        ((AppCompatImageView)this.findView(R.id.img_delete)).setOnClickListener(this);
        ((ConstraintLayout)this.findView(R.id.item_layout)).setOnClickListener(this);
        // Starting volume comes from the clip, e.g. status 75 puts the bar at 75 and the label at
        // "75%".
        ClipInfo clip = this.audio;
        this.volume = clip.status;
        SeekBar volumeBar = (SeekBar)this.findView(R.id.seek_bar_volume);
        // Set before the change listener is attached below, so this initial value does not pass
        // through onProgressChanged.
        volumeBar.setProgress(this.volume);
        TextView volumeText = (TextView)this.findView(R.id.tv_volume);
        volumeText.setText(this.volume + "%");
        ((AppCompatSeekBar)this.findView(R.id.seek_bar_volume)).setOnSeekBarChangeListener(this);
    }

    @SuppressLint("DefaultLocale")
    public static String formatTime(long timeInMilliseconds) {
        // Only 1 ms up to just under 24 hours is formatted; zero, negative and larger values all
        // give "00:00".
        if(timeInMilliseconds > 0L && timeInMilliseconds < 86400000L) {
            // Example: 3,725,000 ms is 3725 s, so seconds 5, minutes 62 % 60 = 2, hours 1, giving
            // "1:02:05"; 125,000 ms gives "02:05" because hours is 0.
            long totalSeconds = timeInMilliseconds / 1000L;
            int seconds = (int)(totalSeconds % 60L);
            int minutes = (int)(totalSeconds / 60L % 60L);
            int hours = (int)(totalSeconds / 3600L);
            StringBuilder builder = new StringBuilder();
            // Digits follow the device's default locale.
            Formatter formatter = new Formatter(builder, Locale.getDefault());
            return hours > 0 ? formatter.format("%d:%02d:%02d", new Object[]{Integer.valueOf(hours), Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString() : formatter.format("%02d:%02d", new Object[]{Integer.valueOf(minutes), Integer.valueOf(seconds)}).toString();
        } else {
            return "00:00";
        }
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and programmatic changes alike; the label shows the raw progress
        // followed by "%".
        this.volume = progress;
        TextView volumeText = (TextViewNormal)this.findView(R.id.tv_volume);
        volumeText.setText(this.volume + "%");
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Close and delete close the activity's own audioEditFragment only when it is visible; done
     * does the same after saving.
     */
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.img_close: {
                // Close leaves the clip and the activity's audio untouched.
                SlideShowActivity slideShow = (SlideShowActivity)this.listener;
                Fragment shownFragment = slideShow.audioEditFragment;
                if(shownFragment != null && shownFragment.isVisible()) {
                    FragmentNavigator navigator = slideShow.fragmentNavigator;
                    AudioEditFragment audioEditFragment = slideShow.audioEditFragment;
                    navigator.closeFragment(audioEditFragment);
                }
                return;
            }
            case R.id.img_delete: {
                // Delete clears the activity's audio and passes null to both the GL view and the
                // custom seek bar.
                SlideShowActivity slideShow = (SlideShowActivity)this.listener;
                slideShow.audioInfo = null;
                slideShow.glView.setAudio(slideShow.audioInfo);
                slideShow.glView.reset();
                ((CustomSeekBarVideo)slideShow.findCachedView(R.id.seek_custom)).setAudio(slideShow.audioInfo);
                Fragment shownFragment = slideShow.audioEditFragment;
                if(shownFragment != null && shownFragment.isVisible()) {
                    FragmentNavigator navigator = slideShow.fragmentNavigator;
                    AudioEditFragment audioEditFragment = slideShow.audioEditFragment;
                    navigator.closeFragment(audioEditFragment);
                }
                return;
            }
            case R.id.img_done: {
                // Start and end come from the range bar at the moment of the tap; the same
                // ClipInfo object is updated, so any other holder of it sees the new values.
                ClipInfo clip = this.audio;
                clip.startTime = ((CustomRangeSeekBar)this.findView(R.id.range_seek_bar)).getTimeStart();
                clip = this.audio;
                clip.endTime = ((CustomRangeSeekBar)this.findView(R.id.range_seek_bar)).getTimeEnd();
                clip = this.audio;
                clip.status = this.volume;
                SlideShowActivity slideShow = (SlideShowActivity)this.listener;
                slideShow.audioInfo = clip;
                // Here the GL view is reset before the new audio is set, and the timeline seek bar
                // is rewound to 0 before receiving it.
                slideShow.glView.reset();
                slideShow.glView.setAudio(slideShow.audioInfo);
                ((CustomSeekBarVideo)slideShow.findCachedView(R.id.seek_custom)).setProgress(0L);
                ((CustomSeekBarVideo)slideShow.findCachedView(R.id.seek_custom)).setAudio(slideShow.audioInfo);
                Fragment shownFragment = slideShow.audioEditFragment;
                if(shownFragment != null && shownFragment.isVisible()) {
                    FragmentNavigator navigator = slideShow.fragmentNavigator;
                    AudioEditFragment audioEditFragment = slideShow.audioEditFragment;
                    navigator.closeFragment(audioEditFragment);
                }
                return;
            }
            default:
        }
    }

    /**
     * Lazily builds the cache; returns null while the fragment has no root view.
     */
    public View findView(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View cached = (View)this.viewCache.get(id);
            View root;
            if(cached == null) {
                root = this.getView();
                if(root == null) {
                    return null;
                }

                // A missing id is stored as null, which reads back as a miss, so it is searched
                // again next time.
                cached = root.findViewById(id);
                this.viewCache.put(id, cached);
            }

        return cached;
    }

    /**
     * Empty interface; its only use here is the listener field, which is cast to
     * SlideShowActivity.
     */
    public interface EditListener {

    }
}
