/*
 * Robolectric tests for the My Creations screen, opened from the main menu, and the video viewer
 * it starts: listing order and labels, sharing through the FileProvider, deleting from the viewer
 * and from the list menu, a denied storage permission and the saved-draft card. The tall screen
 * qualifier gives the list room for every row a test reads. setUp clears FileProvider's cached
 * roots, grants storage permissions, creates the video folder and runs paused AsyncTasks inline.
 * The video helper writes zero-filled files with a chosen size and age and registers a 5 s
 * duration for each.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.chosimgeviy.Photo_From_Gallery_Selectino_Activity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.MyCreationActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.Activity_Main;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.launchvideodowners.View_Video_Activity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.editor.ui.VideoListAdapter;
import app.promo.AppConfig;
import app.promo.AppPrefs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class MyCreationsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps its roots for the process, but each test has its own storage folder
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is private and static, so it is reached by reflection and emptied before each
        // test.
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(AppConfig.videoDir).mkdirs();
        // the storage set-up task runs at once, so its refresh lands before the screen is read
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A video of the given size and age (minutes) in the output folder, 5 s long. */
    private File video(String name, int kb, int minutesAgo) throws Exception {
        File file = new File(AppConfig.videoDir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The file holds kb * 1024 zero bytes, so 20 gives 20480 bytes, shown as "20 KB".
            out.write(new byte[kb * 1024]);
        }
        // The long literal keeps the millisecond arithmetic in long; the age sets the listing
        // order.
        file.setLastModified(System.currentTimeMillis() - minutesAgo * 60_000L);
        // Robolectric returns this duration for the path, so the list shows "0:05".
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");
        return file;
    }

    /** My Creations, opened from the main menu's button. */
    private MyCreationActivity openMyCreations() {
        Activity_Main menu = Robolectric.buildActivity(Activity_Main.class).setup().get();
        menu.findViewById(R.id.btn_my_creations).performClick();
        // Checks that the menu button targets My Creations, then builds that activity from the
        // same intent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MyCreationActivity.class.getName(), intent.getComponent().getClassName());
        MyCreationActivity activity = Robolectric.buildActivity(MyCreationActivity.class, intent).setup().get();
        // Lets posted work, such as the list refresh, run before the caller reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private RecyclerView list(MyCreationActivity activity) {
        return activity.findViewById(R.id.rv_video);
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private View_Video_Activity viewer(Intent intent) {
        View_Video_Activity viewer = Robolectric.buildActivity(View_Video_Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    @Test
    public void noVideosShowsCreateScreenWhoseButtonOpensThePicker() {
        MyCreationActivity activity = openMyCreations();
        View create = activity.findViewById(R.id.btn_create);
        create.performClick();
        assertEquals(Photo_From_Gallery_Selectino_Activity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videosAreListedNewestFirstWithNamesAndSizes() throws Exception {
        // Ages are 30, 1 and 10 minutes, so the newest-first order is new, mid, old. The sizes 20,
        // 30 and 10 KB show that each row's size follows its own file, not its position.
        video("old.mp4", 10, 30);
        video("new.mp4", 20, 1);
        video("mid.mp4", 30, 10);
        RecyclerView list = list(openMyCreations());
        assertEquals(3, list.getChildCount());
        String[] names = {"new.mp4", "mid.mp4", "old.mp4"};
        String[] sizes = {"20 KB", "30 KB", "10 KB"};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(list.getChildAt(i), R.id.tv_video_name));
            assertEquals(sizes[i], text(list.getChildAt(i), R.id.file_size));
        }
        assertEquals("0:05", text(list.getChildAt(0), R.id.duration));
    }

    @Test
    public void tappingAVideoOpensTheViewerWhoseShareOffersAChooserWithIt() throws Exception {
        File file = video("clip.mp4", 4, 1);
        list(openMyCreations()).getChildAt(0).findViewById(R.id.img_play).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(View_Video_Activity.class.getName(), intent.getComponent().getClassName());
        // The viewer gets the video through the path_name extra and plays that same path.
        assertEquals(file.getPath(), intent.getStringExtra("path_name"));
        View_Video_Activity viewer = viewer(intent);
        assertEquals(file.getPath(), shadowOf((android.widget.VideoView) viewer.findViewById(R.id.video_view)).getVideoPath());
        viewer.findViewById(R.id.btn_share).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", send.getType());
        // The shared stream is a content URI from the FileProvider whose authority is the package
        // name plus ".provider", not a file URI.
        assertEquals(FileProvider.getUriForFile(app, app.getPackageName() + ".provider", file), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareAndMessagingShareOfAFreshExportGoThroughTheFileProvider() throws Exception {
        File file = video("export.mp4", 4, 1);
        View_Video_Activity viewer = viewer(new Intent(app, View_Video_Activity.class)
                .putExtra(Intent.EXTRA_TEXT, file.getPath()).putExtra("path_name", file.getPath()).putExtra("delete", "yes"));
        viewer.findViewById(R.id.btn_share).performClick();
        Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(app.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/export.mp4"));
        // Each messaging button also starts an intent that wraps a send intent, and that send
        // carries the same content URI as Share.
        for (int button : new int[]{R.id.btn_whatsapp, R.id.btn_facebook, R.id.btn_instagram}) {
            viewer.findViewById(button).performClick();
            send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void viewerDeleteKeepsTheFileOnNoAndRemovesItAndReturnsOnYes() throws Exception {
        File file = video("clip.mp4", 4, 1);
        View_Video_Activity viewer = viewer(new Intent(app, View_Video_Activity.class)
                .putExtra(Intent.EXTRA_TEXT, file.getPath()).putExtra("path_name", file.getPath()).putExtra("delete", "no"));
        viewer.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(file.exists());
        assertFalse(viewer.isFinishing());
        viewer.findViewById(R.id.btn_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void deletingFromTheListMenuRemovesTheVideoFromFolderAndList() throws Exception {
        File older = video("older.mp4", 4, 10);
        File newer = video("newer.mp4", 4, 1);
        MyCreationActivity activity = openMyCreations();
        RecyclerView list = list(activity);
        // Rows are newest first, so row 1 is the older video. Its More button is tapped, then the
        // delete item is handed to the adapter directly as a RoboMenuItem.
        list.getChildAt(1).findViewById(R.id.item_more).performClick();
        VideoListAdapter adapter = (VideoListAdapter) list.getAdapter();
        adapter.onMenuItemClick(new RoboMenuItem(R.id.delete));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(older.exists());
        assertTrue(newer.exists());
        assertEquals(1, list.getChildCount());
        assertEquals("newer.mp4", text(list.getChildAt(0), R.id.tv_video_name));
    }

    @Test
    public void anEntryThatCannotBeDeletedStaysListedAndTheToastSaysSo() throws Exception {
        File folder = new File(AppConfig.videoDir, "folder");
        // mkdirs makes both folder and inner.mp4 directories, so folder is a non-empty directory.
        // Its 10-minute age puts it second, after the 1-minute clip.
        new File(folder, "inner.mp4").mkdirs();
        folder.setLastModified(System.currentTimeMillis() - 600_000L);
        video("clip.mp4", 4, 1);
        RecyclerView list = list(openMyCreations());
        list.getChildAt(1).findViewById(R.id.item_more).performClick();
        ((VideoListAdapter) list.getAdapter()).onMenuItemClick(new RoboMenuItem(R.id.delete));
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(folder.exists());
        assertEquals(2, list.getChildCount());
        // The entry stays in the folder and the list, and a toast reports the failure.
        assertEquals("Video Does Not Delete...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deniedStoragePermissionIsNotAskedForAgain() {
        shadowOf(app).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyCreationActivity activity = openMyCreations();
        Object request = shadowOf(activity).getLastRequestedPermission();
        // The denial is answered for request code 111 with -1, PERMISSION_DENIED, for both
        // permissions. The last requested permission is unchanged afterwards, so no new request
        // was made, and the base folder still exists as a directory.
        activity.onRequestPermissionsResult(111, activity.getPermissions(), new int[]{-1, -1});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(request, shadowOf(activity).getLastRequestedPermission());
        assertTrue(new File(AppConfig.basePath).isDirectory());
    }

    @Test
    public void savedDraftShowsItsCardWhichReopensTheEditorOrIsDeleted() {
        // With a draft stored, the card is shown. Tapping it opens the editor with
        // STRING_EDIT_DRAFT set to true, and its delete button hides the card and clears the
        // stored draft.
        AppPrefs.setDraft("{\"thumbPath\":\"\",\"createdTime\":0}");
        MyCreationActivity activity = openMyCreations();
        View card = activity.findViewById(R.id.layout_draft);
        assertEquals(View.VISIBLE, card.getVisibility());
        card.performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("STRING_EDIT_DRAFT", false));
        activity.findViewById(R.id.img_delete).performClick();
        assertEquals(View.GONE, card.getVisibility());
        assertEquals("", AppPrefs.getDraft());
    }
}
