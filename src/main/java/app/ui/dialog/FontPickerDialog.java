/*
 * Shows a two-column grid of font asset paths and, when the choose button is tapped, applies the
 * selected font to a text sticker. The click reads the adapter's selected index, then looks
 * through the activity's track list for the first track whose sticker id equals the listener
 * fragment's subtitleId. It loads the typeface from assets, sets it on that sticker's paint and
 * refreshes it in the sticker panel. The fragment's fontDialog is dismissed whether or not a track
 * matched. The listener must be a SubtitleFragment whose subtitleHolder is the slideshow activity.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.markers.SubtitleMarker;
import app.editor.ui.FontAdapter;
import app.model.TrackState;
import app.slideshow.clip.SubtitleFragment;
import app.slideshow.panel.SubtitleSticker;
import app.slideshow.panel.IconPanelView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.TextViewBold;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Dialog for picking the font of a text sticker.
 */
public final class FontPickerDialog extends BaseDialog implements View.OnClickListener {

    /**
     * The same list object is handed to the adapter in initViews and filled in setupWindow, so the
     * adapter shows whatever paths the list holds.
     */
    public ArrayList<String> fontList = new ArrayList<>();
    /**
     * Created in initViews; its selectedIndex picks the entry of fontList applied on click.
     */
    public FontAdapter adapter;
    /**
     * Must be a SubtitleFragment before the choose button is tapped, or the click fails with an
     * exception.
     */
    public FontPickerListener listener;

    @Override
    public int getLayout() {
        return R.layout.dialog_pick_font;
    }

    @Override
    public void initViews() {
        ((TextViewBold) findViewById(R.id.tv_next)).setText(getContext().getString(R.string.choose));

        ((RecyclerView) findViewById(R.id.rv_font)).setHasFixedSize(true);

        RecyclerView rvLayout = (RecyclerView) findViewById(R.id.rv_font);
        Intrinsics.checkExpressionValueIsNotNull(rvLayout, "rv_font");
        // Two columns; with the ten paths added in setupWindow this makes five rows.
        rvLayout.setLayoutManager(new GridLayoutManager(getContext(), 2));

        Context context = getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "context");
        adapter = new FontAdapter(context, fontList);

        RecyclerView rvAdapter = (RecyclerView) findViewById(R.id.rv_font);
        Intrinsics.checkExpressionValueIsNotNull(rvAdapter, "rv_font");
        rvAdapter.setAdapter(adapter);
    }

    @Override
    public void bindClicks() {
        ((TextViewBold) findViewById(R.id.tv_next)).setOnClickListener(this);
    }

    @Override
    public void onCreateExtra() {

    }

    /**
     * Only the choose button is bound, so every click here means "apply the selected font".
     */
    @Override
    public void onClick(View view) {
        FontPickerListener listener = this.listener;
        if (listener == null) {
            Intrinsics.throwNpe();
            throw null;
        }

        Intrinsics.checkExpressionValueIsNotNull(view, "it");

        ArrayList<String> fontList = this.fontList;
        FontAdapter adapter = this.adapter;
        if (adapter == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // selectedIndex must lie between 0 and fontList.size() - 1; any other value throws
        // IndexOutOfBoundsException.
        Object font = fontList.get(adapter.selectedIndex);
        Intrinsics.checkExpressionValueIsNotNull(font, "listFont[adapter!!.checkIndex]");
        String fontPath = (String) font;
        SubtitleFragment fragment = (SubtitleFragment) listener;
        SubtitleMarker markerListener = fragment.subtitleHolder;
        if (markerListener == null) {
            // A missing subtitleHolder is reported as an uninitialized "listener" property instead
            // of a plain NullPointerException.
            Intrinsics.throwUninitializedPropertyAccessException("listener");
            throw null;
        }
        String stickerId = fragment.subtitleId;
        SlideShowActivity activity = (SlideShowActivity) markerListener;
        Intrinsics.checkParameterIsNotNull(stickerId, "stickerId");
        ArrayList<TrackState> trackList = activity.trackList;
        if (trackList == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        // Find the track that shows this sticker
        ArrayList<TrackState> matches = new ArrayList<>();
        for (TrackState track : trackList) {
            // areEqual compares with null safety, so a track whose sticker id is null never
            // matches a non-null stickerId.
            if (Intrinsics.areEqual(track.settings.id, stickerId)) {
                matches.add(track);
            }
        }
        if (!matches.isEmpty()) {
            // Only the first match is used; any later track with the same id keeps its font.
            TrackState track = matches.get(0);
            SubtitleSticker settings = track.settings;
            // createFromAsset throws if the path is not a font file in the app's assets.
            Typeface typeface = Typeface.createFromAsset(activity.getAssets(), fontPath);
            settings.paint.setTypeface(typeface);
            IconPanelView iconPanel = activity.stickerView;
            if (iconPanel == null) {
                Intrinsics.throwNpe();
                throw null;
            }
            // Updates the existing panel item in place after its paint has changed.
            iconPanel.updateItem(track.settings);
        }
        // Dismisses the fragment's fontDialog, which is expected to be this dialog, even when no
        // track matched.
        fragment.fontDialog.dismiss();
    }

    @Override
    public void setupWindow() {
        // Pre-fill the font list
        fontList.addAll(new ArrayList<String>(){
            {
                add("fonts/SFUInsigniaRegular_0.TTF");
                add("fonts/SFURhythmRegular_0.ttf");
                add("fonts/SVN-Nexa Rush Handmade Extended_0.ttf");
                add("fonts/SVN-Posterizer KG Inline_0.otf");
                add("fonts/UTM Camellia_0.ttf");
                add("fonts/UTM Nyala_0.ttf");
                add("fonts/UTM Swashes_0.ttf");
                add("fonts/UVF Daddys Girl_0.otf");
                add("fonts/VL_Authentica Regular_0.otf");
                add("fonts/UTM Avo.ttf");
            }

        });


        Window window = getWindow();
        if (window == null) {
            Intrinsics.throwNpe();
            throw null;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * stickerId is only null-checked and not stored; the sticker edited on click is found through
     * the listener fragment's subtitleId.
     */
    public FontPickerDialog(Context context, String stickerId) {
        super(context);
        Intrinsics.checkParameterIsNotNull(stickerId, "stickerId");
    }

    /**
     * Callback for the chosen font.
     */
    public interface FontPickerListener {
     
    }

}
