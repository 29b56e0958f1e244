/*
 * Drives the app's image-picking and arranging screens under Robolectric against a fake media
 * provider registered under the MediaStore authority. setUp fills the provider with five images in
 * two buckets, each backed by a real file on external storage. Tests open a screen with open(),
 * then act on it through clicks or raw MotionEvents on its RecyclerViews. They then read the next
 * started activity intent, the result intent, the latest toast or adapter state. AsyncTask work
 * runs inline and the main looper is idled after each action, so assertions see a settled UI.
 * Every expected order follows from the datetaken values given in setUp.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.chosimgeviy.Photo_From_Gallery_Selectino_Activity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.ChooseImageActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SwapActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.Activity_Main;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.promo.AppConfig;
import app.promo.AppPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class PickersTest {
    /**
     * File contents shared by every fake photo written in photo().
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    private Application app;
    /** Alpha (bucket 1): a1, a2; Beta (bucket 2): b1, b2, b3; newest first: b2, a2, b1, a1, b3. */
    private String a1, a2, b1, b2, b3;

    /** The device's media provider: one table of image rows. */
    public static class MediaRows extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) opens an in-memory database, so rows live only as long as
         * this provider instance, which setUp builds again for each test.
         */
        SQLiteDatabase db;
        /**
         * Static so a test can reach the cursor of the most recent query after the screen has used
         * it, for example to check that it was closed.
         */
        static Cursor last;

        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // Columns carry the MediaStore image column names, so the projections, selections and
            // sort orders the screens pass resolve against this table.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT, bucket_display_name TEXT, datetaken INTEGER)");
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI is ignored: every query reads the images table, passing the caller's
            // projection, selection and sort order straight to SQLite.
            return last = db.query("images", projection, selection, args, null, null, order);
        }

        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the given URI, as a content provider insert normally
            // returns.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        public String getType(Uri uri) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // AsyncTask work now runs synchronously on the calling thread, so media loading has
        // finished by the time open() returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Registering under MediaStore.AUTHORITY routes content resolver calls on MediaStore URIs
        // to MediaRows.
        Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY);
        // The datetaken values set the newest-first order b2 (500), a2 (400), b1 (300), a1 (200),
        // b3 (100).
        a1 = photo("1", "Alpha", "a1", 200);
        a2 = photo("1", "Alpha", "a2", 400);
        b1 = photo("2", "Beta", "b1", 300);
        b2 = photo("2", "Beta", "b2", 500);
        b3 = photo("2", "Beta", "b3", 100);
    }

    private String photo(String bucketId, String bucket, String name, long taken) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + bucket + "/" + name + ".png");
        // Files.write fails when the parent folder is missing, so the DCIM/<bucket> folders are
        // created first.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), PNG);
        ContentValues row = new ContentValues();
        row.put("_data", file.getPath());
        row.put("bucket_id", bucketId);
        row.put("bucket_display_name", bucket);
        row.put("datetaken", taken);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        // The returned path is the _data value, which is what the screens report as selected
        // paths.
        return file.getPath();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible; the idle then runs
        // work posted to the main thread during those steps.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent started(Class<?> type) {
        // Pops the oldest unread started intent; if nothing was started it is null and the next
        // line fails the test.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private void touch(RecyclerView list, int action, long down, long at, float x, float y) {
        // The event goes through the list's own dispatch, so its touch handling sees it as a real
        // gesture.
        list.dispatchTouchEvent(MotionEvent.obtain(down, at, action, x, y, 0));
    }

    private void tap(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        View item = list.getLayoutManager().findViewByPosition(position);
        // getX and getY are relative to the parent, here the list, so this is the item's centre in
        // the list's coordinates.
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, t, t, x, y);
        // Up follows down by 10 ms with the same down time, a short tap rather than a long press.
        touch(list, MotionEvent.ACTION_UP, t, t + 10, x, y);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Long-press the item at from, then drag it onto its neighbour at to. */
    private void drag(Activity activity, int listId, int from, int to) {
        RecyclerView list = activity.findViewById(listId);
        View a = list.getLayoutManager().findViewByPosition(from), b = list.getLayoutManager().findViewByPosition(to);
        float x = a.getX() + a.getWidth() / 2f, y = a.getY() + a.getHeight() / 2f;
        float dx = b.getX() - a.getX(), dy = b.getY() - a.getY();
        long t = SystemClock.uptimeMillis();
        touch(list, MotionEvent.ACTION_DOWN, t, t, x, y);
        // Holding still for a second passes the platform long-press timeout, so the list starts a
        // drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long now = SystemClock.uptimeMillis();
        // A move halfway, then one to 1.2 times the offset, so the dragged item passes over its
        // neighbour's position.
        touch(list, MotionEvent.ACTION_MOVE, t, now, x + dx / 2, y + dy / 2);
        touch(list, MotionEvent.ACTION_MOVE, t, now + 10, x + dx * 1.2f, y + dy * 1.2f);
        touch(list, MotionEvent.ACTION_UP, t, now + 20, x + dx * 1.2f, y + dy * 1.2f);
        // Lets the drop and any animations settle before the test reads the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private void assertToast(int id) {
        assertEquals(app.getString(id), ShadowToast.getTextOfLatestToast());
    }

    private void assertCapToast() {
        // Tests that pass INT_LIST_IMAGE_SIZE 13 expect two picks to be accepted and the third to
        // raise this text.
        assertEquals(app.getString(R.string.you_only_select_max) + " 2 " + app.getString(R.string.images) + "!",
                ShadowToast.getTextOfLatestToast());
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String text(Activity activity, int id) {
        // Searching from the decor view finds the id anywhere in the window.
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void folderPickerPicksAcrossFoldersReordersAndReachesTheArrangeScreen() {
        Activity_Main menu = open(Activity_Main.class, new Intent());
        menu.findViewById(R.id.btn_start).performClick();
        Photo_From_Gallery_Selectino_Activity picker = open(Photo_From_Gallery_Selectino_Activity.class,
                started(Photo_From_Gallery_Selectino_Activity.class));
        // Opening the picker leaves music1.mp3 under AppConfig.basePath.
        assertTrue(new File(AppConfig.basePath, "music1.mp3").exists());
        picker.findViewById(R.id.next_layout).performClick();
        assertToast(R.string.please_select_an_image);

        // Beta's photos first (its newest photo is the newest): b2, b1, b3
        tap(picker, R.id.rcvphotos, 1);
        picker.findViewById(R.id.next_layout).performClick();
        assertToast(R.string.please_select_at_least_2_images);
        // Position 0 in Beta is b2, so the selection becomes b1, b2.
        tap(picker, R.id.rcvphotos, 0);
        // Folder 1 is Alpha, listed newest first as a2, a1, so the next tap at position 1 picks
        // a1.
        tap(picker, R.id.rcvfolder, 1);
        tap(picker, R.id.rcvphotos, 1);
        // Selections keep tap order: b1, then b2, then a1.
        assertEquals(Arrays.asList(b1, b2, a1), Photo_From_Gallery_Selectino_Activity.selectedPaths);
        assertEquals("(3)", text(picker, R.id.count_textview));

        // Dragging the first selected item onto the second swaps them, giving b2, b1, a1.
        drag(picker, R.id.rcvselected, 0, 1);
        picker.findViewById(R.id.next_layout).performClick();
        Intent arrange = started(SwapActivity.class);
        assertEquals(Arrays.asList(b2, b1, a1), arrange.getStringArrayListExtra("STRING_PATH_IMAGES"));
        SwapActivity swap = open(SwapActivity.class, arrange);
        assertEquals(Arrays.asList(b2, b1, a1), swap.imageSelectedAdapter.paths);
    }

    @Test
    public void addingToAVideoHoldsTheCallersCapAndReturnsThePaths() {
        // Adding to an existing video with 13 images already in it.
        Intent intent = new Intent(app, Photo_From_Gallery_Selectino_Activity.class)
                .setAction("ACTION_ADD_NEW_IMAGE").putExtra("INT_LIST_IMAGE_SIZE", 13);
        Photo_From_Gallery_Selectino_Activity picker = open(Photo_From_Gallery_Selectino_Activity.class, intent);
        tap(picker, R.id.rcvphotos, 0);
        tap(picker, R.id.rcvphotos, 1);
        // Beta lists b2, b1, b3; this third pick, b3, is refused at the cap.
        tap(picker, R.id.rcvphotos, 2);
        assertCapToast();
        picker.findViewById(R.id.next_layout).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Next returns the picks as a result instead of starting another screen.
        assertEquals(Arrays.asList(b2, b1), shadowOf(picker).getResultIntent().getStringArrayListExtra("STRING_PATH_IMAGES"));

        Photo_From_Gallery_Selectino_Activity again = open(Photo_From_Gallery_Selectino_Activity.class, intent);
        // With nothing picked, back closes the picker.
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    private ChooseImageActivity albumPicker(int alreadyInVideo) {
        // alreadyInVideo is sent as INT_LIST_IMAGE_SIZE, the number of images the video holds
        // already.
        return open(ChooseImageActivity.class, new Intent(app, ChooseImageActivity.class)
                .putExtra("INT_LIST_IMAGE_SIZE", alreadyInVideo));
    }

    private void pick(ChooseImageActivity activity, int position) {
        RecyclerView grid = activity.findViewById(R.id.rc_images);
        // performClick reaches the item's click listener directly, without touch dispatch.
        grid.getLayoutManager().findViewByPosition(position).findViewById(R.id.item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void albumPickerShowsCountsAndHoldsTheCap() {
        ChooseImageActivity activity = albumPicker(13);
        RecyclerView albums = activity.findViewById(R.id.rc_albums);
        // Beta comes first with 3 images; Alpha follows with 2.
        assertEquals("Beta", text(albums.getChildAt(0), R.id.tv_name_album));
        assertEquals("( 3 images )", text(albums.getChildAt(0), R.id.tv_image_length));
        assertEquals("( 2 images )", text(albums.getChildAt(1), R.id.tv_image_length));

        pick(activity, 0);
        // Switches the grid to Alpha, listed as a2, a1.
        albums.getChildAt(1).findViewById(R.id.item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick(activity, 0);
        // a1 is refused as the third pick, leaving b2 from Beta and a2 from Alpha.
        pick(activity, 1);
        assertCapToast();
        assertEquals(Arrays.asList(b2, a2), activity.imageSelectedAdapter.paths);
        assertEquals("2 " + app.getString(R.string.photos_selected), text(activity, R.id.txt_number_frame));
    }

    @Test
    public void albumPickerUnpicksAtTheCapAndClosesItsCursor() {
        ChooseImageActivity activity = albumPicker(13);
        // The cursor used to load the media is closed once the screen has loaded.
        assertTrue(MediaRows.last.isClosed());
        pick(activity, 0);
        pick(activity, 1);
        // At the cap, tapping a picked image still removes it (b2) rather than raising the cap
        // toast.
        pick(activity, 0);
        assertEquals(Arrays.asList(b1), activity.imageSelectedAdapter.paths);
    }

    @Test
    public void unpickingRemovesThatImageNotTheOneAtItsGridPosition() {
        ChooseImageActivity activity = albumPicker(0);
        // Picks b3, then b2; the third call taps b3 again and removes b3, not whatever sits at
        // strip position 2.
        pick(activity, 2);
        pick(activity, 0);
        pick(activity, 2);
        assertEquals(Arrays.asList(b2), activity.imageSelectedAdapter.paths);
        // deleting from the strip un-picks it in the grid, so the next tap picks it again
        RecyclerView strip = activity.findViewById(R.id.rc_image_selected);
        // Child 0 of the strip holds b2, the only pick left.
        strip.getChildAt(0).findViewById(R.id.img_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap picks b2 again, so the list still reads b2 alone.
        pick(activity, 0);
        assertEquals(Arrays.asList(b2), activity.imageSelectedAdapter.paths);
    }

    private SwapActivity arrange(String swap, String... paths) {
        // With swap "yes" Next hands the list back as a result; with "no" it goes on to the ratio
        // dialog.
        return open(SwapActivity.class, new Intent(app, SwapActivity.class).putExtra("swap", swap)
                .putStringArrayListExtra("STRING_PATH_IMAGES", new ArrayList<>(Arrays.asList(paths))));
    }

    @Test
    public void arrangeThenRatioStartsTheEditorWithTheOrderedPathsAndStoresTheRatio() {
        SwapActivity swap = arrange("no", a1, a2, b1, b2);
        RecyclerView grid = swap.findViewById(R.id.rc_image_selected);
        // Deleting b2 at position 3 leaves a1, a2, b1; the drag then swaps the first two into a2,
        // a1, b1.
        grid.getLayoutManager().findViewByPosition(3).findViewById(R.id.img_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        drag(swap, R.id.rc_image_selected, 0, 1);
        swap.findViewById(R.id.tv_next).performClick();

        android.app.Dialog ratio = ShadowDialog.getLatestDialog();
        ratio.findViewById(R.id.rb_43).performClick();
        ratio.findViewById(R.id.tv_ok).performClick();
        Intent editor = started(SlideShowActivity.class);
        assertEquals(Arrays.asList(a2, a1, b1), editor.getStringArrayListExtra("STRING_PATH_IMAGES"));
        // No title has been entered, so the editor gets an empty one.
        assertEquals("", editor.getStringExtra("STRING_TITLE_VIDEO"));
        // Choosing the 4:3 button stores 4/3 as the ratio.
        assertEquals(4f / 3f, AppPrefs.getRatio(), 0f);

        swap.findViewById(R.id.tv_next).performClick();
        // Opening the dialog again preselects the stored ratio.
        assertTrue(((CompoundButton) ShadowDialog.getLatestDialog().findViewById(R.id.rb_43)).isChecked());
    }

    @Test
    public void arrangeNeedsTwoImagesAndOtherwiseReturnsTheList() {
        SwapActivity one = arrange("no", a1);
        one.findViewById(R.id.tv_next).performClick();
        // A single image cannot go forward.
        assertToast(R.string.please_select_at_least_2_images);

        SwapActivity back = arrange("yes", b1, a1);
        back.findViewById(R.id.tv_next).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(back).getResultCode());
        // The list comes back in the order given, unchanged.
        assertEquals(Arrays.asList(b1, a1), shadowOf(back).getResultIntent().getStringArrayListExtra("STRING_PATH_IMAGES"));
    }
}
