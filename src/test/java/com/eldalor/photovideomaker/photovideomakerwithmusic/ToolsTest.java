/*
 * Exercises the slideshow editor's Edit-tab tools and its theme tab under Robolectric, on an
 * editor opened with three generated 40×30 PNGs. setUp runs async tasks inline, makes every media
 * source report 60 000 ms, opens the editor through EditorTest and pauses the preview, because
 * tools are refused while it plays. Most steps go through tap or click: each clicks, idles the
 * main looper and drains the GL queue with EditorTest.drainGl, so the renderer's slides reflect
 * the change before assertions read them. Timeline tests draw CustomSeekBarVideo and feed it
 * synthetic touches whose pixel positions come from timeToPixel.
 */
package com.eldalor.photovideomaker.photovideomakerwithmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.videntiryy.ImageSlideObj;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.MyCreationActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomSeekBarVideo;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import app.model.TimelineState;
import app.model.TrackState;
import app.model.TransitionObj;
import app.promo.AppPrefs;
import app.promo.config.StorageInitializer;
import app.slideshow.clip.SlideEditClipFragment;
import app.slideshow.clip.TransitionFragment;
import app.slideshow.panel.SubtitleSticker;
import app.slideshow.render.SlideShowRenderer;
import app.sticker.StickerItem;

/** The Edit tab's tools and the theme tab, in an editor opened on three photos. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h1200dp")
public class ToolsTest {
    /**
     * The draft test replaces this with the reopened editor, so helpers always read the field
     * rather than a captured copy.
     */
    private SlideShowActivity editor;
    /**
     * Cached from the first editor; after the draft reopens, that test reads the new editor's
     * renderer directly instead.
     */
    private SlideShowRenderer render;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Running async tasks on the calling thread makes background work finish inside the click
        // that starts it; the thumbnail test swaps in a holding executor instead.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Every media source reports a 60 000 ms duration and zero preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        ArrayList<String> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            // Each photo goes under DCIM/Tools on external storage, and the folder is created
            // before writing.
            File file = new File(Environment.getExternalStorageDirectory(), "DCIM/Tools/p" + i + ".png");
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // A 40×30 size lets width tell the sides apart: the clip test reads width 30 after
                // its edits and 40 after cancel.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(file.getPath());
        }
        // the folder picker sets up the app's folders (theme music) before the editor opens
        StorageInitializer.initialize(app);
        editor = EditorTest.openEditor(app, photos);
        idle();
        render = editor.glView.getRender();
        // the preview starts playing: the tools are used paused
        play(false);
    }

    private void play(boolean on) {
        // The play button toggles, so it is clicked only when the running state differs from the
        // one wanted.
        if (editor.glView.getRunning() != on) {
            click(editor.findViewById(R.id.img_play));
        }
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /** Item at a list position, with the list laid out wide enough to hold it. */
    static View item(View list, int position) {
        RecyclerView recycler = (RecyclerView) list;
        // An exact 6000 px width with a 3000 px height cap lets a horizontal list bind every item,
        // so findViewHolderForAdapterPosition returns a holder even for positions past the real
        // screen width.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 6000, recycler.getMeasuredHeight());
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(View list, int position) {
        tap(editor, list, position);
    }

    static void tap(SlideShowActivity editor, View list, int position) {
        View item = item(list, position);
        // Some rows put their click handler on a child with the id item; other rows are clicked on
        // the row view itself.
        View target = item.findViewById(R.id.item);
        (target != null ? target : item).performClick();
        // Idle, drain GL, idle again: main-thread work from the click can queue GL work, and GL
        // results can post back to the main thread.
        shadowOf(Looper.getMainLooper()).idle();
        EditorTest.drainGl(editor);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a tool of the Edit tab: 0 title, 1 transition, 2 clip, 3 filter, 4 subtitle, 5 sticker. */
    private void tool(int position) {
        // The position indexes the Edit fragment's tool list.
        tap(editor.editFragment.getView().findViewById(R.id.rc_edittool), position);
    }

    private void click(View view) {
        // Unlike tap, there is no second idle after draining GL, and the view is clicked as given.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        EditorTest.drainGl(editor);
    }

    /**
     * The timeline as the screen draws it, then a finger at x, y (x in strip pixels from time 0)
     * moved by dx and lifted: a tap when dx is 0.
     */
    private CustomSeekBarVideo touch(float x, float y, float dx) {
        CustomSeekBarVideo timeline = editor.findViewById(R.id.seek_custom);
        // Drawing into a throwaway bitmap of the view's own size runs the draw pass before any
        // touch is dispatched.
        timeline.draw(new Canvas(Bitmap.createBitmap(timeline.getWidth(), timeline.getHeight(), Bitmap.Config.ARGB_8888)));
        // time 0 lies the shown time left of the playhead, which stands a quarter in
        x += timeline.getWidth() / 4f - timeline.timeToPixel(timeline.getProgress());
        long t = SystemClock.uptimeMillis();
        // Down, a move at +50 ms and an up at +60 ms share one down time; with dx 0 the move stays
        // in place, so the sequence reads as a tap.
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        timeline.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
        return timeline;
    }

    /**
     * Sums every renderer slide's duration; the clip test uses it to check that the whole sequence
     * grows by exactly one slide's change.
     */
    private float total() {
        float sum = 0;
        for (ImageSlideObj slide : render.imageSlides) {
            sum += slide.duration;
        }
        return sum;
    }

    @Test
    public void clipEditChangesSlideTwoAndCancelRestoresIt() {
        tool(2);
        SlideEditClipFragment clip = editor.clipFragment;
        View panel = clip.getView();
        // Picks the second slide in the clip panel's image list, then keeps the total and a copy
        // of that slide for the cancel checks.
        tap(panel.findViewById(R.id.rc_image_editClip), 1);
        float before = total();
        ImageSlideObj old = render.imageSlides.get(1).copy();

        tap(panel.findViewById(R.id.rc_editClip), 0);
        ((SeekBar) panel.findViewById(R.id.sb_duration)).setProgress(13);
        // Applying here commits the duration before the other options are tapped.
        click(editor.findViewById(R.id.tv_apply));
        // Options 1, 2 and 4 plus colour swatch 2 are applied together; the asserts read them as a
        // layer index one higher, a bitmap width of 30 instead of 40, a changed speed, a hidden
        // slide and the swatch colour, without tying each option to one effect.
        tap(panel.findViewById(R.id.rc_editClip), 1);
        tap(panel.findViewById(R.id.rc_editClip), 2);
        tap(panel.findViewById(R.id.rc_editClip), 4);
        item(panel.findViewById(R.id.rc_color), 2).findViewById(R.id.color_on).performClick();
        click(editor.findViewById(R.id.tv_apply));

        ImageSlideObj slide = render.imageSlides.get(1);
        assertEquals(3.25f, slide.duration, 0);
        assertEquals(old.layerIndex + 1, slide.layerIndex);
        assertEquals(30, render.images.get(1).getWidth());
        assertNotEquals(old.speed, slide.speed, 0);
        assertFalse(slide.visible);
        assertEquals(0xfff44336, slide.colorIndex);
        assertEquals(before + 1.25f, total(), 0.001);

        // Cancel brings back the slide's duration, speed, visibility and bitmap width and the old
        // total, undoing edits applied while the panel was open.
        click(editor.findViewById(R.id.tv_cancel_apply));
        slide = render.imageSlides.get(1);
        assertEquals(old.duration, slide.duration, 0);
        assertEquals(old.speed, slide.speed, 0);
        assertTrue(slide.visible);
        assertEquals(40, render.images.get(1).getWidth());
        assertEquals(before, total(), 0.001);
    }

    @Test
    public void transitionForOneGapThenAllThenRandom() {
        tool(1);
        TransitionFragment transitions = editor.transitionFragment;
        View top = transitions.getView().findViewById(R.id.rc_top);
        // Item 3 sets the zoom transition on the selected gap only: slide 0 gets it and slide 1
        // keeps its own.
        tap(top, 3);
        assertEquals(R.raw.fragment_transition_zoom, render.imageSlides.get(0).transitionRes);
        assertNotEquals(R.raw.fragment_transition_zoom, render.imageSlides.get(1).transitionRes);

        // Apply all copies it to both gaps between the three slides, and each thumbnail's
        // sortIndex records list position 3.
        click(transitions.getView().findViewById(R.id.apply_all));
        for (int gap = 0; gap < 2; gap++) {
            assertEquals(R.raw.fragment_transition_zoom, render.imageSlides.get(gap).transitionRes);
            assertEquals(3, transitions.imageAdapter.slides.get(gap).sortIndex);
        }

        // Item 1 chooses at random for each gap; every result must be one of the 16 entries in
        // items 2 to 17 (subList(2, 18)).
        tap(top, 1);
        ArrayList<Integer> offered = new ArrayList<>();
        for (TransitionObj transition : transitions.transitionItems.subList(2, 18)) {
            offered.add(transition.resFragment);
        }
        for (int gap = 0; gap < 2; gap++) {
            assertTrue(offered.contains(render.imageSlides.get(gap).transitionRes));
        }
    }

    @Test
    public void onTheLastSlideOnlyTheLastTransitionTappedIsMarked() {
        tool(1);
        TransitionFragment transitions = editor.transitionFragment;
        View top = transitions.getView().findViewById(R.id.rc_top);
        // With the last slide (index 2) selected, tapping 3 then 5 must leave only 5 marked, both
        // in every item's status flag and in every row's img_selected visibility.
        tap(transitions.getView().findViewById(R.id.rc_image), 2);
        tap(top, 3);
        tap(top, 5);
        for (int i = 0; i < transitions.transitionItems.size(); i++) {
            assertEquals(i == 5, transitions.transitionItems.get(i).status);
            assertEquals(i == 5 ? View.VISIBLE : View.GONE, item(top, i).findViewById(R.id.img_selected).getVisibility());
        }
    }

    @Test
    public void transitionThumbnailsReachTheListAndStopWhenThePickerCloses() {
        ArrayList<Runnable> held = new ArrayList<>();
        // Held tasks wait in this list, so the test chooses when thumbnail work runs.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        tool(1);
        // Apply closes the picker before its task runs; the held task is then run against the
        // detached fragment, and it must finish without failing.
        click(editor.findViewById(R.id.tv_apply));
        assertFalse(editor.transitionFragment.isAdded());
        held.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();

        tool(1);
        ArrayList<Object> thumbs = new ArrayList<>();
        editor.transitionFragment.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                thumbs.add(payload);
            }
        });
        // remove(0) takes the oldest held task; the first one is already used, so this is the task
        // queued by the second opening.
        held.remove(0).run();
        shadowOf(Looper.getMainLooper()).idle();
        // The task sends 19 range-change notifications to the adapter, and the payload for
        // position 3 is a Bitmap.
        assertEquals(19, thumbs.size());
        assertTrue(thumbs.get(3) instanceof Bitmap);
    }

    @Test
    public void filterForOneSlideThenAll() {
        tool(3);
        View fragment = editor.filterFragment.getView();
        // Item 4 applies hudson to the selected slide, slide 0, only; apply all then copies it to
        // all three.
        tap(fragment.findViewById(R.id.rc_top), 4);
        assertEquals(R.raw.fragment_filter_hudson, render.imageSlides.get(0).filterRes);
        assertNotEquals(R.raw.fragment_filter_hudson, render.imageSlides.get(2).filterRes);
        click(fragment.findViewById(R.id.apply_all));
        for (ImageSlideObj slide : render.imageSlides) {
            assertEquals(R.raw.fragment_filter_hudson, slide.filterRes);
        }
    }

    @Test
    public void titleIsCutTo15AndReachesTheRenderer() {
        tool(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_title_video)).setText("A summer in Rome 2024");
        click(dialog.findViewById(R.id.tv_next));
        // The 21-character input keeps its first 15 characters, both in the editor's title and in
        // the renderer's title config.
        assertEquals("A summer in Rom", editor.title);
        assertEquals("A summer in Rom", render.getTitleConfig().title);
    }

    @Test
    public void subtitleAddFontColourAndTimes() {
        tool(4);
        click(editor.findViewById(R.id.img_add_effect));
        Dialog input = ShadowDialog.getLatestDialog();
        // Confirming an empty input shows the at-least-one-character toast and leaves the dialog
        // open for another try.
        click(input.findViewById(R.id.tv_next));
        assertEquals(editor.getString(R.string.subtitle_at_least_1_character), ShadowToast.getTextOfLatestToast());
        ((EditText) input.findViewById(R.id.edt_title_video)).setText("Hello");
        click(input.findViewById(R.id.tv_next));
        // After "Hello" the sticker view holds a SubtitleSticker, track 0's settings point to it,
        // and its track spans 84 in endTime minus startTime.
        SubtitleSticker subtitle = (SubtitleSticker) editor.stickerView.stickers.get(0);
        assertEquals("Hello", subtitle.text);
        assertEquals(subtitle, editor.trackList.get(0).settings);
        assertEquals(84, editor.trackList.get(0).endTime - editor.trackList.get(0).startTime);

        View options = editor.subtitleFragment.getView();
        click(options.findViewById(R.id.layout_font));
        Dialog fonts = ShadowDialog.getLatestDialog();
        // Font row 5's radio button and Next give the subtitle paint a typeface.
        item(fonts.findViewById(R.id.rv_font), 5).findViewById(R.id.rb_font).performClick();
        click(fonts.findViewById(R.id.tv_next));
        assertNotEquals(null, subtitle.paint.getTypeface());
        click(options.findViewById(R.id.layout_color));
        // The third swatch in the colour dialog's row sets the paint colour.
        click(((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_color)).getChildAt(2));
        assertEquals(0xfff44336, subtitle.paint.getColor());

        // a second one from the same time: each has a box under its times, on rows 1 and 2
        click(editor.findViewById(R.id.img_add_effect));
        input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_title_video)).setText("Second");
        click(input.findViewById(R.id.tv_next));
        TrackState first = editor.trackList.get(0);
        TrackState second = editor.trackList.get(1);
        CustomSeekBarVideo timeline = editor.findViewById(R.id.seek_custom);
        // Indexes 1 and 2 are the rows; box edges are timeToPixel of the start and end times, cut
        // to int.
        assertEquals(1, first.index);
        assertEquals(2, second.index);
        assertEquals((int) timeline.timeToPixel(second.startTime), second.box.left);
        assertEquals((int) timeline.timeToPixel(second.endTime), second.box.right);
        assertTrue(second.box.top >= first.box.bottom);

        // a tap on the second box picks it, and its left thumb dragged 1 s right moves its start
        touch((second.box.left + second.box.right) / 2f, (second.box.top + second.box.bottom) / 2f, 0);
        // A tap at the box centre selects it by sticker id and puts both thumbs on the box top,
        // the left one at the box's left edge.
        assertEquals(second.settings.stickerId, timeline.getChooseSubtitleId());
        assertEquals(second.box.left, timeline.getPointLeft().x);
        assertEquals(second.box.top, timeline.getPointLeft().y);
        assertEquals(second.box.top, timeline.getPointRight().y);
        long start = second.startTime;
        // The drag starts 4 px inside the left thumb and moves timeToPixel(28) px; the start must
        // move by 28 within 3, and the box's left edge must follow the thumb.
        touch(timeline.getPointLeft().x + 4, timeline.getPointLeft().y + 4, timeline.timeToPixel(28));
        assertEquals(start + 28, second.startTime, 3);
        assertEquals(timeline.getPointLeft().x, second.box.left);
    }

    @Test
    public void stickerAddedKeptInRecentsAndDeleted() {
        tool(5);
        View fragment = editor.stickerFragment.getView();
        // Category 1, sticker 3 adds one sticker and one timeline effect, and puts its asset path
        // first in the JSON recents list stored under the first recents key.
        tap(fragment.findViewById(R.id.rv_sticker_thumb), 1);
        tap(fragment.findViewById(R.id.rv_sticker), 3);
        assertEquals(1, editor.stickerView.stickers.size());
        assertEquals(1, editor.effectItems.size());
        String recent = AppPrefs.preferences.getString(AppPrefs.recentListKey.getFirst(), "");
        assertTrue(recent.startsWith("[\"stickers/emoji/ic_04.png\""));

        StickerItem sticker = editor.stickerView.stickers.get(0);
        // A down then an up at the sticker's first vertex (corner[0], corner[1]) removes it, so
        // that corner works as the delete handle.
        float[] corner = sticker.getVertices();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            editor.stickerView.onTouchEvent(MotionEvent.obtain(now, now, action, corner[0], corner[1], 0));
        }
        assertTrue(editor.stickerView.stickers.isEmpty());

        // a second one from the same time: each has a box under its times, on rows 1 and 2
        tap(fragment.findViewById(R.id.rv_sticker_thumb), 1);
        tap(fragment.findViewById(R.id.rv_sticker), 3);
        TimelineState first = editor.effectItems.get(0);
        TimelineState second = editor.effectItems.get(1);
        CustomSeekBarVideo timeline = editor.findViewById(R.id.seek_custom);
        // Levels 1 and 2 are the rows; the first box's edges are timeToPixel of its times, cut to
        // int.
        assertEquals(1, first.level);
        assertEquals(2, second.level);
        assertEquals((int) timeline.timeToPixel(first.startTime), first.box.left);
        assertEquals((int) timeline.timeToPixel(first.endTime), first.box.right);
        assertTrue(second.box.top >= first.box.bottom);

        // a tap on the first box picks it, and its right thumb dragged 1 s left moves its end
        touch((first.box.left + first.box.right) / 2f, (first.box.top + first.box.bottom) / 2f, 0);
        // A tap at the first box's centre selects it by sticker id and puts both thumbs on its
        // top.
        assertEquals(first.sticker.stickerId, timeline.getChooseStickerId());
        assertEquals(first.box.top, timeline.getPointLeft().y);
        assertEquals(first.box.top, timeline.getPointRight().y);
        long end = first.endTime;
        // Dragging the right thumb left by timeToPixel(28) px must pull the end in by 28 within
        // 10.
        touch(timeline.getPointRight().x + 4, timeline.getPointRight().y + 4, -timeline.timeToPixel(28));
        assertEquals(end - 28, first.endTime, 10);
    }

    @Test
    public void themeSetsDurationsTransitionsAndFilters() {
        ((TabLayout) editor.findViewById(R.id.tab_layout)).getTabAt(2).select();
        // Selecting tab 2 and idling attaches the theme fragment, so its view exists before the
        // list is read.
        shadowOf(Looper.getMainLooper()).idle();
        View themes = editor.getTabAdapter().getItem(2).getView();
        tap(themes.findViewById(R.id.rc_theme), 1);
        // Theme 1 sets durations 2.5 and 3 on the first two slides, the gradient-zoom transition
        // on slide 0 and the candy filter on slide 2; these values are read from the editor's own
        // slide list, not the renderer's.
        assertEquals(2.5f, editor.imageSlides.get(0).duration, 0);
        assertEquals(3f, editor.imageSlides.get(1).duration, 0);
        assertEquals(R.raw.fragment_transition_gradient_zoom, editor.imageSlides.get(0).transitionRes);
        assertEquals(R.raw.fragment_filter_candy, editor.imageSlides.get(2).filterRes);
    }

    @Test
    public void tappingTheChosenThemeAgainKeepsItsMark() {
        themeSetsDurationsTransitionsAndFilters();
        View list = editor.getTabAdapter().getItem(2).getView().findViewById(R.id.rc_theme);
        // Tapping the chosen theme a second time must leave its row marked, not clear it.
        tap(list, 1);
        assertEquals(View.VISIBLE, item(list, 1).findViewById(R.id.img_selected).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aShownColourCircleRedrawsInItsNewColour() {
        tool(2);
        View panel = editor.clipFragment.getView();
        tap(panel.findViewById(R.id.rc_editClip), 4);
        View circle = item(panel.findViewById(R.id.rc_color), 2).findViewById(R.id.color_on);
        Bitmap shown = Bitmap.createBitmap(circle.getWidth(), circle.getHeight(), Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(shown));
        circle.setBackgroundColor(0xff123456);
        circle.draw(new Canvas(shown));
        assertEquals(0xff123456, shown.getPixel(circle.getWidth() / 2, circle.getHeight() / 2));
    }

    @Test
    public void aThemedDraftReopensWithItsThemeAndMusic() {
        themeSetsDurationsTransitionsAndFilters();
        String music = editor.audioInfo.label;
        // The theme set music whose label ends in birthday.m4a; the draft must bring back that
        // label along with durations, transition and filter.
        assertTrue(music.endsWith("birthday.m4a"));
        click(editor.findViewById(R.id.tv_save));
        // Saving as a draft, then opening it from My Creation through the next started intent,
        // builds a fresh editor that replaces the field.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_draft).performClick();
        MyCreationActivity creations = Robolectric.buildActivity(MyCreationActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        creations.findViewById(R.id.layout_draft).performClick();
        editor = EditorTest.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        idle();
        assertEquals(2.5f, editor.imageSlides.get(0).duration, 0);
        assertEquals(R.raw.fragment_transition_gradient_zoom, editor.glView.getRender().imageSlides.get(0).transitionRes);
        assertEquals(R.raw.fragment_filter_candy, editor.glView.getRender().imageSlides.get(2).filterRes);
        assertEquals(music, editor.glView.audio.label);
        // The title config reads the theme's image path and title transition only after the GL
        // queue is drained.
        EditorTest.drainGl(editor);
        assertEquals("themes/titles/img_birthday.png", editor.glView.getRender().titleConfig.title);
        assertEquals(R.raw.fragment_title_transition_rotate, editor.glView.getRender().titleConfig.transition);
    }

    @Test
    public void toolsAreRefusedWhilePlaying() {
        play(true);
        // While the preview plays, the clip tool shows the refusal toast, and its fragment is
        // either never made or not attached.
        tool(2);
        assertEquals(editor.getString(R.string.cannot_edit_video_when_play_video), ShadowToast.getTextOfLatestToast());
        assertTrue(editor.clipFragment == null || !editor.clipFragment.isAdded());
    }
}
