/*
 * Shows a grid of sticker images taken from the app assets and, on a tap, records the sticker as
 * the most recent one and places it on the slideshow editor. Each list entry is an asset-relative
 * path: binding loads it through Glide, and the click handler opens the same path with the asset
 * manager to decode a bitmap. The adapter reaches a StickerFragment through listener, and through
 * that fragment it reaches the thumb adapter, the recent list and the SlideShowActivity behind
 * stickerMenu. After a click both adapters are reset and redrawn, so the grid stays closed until a
 * category is chosen again.
 */
package app.editor.ui;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.gson.Gson;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.activities.SlideShowActivity;

import app.util.AdUtils;
import app.model.TimelineState;
import com.eldalor.photovideomaker.photovideomakerwithmusic.videodownui.componedfnts.CustomSeekBarVideo;
import app.callbacks.markers.OverlayMarker;
import app.promo.AppPrefs;
import app.slideshow.clip.StickerFragment;
import app.editor.sticker.DrawableSticker;
import app.slideshow.panel.IconPanelView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

/**
 * Sticker adapter.
 */
public final class StickerAdapter extends RecyclerView.Adapter {

    /**
     * Must be a StickerFragment and must be set before any item is tapped: the click handler casts
     * it, and a null listener ends the tap with NullPointerException.
     */
    public StickerHost listener;

    /**
     * Asset-relative image paths. The thumb adapter swaps in the fragment's category lists, so
     * this can be the very list object the fragment keeps, such as its recent list.
     */
    public ArrayList<String> listSticker;

    public Context context;

    /**
     * Implement in [StickerFragment].
     */
    public interface StickerHost {

    }

    /**
     * Instantiates a new StickerAdapter.
     */
    public StickerAdapter(Context context, ArrayList<String> listSticker) {
        // Only context is checked; listSticker is stored as given, and a null list would make
        // getItemCount throw.
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        }
        this.context = context;
        this.listSticker = listSticker;
    }

    @Override
    public int getItemCount() {
        return listSticker.size();
    }

    /**
     * Loads the sticker image from the assets into the item.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder == null) {
            Intrinsics.checkNotNullParameter(null, "viewHolder");
            throw null;
        }
        RequestBuilder<Drawable> builder = Glide.with(context).load(Uri.parse(AdUtils.newBuilder("file:///android_asset/").append(listSticker.get(position)).toString()));
        View itemView = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "viewHolder.itemView");
        builder.into((ImageView) itemView.findViewById(R.id.img_sticker));
        // The holder is its own click listener and reads its adapter position when tapped, so a
        // rebound or moved row still reports the right entry.
        viewHolder.itemView.setOnClickListener((StickerViewHolder) viewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        if (group == null) {
            Intrinsics.checkNotNullParameter(null, "viewGroup");
            throw null;
        }
        View view = AdUtils.inflate(context, R.layout.item_sticker, group, false, "view");
        // Every holder created here is a StickerViewHolder, which the cast in onBindViewHolder
        // relies on.
        return new StickerViewHolder(view);
    }

    /**
     * Only the reference is swapped; the caller must call notifyDataSetChanged for the grid to
     * show the new list, as the thumb click handler does.
     */
    public final void setListSticker(ArrayList<String> list) {
        if (list != null) {
            listSticker = list;
        } else {
            Intrinsics.checkNotNullParameter(null, "<set-?>");
            throw null;
        }
    }

    /**
     * Sticker view holder.
     */
    public final class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Item click: moves the sticker to the front of the recent list and adds it to the slideshow.
         */
        @Override
        public void onClick(View view) {
            StickerHost listener = StickerAdapter.this.listener;
            if (listener != null) {
                int position = getAdapterPosition();
                StickerFragment fragment = (StickerFragment) listener;
                StickerAdapter stickerAdapter = fragment.stickerListAdapter;
                if (stickerAdapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // The entry is read from the adapter the fragment holds, so position must index
                // the list currently shown in the grid.
                Object obj = stickerAdapter.listSticker.get(position);
                Intrinsics.checkNotNullExpressionValue(obj, "stickerAdapter!!.listSticker[position]");
                String sticker = (String) obj;
                StickerThumbAdapter thumbAdapter = fragment.thumbAdapter;
                if (thumbAdapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                // On the recent tab (index 0) the shown list is recentStickers itself, so the
                // tapped entry moves to the front: [a,b,c] with b tapped becomes [a,c] and then
                // [b,a,c]. From any other tab the last entry is dropped to keep the size: [a,b,c]
                // with x becomes [x,a,b]. That branch needs recentStickers to hold at least one
                // entry, or remove throws IndexOutOfBoundsException.
                if (thumbAdapter.selectedIndex == 0) {
                    fragment.recentStickers.remove(position);
                } else {
                    ArrayList<String> arrayList = fragment.recentStickers;
                    arrayList.remove(arrayList.size() - 1);
                }
                fragment.recentStickers.add(0, sticker);
                // The list is saved as a JSON array under RECENT_STICKERS before stickerMenu is
                // checked, so it persists even when no sticker can be added; apply writes in the
                // background.
                String stringJson = new Gson().toJson(fragment.recentStickers);
                AppPrefs appPrefs = AppPrefs.instance;
                Intrinsics.checkNotNullExpressionValue(stringJson, "stringJson");
                SharedPreferences preferences = AppPrefs.preferences;
                // AppPrefs.preferences must have been initialized first, or an
                // UninitializedPropertyAccessException is thrown.
                if (preferences == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("preferences");
                    throw null;
                }
                SharedPreferences.Editor editor = preferences.edit();
                Intrinsics.checkNotNullExpressionValue(editor, "editor");
                editor.putString(AppPrefs.Keys.RECENT_STICKERS, stringJson);
                editor.apply();
                OverlayMarker stickerMenu = fragment.stickerMenu;
                if (stickerMenu != null) {
                    String stickerId = UUID.randomUUID().toString();
                    Intrinsics.checkNotNullExpressionValue(stickerId, "randomUUID.toString()");
                    SlideShowActivity activity = (SlideShowActivity) stickerMenu;
                    // While the preview is running, no sticker is added and a toast is shown
                    // instead; the panel is still closed below.
                    if (!activity.glView.getRunning()) {
                        Resources resources = activity.getResources();
                        Bitmap bitmap = null;
                        // A missing or unreadable asset is only logged, which leaves bitmap null
                        // so that the check below throws NullPointerException.
                        try (InputStream input = activity.getAssets().open(sticker)) {
                            bitmap = BitmapFactory.decodeStream(input);
                        } catch (IOException exception) {
                            exception.printStackTrace();
                        }
                        Intrinsics.checkNotNullExpressionValue(bitmap, "BitmapFactory.decodeStream(inputStream)");
                        BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                        // Each tap gives the sticker a fresh random UUID as its id, so two taps on
                        // the same asset make two separate stickers.
                        DrawableSticker sticker2 = new DrawableSticker(drawable, stickerId);
                        FrameLayout frameLayout = activity.stickerView;
                        if (frameLayout != null) {
                            // The sticker layer is made visible before the sticker is added to it.
                            frameLayout.setVisibility(View.VISIBLE);
                            IconPanelView stickerView = activity.stickerView;
                            if (stickerView == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            stickerView.addSticker(sticker2);
                            // On the timeline it runs three seconds (28 frames each) from the playhead.
                            CustomSeekBarVideo timeline = (CustomSeekBarVideo) activity.findCachedView(R.id.seek_custom);
                            // The start is the seek bar's current progress; with progress 140, the
                            // item covers 140 to 224.
                            long start = timeline.getProgress();
                            TimelineState item = new TimelineState(start, start + 84, sticker2, false);
                            // It takes the first free row, and its box lies under its times there.
                            item.level = timeline.countStickerOverlap(item);
                            Rect box = timeline.rowBox(start, start + 84, item.level);
                            item.box = new TimelineState.Bounds(box.left, box.top, box.right, box.bottom);
                            activity.effectItems.add(item);
                            Intrinsics.checkNotNullExpressionValue(stickerView, "stickerView!!.addSticker(sticker)");
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Toast.makeText(activity, R.string.cannot_add_sticker_when_play_video, Toast.LENGTH_SHORT).show();
                    }
                    // Whether or not a sticker was added, the grid is hidden and no category stays
                    // selected.
                    View findCachedView = (RecyclerView) fragment.findCachedView(R.id.rv_sticker);
                    Intrinsics.checkNotNullExpressionValue(findCachedView, "rv_sticker");
                    findCachedView.setVisibility(View.GONE);
                    StickerThumbAdapter resetThumbAdapter = fragment.thumbAdapter;
                    if (resetThumbAdapter != null) {
                        resetThumbAdapter.selectedIndex = -1;
                        StickerAdapter resetStickerAdapter = fragment.stickerListAdapter;
                        if (resetStickerAdapter != null) {
                            // The reference is replaced with a new empty list rather than cleared,
                            // because the current list may be the fragment's recent list, which
                            // must keep its entries.
                            resetStickerAdapter.listSticker = new ArrayList<>();
                            RecyclerView.Adapter changedThumbAdapter = fragment.thumbAdapter;
                            if (changedThumbAdapter == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            // Both adapters redraw: the thumbs lose their selected image and the
                            // grid binds the empty list.
                            changedThumbAdapter.notifyDataSetChanged();
                            RecyclerView.Adapter changedStickerAdapter = fragment.stickerListAdapter;
                            if (changedStickerAdapter == null) {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                            changedStickerAdapter.notifyDataSetChanged();
                            return;
                        }
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                // A null stickerMenu ends here with NullPointerException, after the recent list
                // has already been saved.
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwNpe();
            throw null;
        }

        public StickerViewHolder(View view) {
            super(view);
        }
    }
}
