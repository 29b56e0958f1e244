/*
 * Plays one local video full screen and lets the user either go back or hand that video back to
 * the caller as the chosen clip. onCreate reads the path from the launching Intent, starts
 * playback and schedules a Runnable on the main-thread Handler. Every 100 ms that Runnable
 * refreshes the elapsed time, the total length and the seek bar, and reschedules itself. The
 * play/pause button, completion listener and onPause share the playing flag and currentPosition,
 * so a later tap resumes from the saved point. Seek-bar drags stop the polling, seek, and restart
 * it.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic.plavideodowndialog;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.util.AppUtils;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SongGalleryActivity;

import java.io.File;

/**
 * Registers itself as the seek bar's listener so it can stop and restart the progress polling
 * around a user drag.
 */
public class Play_Video_down_Activity extends Activity implements SeekBar.OnSeekBarChangeListener {

    public ImageView playPauseButton;
    /**
     * Resume point in milliseconds, saved when playback pauses and reset to 0 on completion.
     */
    public int currentPosition;
    /**
     * Starts true because onCreate begins playback right away; the play/pause handler reads it to
     * decide which branch to run.
     */
    public boolean playing = true;
    public TextView cancelButton;
    public TextView playerOverlayTime;
    public VideoView videoView;
    public String videoPath;
    public TextView titleText;
    public TextView lengthText;
    public SeekBar seekBar;
    public Handler handler = new Handler();
    /**
     * Polls the VideoView on the main thread every 100 ms while scheduled. It is the only code
     * that updates the time labels and seek bar during playback.
     */
    public Runnable updateRunnable = new Runnable() {
        public void run() {
            long duration = Play_Video_down_Activity.this.videoView.getDuration();
            long currentPosition = Play_Video_down_Activity.this.videoView.getCurrentPosition();
            Play_Video_down_Activity.this.lengthText.setText(AppUtils.formatTime(duration));
            // A zero percent result stands for "not started yet", so the spinner replaces the play
            // button. Because whole seconds are compared, this also holds for the first 999 ms of
            // playback.
            if (Play_Video_down_Activity.this.computeProgressPercent(currentPosition, duration) == 0) {
                Play_Video_down_Activity.this.loadingProgress.setVisibility(View.VISIBLE);
                Play_Video_down_Activity.this.playPauseButton.setVisibility(View.GONE);
            } else {
                Play_Video_down_Activity.this.loadingProgress.setVisibility(View.GONE);
                Play_Video_down_Activity.this.playPauseButton.setVisibility(View.VISIBLE);
            }
            Play_Video_down_Activity.this.playerOverlayTime.setText(AppUtils.formatTime(currentPosition));
            Play_Video_down_Activity.this.seekBar.setProgress(Play_Video_down_Activity.this.computeProgressPercent(currentPosition, duration));
            // Reschedules itself, so the loop runs until removeCallbacks is called in onDestroy or
            // onStartTrackingTouch.
            Play_Video_down_Activity.this.handler.postDelayed(this, 100);
        }
    };
    public ProgressBar loadingProgress;
    /**
     * Position to jump to on the next resume, used only while seekPending is true.
     */
    public int seekTarget = 0;
    public boolean seekPending = false;
    public TextView trimAudioButton;
    public TextView useOriginalButton;
    public String videoName;

    public Play_Video_down_Activity() {
        // The listener is created but never registered
        new PhoneStateListener() {
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING && Play_Video_down_Activity.this.videoView.isPlaying()) {
                    Play_Video_down_Activity.this.videoView.pause();
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
    }

    /**
     * Both values are cut to whole seconds before dividing, so the result moves in one-second
     * steps. Example: 4500 ms of 10000 ms becomes 4 / 10 * 100 = 40.
     */
    public int computeProgressPercent(long progressInMilliseconds, long totalDurationInMilliseconds) {
        double progressInSeconds = (int) (progressInMilliseconds / 1000);
        double totalDurationInSeconds = (int) (totalDurationInMilliseconds / 1000);
        return (int) (progressInSeconds / totalDurationInSeconds * 100.0d);
    }

    @Override
    public void onBackPressed() {
        // The base class may finish the activity first; pausing afterwards still stops the sound
        // before the activity is finally torn down.
        super.onBackPressed();
        videoView.pause();
        finish();
    }

     @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.plavideo);

        videoView = (VideoView) findViewById(R.id.VideoView);
        titleText = (TextView) findViewById(R.id.video_title);
        trimAudioButton = (TextView) findViewById(R.id.trim_audio);
        useOriginalButton = (TextView) findViewById(R.id.use_original);
        cancelButton = (TextView) findViewById(R.id.cancel);
        playerOverlayTime = (TextView) findViewById(R.id.player_overlay_time);
        loadingProgress = (ProgressBar) findViewById(R.id.loading_progress);
        lengthText = (TextView) findViewById(R.id.player_overlay_length);
        seekBar = (SeekBar) findViewById(R.id.player_overlay_seekbar);
        seekBar.setOnSeekBarChangeListener(this);

        // Both extras must be supplied, since a null path or a null "space" value throws when it
        // is used below.
        videoPath = getIntent().getStringExtra("video_path");
        String encodeSpaces = getIntent().getStringExtra("space");

        videoName = new File(videoPath).getName();

        // With "yes", every space in the path is replaced by %20 before being given to the
        // VideoView. The title still uses the raw file name.
        if (encodeSpaces.equalsIgnoreCase("yes")) {
            String encodedPath  = videoPath.replaceAll(" ", "%20");
            videoView.setVideoPath(encodedPath);
        }else
        {
            videoView.setVideoPath(videoPath);
        }
        titleText.setText(videoName);
        playPauseButton = (ImageView) findViewById(R.id.play_pause);

        // 3aml play pause video k.
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Saves the position before pausing so the resume branch can seek back to it.
                if (playing) {
                    playing = false;
                    playPauseButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.z_play_cidfdfrcle, null));
                    currentPosition = videoView.getCurrentPosition();
                    videoView.pause();
                }
                else {
                    playing = true;
                    playPauseButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.z_paudfdse_circle, null));
                    // If the saved position is at or past the end, for example after playback ran
                    // out, the video restarts from 0 rather than seeking beyond the duration.
                    if (currentPosition < videoView.getDuration()) {
                        // Requested seek is less than total duration
                        if (seekPending) {
                            // There's a pending seek that needs to be serviced
                            videoView.seekTo(seekTarget);
                            seekPending = false;
                        }
                        else {
                            // No pending seek request so just seek to current position and continue play
                            videoView.seekTo(currentPosition);
                        }
                        videoView.start();
                    }
                    else {
                        // Requested seek position greater than or equal to total duration of media source
                        videoView.seekTo(0);    // Restart video from beginning
                        videoView.start();
                    }

                }
            }
        });

        // ekf3 dialog (cancel)
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1mlt pause lvidw
                videoView.pause();
                finish();
            }
        });

        useOriginalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1mlt pause lvidw
                videoView.pause();
                // Shows the play icon but leaves the playing flag unchanged.
                playPauseButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.z_play_cidfdfrcle, null));

                File file = new File(videoPath);
                // The result is only set when the file is still on disk; otherwise the tap just
                // leaves the video paused.
                if (file.exists()) {
                    Intent intent = new Intent(Play_Video_down_Activity.this, SongGalleryActivity.class);
                    intent.putExtra("STRING_PATH_SONG", videoPath);
                    intent.putExtra("STRING_SONG_NAME", videoName);
                    // The caller receives the path and name in the result extras; the class named
                    // in the Intent is not started here.
                    setResult(RESULT_OK, intent);
                    finish();

                }
            }
        });

        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);
        // The controller is attached but kept invisible, so only this screen's own overlay
        // controls show.
        mediaController.setVisibility(View.INVISIBLE);
        videoView.requestFocus();
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playPauseButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.z_play_cidfdfrcle, null));
                // Zeroing the position and clearing playing makes the next tap take the resume
                // branch and seek to 0.
                currentPosition = 0;
                playing = false;
            }
        });
        videoView.start();
        // Starts the polling loop; its first run comes 100 ms after playback starts.
        this.handler.postDelayed(this.updateRunnable, 100);

        playPauseButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.z_paudfdse_circle, null));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the polling loop so the Runnable no longer touches this activity's views after it
        // is destroyed.
        this.handler.removeCallbacks(this.updateRunnable);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the position and marks playback stopped, so a tap after returning resumes from
        // the same point.
        playing = false;
        playPauseButton.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.z_play_cidfdfrcle, null));
        currentPosition = videoView.getCurrentPosition();
        videoView.seekTo(currentPosition);
        videoView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops polling while the user drags, so the Runnable does not keep moving the thumb back.
        this.handler.removeCallbacks(this.updateRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.handler.removeCallbacks(this.updateRunnable);
        // Maps the bar percentage to whole seconds, then to milliseconds. Example: 40% of a 125000
        // ms video gives 0.4 * 125 = 50 s, so it seeks to 50000 ms. Polling then restarts after
        // 100 ms.
        this.videoView.seekTo((int) (seekBar.getProgress() / 100.0d * (this.videoView.getDuration() / 1000)) * 1000);
        this.handler.postDelayed(this.updateRunnable, 100);
    }
}
