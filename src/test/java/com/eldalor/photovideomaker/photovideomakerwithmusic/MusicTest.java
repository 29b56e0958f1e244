/*
 * Robolectric tests for the song list in its two sources and for the song gallery. Source 0 lists
 * device songs from a stub MediaStore provider and trims them in a dialog into a cut file. Source
 * 1 loads online songs from a local SongsServer, whose URL is passed in the songs.url system
 * property, then downloads, previews and uses them. setUp copies a short test MP3 into external
 * storage, makes every MediaPlayer report 6084 ms and empties the static online song list;
 * tearDown stops any server a test left running. Much of the work runs on other threads, so tests
 * poll with waitFor, which alternates looper time and real sleep until a condition holds.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.onvideodownsong.SongListActivideodownvity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.onvideodownsong.model.AudioModel;
import com.eldalor.photovideomaker.photovideomakerwithmusic.plavideodowndialog.Play_Video_down_Activity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SongGalleryActivity;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import app.audio.cutter.OfflineAudioFragment;
import app.audio.cutter.OnlineSongsFragment;
import app.media.format.MediaDecoder;
import app.promo.AppConfig;
import app.song.adapter.OnlineSongAdapter;
import server.songs.SongsServer;

/** The music screens: device music with trim, online songs from the songs server, the song gallery. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    private Application app;
    private File tone;
    private SongsServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        tone = new File(Environment.getExternalStorageDirectory(), "Music/tone.mp3");
        tone.getParentFile().mkdirs();
        // REPLACE_EXISTING keeps the copy from failing when the file is already present in the
        // test's storage.
        Files.copy(new File("src/test/songs/tone.mp3").toPath(), tone.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // 6084 ms matches the duration column each test gives deviceSongs, so the player and the
        // media rows agree on length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(6084, 0));
        // The online songs list is a static field, so it is reset here and each test starts with
        // no songs left by an earlier one.
        OnlineSongsFragment.songs = new ArrayList<>();
    }

    @After
    public void tearDown() {
        // The server is null when a test started none, or when it stopped the server itself and
        // cleared the field.
        if (server != null) server.stop();
    }

    /** A MediaStore audio row per song: path, title, duration (ms); columns as both screens read them. */
    private void deviceSongs(Object[]... songs) {
        // Only path, title and duration vary per song. The rest are fixed: a size of 12393, which
        // is the tone file's byte count, ids of 1, and placeholder artist and album.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_data", "title", "duration", "_size", "album_id", "_id", "artist", "album"});
        for (Object[] s : songs) cursor.addRow(new Object[]{s[0], s[1], s[2], 12393, 1, 1, "Artist", "Album"});
        // The cursor is put in the static field before the provider is built, because the provider
        // instance is created by Robolectric and reads it from there.
        MediaRows.cursor = cursor;
        // Registers the stub under the MediaStore authority, so the screens' content resolver
        // queries for media reach MediaRows.
        Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY);
    }

    /** The device's media provider: answers every query with the rows given. */
    public static class MediaRows extends ContentProvider {
        /**
         * The cursor is shared by every query until the next deviceSongs call replaces it.
         */
        static Cursor cursor;

        public boolean onCreate() {
            return true;
        }

        /**
         * Uri, projection, selection and order are all ignored, so any sort the screens need must
         * happen in the app. For example, the gallery test lists "b song" first here but expects
         * "A song" first on screen.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * At most 500 rounds, each running 20 ms of main-looper time and sleeping 10 ms of real time,
     * so background threads progress and their posted results run. The final assert fails the test
     * if the condition never held, after about 10 s of looper time.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The source is set before the activity is built, because the song list reads it from this
     * static field.
     */
    private SongListActivideodownvity openSongList(int source) {
        Splash_Screen.selectedMusicSource = source;
        return Robolectric.buildActivity(SongListActivideodownvity.class).setup().get();
    }

    private SongListActivideodownvity openOnline(String url) throws Exception {
        // The online list's URL is passed through the songs.url system property, set before the
        // activity starts.
        System.setProperty("songs.url", url);
        SongListActivideodownvity activity = openSongList(1);
        idle();
        return activity;
    }

    private String startServer() throws Exception {
        // The server is asked for port 0 and the URL is built from port(), so tests do not depend
        // on a fixed port.
        server = new SongsServer(0, new File("src/test/songs/audiostatus.json"));
        return "http://127.0.0.1:" + server.port() + "/audiostatus";
    }

    @Test
    public void storageListsDeviceSongsAndTrimOf2To5SecondsReturnsA3SecondCut() throws Exception {
        deviceSongs(new Object[]{tone.getPath(), "Tone", 6084});
        SongListActivideodownvity activity = openSongList(0);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("Tone", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        // Tapping the row opens the trim dialog and starts playback, which the next two assertions
        // check.
        list.getChildAt(0).performClick();
        idle();
        OfflineAudioFragment fragment = OfflineAudioFragment.instance;
        assertTrue(fragment.songDialog.isShowing());
        assertTrue(OfflineAudioFragment.mediaPlayer.isPlaying());
        // The kept range is 2000 to 5000 ms, so the cut should last 3 s.
        fragment.sliceSeekBar.setLeftProgress(2000);
        fragment.sliceSeekBar.setRightProgress(5000);
        View playPause = fragment.songDialog.findViewById(R.id.playpausebutton);
        // The first tap pauses. The second resumes from the left bound, which the position check
        // at 2000 ms within 50 ms confirms.
        playPause.performClick();
        assertFalse(OfflineAudioFragment.mediaPlayer.isPlaying());
        playPause.performClick();
        idle();
        assertEquals(2000, OfflineAudioFragment.mediaPlayer.getCurrentPosition(), 50);
        // Four seconds of looper time is more than the 3 s range, so playback must already have
        // stopped at the right bound, 5000 ms within 100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(OfflineAudioFragment.mediaPlayer.isPlaying());
        assertEquals(5000, OfflineAudioFragment.mediaPlayer.getCurrentPosition(), 100);
        fragment.songDialog.findViewById(R.id.song_done).performClick();

        // The cut is written on another thread, and the activity finishes only after it is done,
        // so this waits for that.
        waitFor(() -> activity.isFinishing());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File cut = new File(result.getStringExtra("STRING_PATH_SONG"));
        // The cut is always written as temp.mp3 in the save directory, and that file name is
        // returned as the song name.
        assertEquals(new File(AppConfig.saveDirectory, "temp.mp3"), cut);
        assertEquals("temp.mp3", result.getStringExtra("STRING_SONG_NAME"));
        // Worked number: 3 s times 16000 bit/s divided by 8 gives 6000 bytes, allowed to be off by
        // 150.
        assertEquals(3 * 16000 / 8, cut.length(), 150); // 3 s of the 16 kbit/s tone
        MediaDecoder decoded = MediaDecoder.open(cut.getPath(), null);
        // Length in seconds is the frame count times samples per frame, divided by the sample
        // rate.
        double seconds = decoded.getFrameCount() * decoded.getSamplesPerFrame() / (double) decoded.getSampleRate();
        assertEquals(3.0, seconds, 0.1);
    }

    /** Picks the only device song, as listed, and taps Done on its trim dialog. */
    private SongListActivideodownvity cutTheOnlySong(File song) throws Exception {
        deviceSongs(new Object[]{song.getPath(), "Tone", 6084});
        SongListActivideodownvity activity = openSongList(0);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        idle();
        OfflineAudioFragment.instance.songDialog.findViewById(R.id.song_done).performClick();
        return activity;
    }

    @Test
    public void aSongGoneFromStorageIsNotCutAndSaysSo() throws Exception {
        // The media row points at a file that was never written, so the cut fails: a toast reports
        // it and the activity stays open.
        SongListActivideodownvity activity = cutTheOnlySong(new File(tone.getParentFile(), "gone.mp3"));
        waitFor(() -> "The song could not be cut".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aCutThatCannotBeWrittenSaysSo() throws Exception {
        File dir = new File(AppConfig.saveDirectory);
        dir.getParentFile().mkdirs();
        // Its parent folder is made first so the empty file can be written; the file then blocks
        // the folder from being created.
        Files.write(dir.toPath(), new byte[0]); // a file where the cuts' folder should be
        SongListActivideodownvity activity = cutTheOnlySong(tone);
        waitFor(() -> "The cut could not be saved".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPickedSongStaysPickedThroughAParcel() {
        AudioModel song = new AudioModel();
        song.selected = true;
        song.stateFlag = 1;
        // Writing the model and rewinding the parcel to position 0 before reading it back checks
        // what the round trip keeps: selected and stateFlag survive, and selectedFlag comes back
        // as 0.
        Parcel parcel = Parcel.obtain();
        song.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        AudioModel back = AudioModel.CREATOR.createFromParcel(parcel);
        assertTrue(back.selected);
        assertEquals(0, back.selectedFlag);
        assertEquals(1, back.stateFlag);
    }

    @Test
    public void onlineSongsShowOneTabPerCategoryAndADownloadedSongIsUsed() throws Exception {
        SongListActivideodownvity activity = openOnline(startServer());
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // audiostatus.json holds two categories, Happy and Love, which become one tab each in that
        // order. The first tab lists two songs.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("Happy", tabs.getTabAt(0).getText().toString());
        assertEquals("Love", tabs.getTabAt(1).getText().toString());
        RecyclerView list = activity.findViewById(R.id.main_recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(0);
        assertEquals("Morning Tone", ((TextView) row.findViewById(R.id.song_name)).getText().toString());

        row.findViewById(R.id.download_image).performClick();
        // The downloaded file is named after the song title with .mp3, and it has the same length
        // as the tone file.
        waitFor(() -> "Download Successfully".equals(ShadowToast.getTextOfLatestToast()));
        File song = new File(AppConfig.songDirectory, "Morning Tone.mp3");
        assertEquals(tone.length(), song.length());
        // The use button appears only after the download finishes on another thread, so this is
        // polled rather than read at once.
        waitFor(() -> list.getChildAt(0).findViewById(R.id.use_image).getVisibility() == View.VISIBLE);

        list.getChildAt(0).findViewById(R.id.use_image).performClick();
        // Using a downloaded song finishes the list straight away, returning the file path and the
        // title without its extension.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(song.getPath(), shadowOf(activity).getResultIntent().getStringExtra("STRING_PATH_SONG"));
        assertEquals("Morning Tone", shadowOf(activity).getResultIntent().getStringExtra("STRING_SONG_NAME"));
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndSaysSo() throws Exception {
        SongListActivideodownvity activity = openOnline(startServer());
        // Polling for the list view first means the lookup below does not return null while the
        // screen is still loading.
        waitFor(() -> activity.findViewById(R.id.main_recyclerView) != null);
        RecyclerView list = activity.findViewById(R.id.main_recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        // The second row's download fails. The test checks that no file named after it remains and
        // that its download button is still shown.
        list.getChildAt(1).findViewById(R.id.download_image).performClick();
        waitFor(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(AppConfig.songDirectory, "Lost Tone.mp3").exists());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.download_image).getVisibility());
    }

    @Test
    public void aDownloadCutShortLeavesNoFileAndSaysSo() throws Exception {
        // The reply announces the full Content-Length of 12393 bytes but sends only 3000 before
        // try-with-resources closes the socket, so the body ends 9393 bytes short.
        ServerSocket songs = new ServerSocket(0); // sends 3000 of the song's 12393 bytes, then drops
        new Thread(() -> {
            try (ServerSocket ss = songs; Socket s = ss.accept()) {
                // The request is read once before the reply, so the answer comes after the client
                // has sent it.
                s.getInputStream().read(new byte[4096]);
                s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + tone.length() + "\r\n\r\n").getBytes());
                s.getOutputStream().write(Arrays.copyOf(Files.readAllBytes(tone.toPath()), 3000));
            } catch (IOException ignored) {
            }
        }).start();
        File data = new File(tone.getParentFile(), "audiostatus.json");
        // A one-song catalogue, in the same fields as the test catalogue, whose Audio URL points
        // at the socket above.
        Files.write(data.toPath(), ("[{\"ID\": 1, \"Title\": \"Morning Tone\", \"Category\": \"Happy\", \"Audio\": \"http://127.0.0.1:"
                + songs.getLocalPort() + "/tone.mp3\", \"Index Number\": 1, \"Views\": 10, \"Like\": 2}]").getBytes());
        server = new SongsServer(0, data);
        SongListActivideodownvity activity = openOnline("http://127.0.0.1:" + server.port() + "/audiostatus");
        waitFor(() -> activity.findViewById(R.id.main_recyclerView) != null);
        RecyclerView list = activity.findViewById(R.id.main_recyclerView);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.download_image).performClick();
        waitFor(() -> "Download Failed".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(AppConfig.songDirectory, "Morning Tone.mp3").exists());
    }

    @Test
    public void aPreviewLeftForAnotherSongIsReleased() throws Exception {
        // Both songs are placed beforehand under the names that downloads get, so both rows can be
        // previewed without downloading.
        new File(AppConfig.songDirectory).mkdirs();
        Files.copy(tone.toPath(), new File(AppConfig.songDirectory, "Morning Tone.mp3").toPath());
        Files.copy(tone.toPath(), new File(AppConfig.songDirectory, "Lost Tone.mp3").toPath());
        SongListActivideodownvity activity = openOnline(startServer());
        waitFor(() -> activity.findViewById(R.id.main_recyclerView) != null);
        RecyclerView list = activity.findViewById(R.id.main_recyclerView);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.iv_play).performClick();
        // The preview player is a static field of the adapter. The first one is kept to check what
        // happens to it when another row is played.
        MediaPlayer first = OnlineSongAdapter.player;
        assertTrue(first.isPlaying());
        list.getChildAt(1).findViewById(R.id.iv_play).performClick();
        // The END state shows the first player was released when the second row's preview started.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(OnlineSongAdapter.player.isPlaying());
    }

    @Test
    public void withTheServerDownTheErrorIsShown() throws Exception {
        String url = startServer();
        // Stopping the server before the list opens makes the load fail. Clearing the field keeps
        // tearDown from stopping it again.
        server.stop();
        server = null;
        SongListActivideodownvity activity = openOnline(url);
        waitFor(() -> "Please Check Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_internet_connection).getVisibility());
        // On failure the no-connection view is shown and the progress view is gone.
        assertEquals(View.GONE, activity.findViewById(R.id.prog).getVisibility());
    }

    @Test
    public void galleryListsSongsByTitleAndItsPlayerUsesTheOriginal() throws Exception {
        File other = new File(tone.getParentFile(), "b.mp3");
        Files.copy(tone.toPath(), other.toPath(), StandardCopyOption.REPLACE_EXISTING);
        // The rows are given in the order "b song" then "A song", and the stub ignores sorting, so
        // the expected order on screen shows that the gallery sorts by title itself.
        deviceSongs(new Object[]{other.getPath(), "b song", 6084}, new Object[]{tone.getPath(), "A song", 6084});
        SongListActivideodownvity songList = openSongList(0);
        songList.findViewById(R.id.song_gallery).performClick();
        // The song gallery is started from the list and built from the very intent it sent, so the
        // result can later be fed back to the list.
        Intent started = shadowOf(app).getNextStartedActivity();
        SongGalleryActivity gallery = Robolectric.buildActivity(SongGalleryActivity.class, started).setup().get();
        RecyclerView list = gallery.findViewById(R.id.rc_song);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals("A song", ((TextView) list.getChildAt(0).findViewById(R.id.tv_song_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.click).performClick();
        Intent play = shadowOf(gallery).getNextStartedActivityForResult().intent;
        ActivityController<Play_Video_down_Activity> controller = Robolectric.buildActivity(Play_Video_down_Activity.class, play).setup();
        Play_Video_down_Activity player = controller.get();
        // Use Original in the player, then pause, stop and destroy. The assertion after this shows
        // that teardown leaves no updateRunnable pending on the player's handler.
        player.findViewById(R.id.use_original).performClick();
        controller.pause().stop().destroy();
        assertFalse(player.handler.hasCallbacks(player.updateRunnable));
        // The player's result is fed to the gallery, which finishes with the original file's path:
        // tone.mp3, the file behind "A song".
        shadowOf(gallery).receiveResult(play, Activity.RESULT_OK, shadowOf(player).getResultIntent());
        assertTrue(gallery.isFinishing());
        Intent chosen = shadowOf(gallery).getResultIntent();
        assertEquals(tone.getPath(), chosen.getStringExtra("STRING_PATH_SONG"));

        // Passed back through the song list, the name returned is the file name, tone.mp3.
        // Returning straight from the gallery, as in the next test, gives the title instead.
        shadowOf(songList).receiveResult(started, Activity.RESULT_OK, chosen);
        assertTrue(songList.isFinishing());
        assertEquals("tone.mp3", shadowOf(songList).getResultIntent().getStringExtra("STRING_SONG_NAME"));
    }

    @Test
    public void galleryUseOriginalReturnsTheSelectedSong() throws Exception {
        deviceSongs(new Object[]{tone.getPath(), "A song", 6084});
        SongGalleryActivity gallery = Robolectric.buildActivity(SongGalleryActivity.class).setup().get();
        RecyclerView list = gallery.findViewById(R.id.rc_song);
        waitFor(() -> list.getChildCount() == 1);
        // Picking the row, then Choose, then the dialog's negative button returns the selected
        // song with its title as its name.
        list.getChildAt(0).performClick();
        gallery.findViewById(R.id.img_choose_song).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals("A song", shadowOf(gallery).getResultIntent().getStringExtra("STRING_SONG_NAME"));
    }
}
