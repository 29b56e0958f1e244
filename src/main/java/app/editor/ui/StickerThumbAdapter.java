/*
 * Shows the row of sticker category thumbnails and decides which sticker list the neighbouring
 * grid displays. selectedIndex is -1 when no category is open and otherwise holds the open
 * position. StickerAdapter, reaching this adapter through the StickerFragment, resets it to -1
 * after a sticker is chosen. Tapping a thumb either closes the open category or opens the tapped
 * one, handing the matching fragment list to the fragment's sticker adapter. It then redraws both
 * adapters so the selected thumb image and the grid follow the new state.
 */
package app.editor.ui;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

import app.util.AdUtils;
import app.model.StickerTab;
import app.slideshow.clip.StickerFragment;

import java.util.ArrayList;

/**
 * Each row is one category; the row at selectedIndex is drawn with its selected image.
 */
public final class StickerThumbAdapter extends RecyclerView.Adapter {

    /**
     * Used both for the Glide requests and for inflating the rows.
     */
    public Context context;

    /**
     * Each StickerTab holds two drawable resource ids that are passed to Glide: thumb for the normal
     * thumb, thumbClick for the selected one.
     */
    public ArrayList<StickerTab> listThumb;

    /**
     * Must be a StickerFragment set before any tap: the click handler casts it, and a null
     * listener ends every tap with NullPointerException.
     */
    public ThumbHost listener;

    /**
     * Written by this adapter's click handler and by StickerAdapter's click handler, each time
     * followed by a redraw of both adapters.
     */
    public int selectedIndex = -1;

    /**
     * Implement in [StickerFragment].
     */
    public interface ThumbHost {

    }

    /**
     * Both arguments are required; a null context or list throws NullPointerException.
     */
    public StickerThumbAdapter(Context context, ArrayList<StickerTab> listThumbSticker) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(null, "context");
            throw null;
        } else if (listThumbSticker == null) {
            Intrinsics.checkNotNullParameter(null, "listThumbSticker");
            throw null;
        } else {
            this.context = context;
            this.listThumb = listThumbSticker;
        }
    }

    @Override
    public int getItemCount() {
        return listThumb.size();
    }

    /**
     * Shows the selected thumb image for the selected category and the normal one otherwise.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (holder != null) {
            holder.getAdapterPosition();
            // The row's current adapter position is compared with selectedIndex, while the image
            // comes from entry i.
            if (this.selectedIndex == holder.getAdapterPosition()) {
                RequestBuilder<Drawable> builder = Glide.with(context).load(Integer.valueOf(listThumb.get(i).thumbClick));
                View itemView = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
                builder.into((AppCompatImageView) itemView.findViewById(R.id.img_thumb));
            } else {
                RequestBuilder<Drawable> builder2 = Glide.with(context).load(Integer.valueOf(listThumb.get(i).thumb));
                View itemView = holder.itemView;
                Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView");
                builder2.into((AppCompatImageView) itemView.findViewById(R.id.img_thumb));
            }
            // The holder itself handles taps and reads its position at tap time.
            holder.itemView.setOnClickListener((ThumbViewHolder) holder);
        } else {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int i) {
        if (group == null) {
            Intrinsics.checkNotNullParameter(null, "viewGroup");
            throw null;
        }
        // Every holder created here is a ThumbViewHolder, which the cast in onBindViewHolder
        // relies on.
        View view = AdUtils.inflate(context, R.layout.item_cker_thumb, group, false, "view");
        return new ThumbViewHolder(view);
    }

    /**
     * Thumb view holder.
     */
    public final class ThumbViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Item click: hides the sticker list when the selected category is clicked again,
         * otherwise shows the stickers of the clicked category.
         */
        @Override
        public void onClick(View view) {
            ThumbHost listener = StickerThumbAdapter.this.listener;
            if (listener != null) {
                // Position 0 is the recent list and 1 to 5 are emoji, summer, love, text and
                // birthday. A higher position is still marked selected and shows the grid, but it
                // leaves the grid's list unchanged.
                int position = getAdapterPosition();
                StickerFragment fragment = (StickerFragment) listener;
                StickerThumbAdapter thumbAdapter = fragment.thumbAdapter;
                if (thumbAdapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                } else if (position == thumbAdapter.selectedIndex) {
                    // Tapping the open category again closes it: the grid is hidden, selectedIndex
                    // becomes -1, and the sticker list is replaced with a new empty one so the
                    // fragment's own lists keep their entries.
                    View findCachedView = (RecyclerView) fragment.findCachedView(R.id.rv_sticker);
                    Intrinsics.checkNotNullExpressionValue(findCachedView, "rv_sticker");
                    findCachedView.setVisibility(View.GONE);
                    StickerThumbAdapter resetThumbAdapter = fragment.thumbAdapter;
                    if (resetThumbAdapter != null) {
                        resetThumbAdapter.selectedIndex = -1;
                        StickerAdapter resetStickerAdapter = fragment.stickerListAdapter;
                        if (resetStickerAdapter != null) {
                            resetStickerAdapter.listSticker = new ArrayList<>();
                        } else {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                } else {
                    // Any other tap opens that category; for example, with selectedIndex 2,
                    // tapping 4 sets it to 4 and shows textStickers.
                    View findCachedView2 = (RecyclerView) fragment.findCachedView(R.id.rv_sticker);
                    Intrinsics.checkNotNullExpressionValue(findCachedView2, "rv_sticker");
                    findCachedView2.setVisibility(View.VISIBLE);
                    StickerThumbAdapter selectedThumbAdapter = fragment.thumbAdapter;
                    if (selectedThumbAdapter != null) {
                        selectedThumbAdapter.selectedIndex = position;
                        if (position != 0) {
                            if (position == 1) {
                                StickerAdapter emojiAdapter = fragment.stickerListAdapter;
                                if (emojiAdapter != null) {
                                    // The fragment's list object itself is handed over, not a copy
                                    // made here.
                                    emojiAdapter.setListSticker(fragment.emojiStickers);
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            } else if (position == 2) {
                                StickerAdapter summerAdapter = fragment.stickerListAdapter;
                                if (summerAdapter != null) {
                                    summerAdapter.setListSticker(fragment.summerStickers);
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            } else if (position == 3) {
                                StickerAdapter loveAdapter = fragment.stickerListAdapter;
                                if (loveAdapter != null) {
                                    loveAdapter.setListSticker(fragment.loveStickers);
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            } else if (position == 4) {
                                StickerAdapter textAdapter = fragment.stickerListAdapter;
                                if (textAdapter != null) {
                                    textAdapter.setListSticker(fragment.textStickers);
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            } else if (position == 5) {
                                StickerAdapter birthdayAdapter = fragment.stickerListAdapter;
                                if (birthdayAdapter != null) {
                                    birthdayAdapter.setListSticker(fragment.birthdayStickers);
                                } else {
                                    Intrinsics.throwNpe();
                                    throw null;
                                }
                            }
                        } else {
                            StickerAdapter recentAdapter = fragment.stickerListAdapter;
                            if (recentAdapter != null) {
                                // Showing recentStickers itself lets StickerAdapter's click
                                // handler remove the tapped position from that same list.
                                recentAdapter.setListSticker(fragment.recentStickers);
                            } else {
                                Intrinsics.throwNpe();
                                throw null;
                            }
                        }
                    } else {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                }
                // Both adapters redraw after either branch: the thumbs switch between their normal
                // and selected images, and the grid binds its new list.
                RecyclerView.Adapter changedThumbAdapter = fragment.thumbAdapter;
                if (changedThumbAdapter == null) {
                    Intrinsics.throwNpe();
                    throw null;
                }
                changedThumbAdapter.notifyDataSetChanged();
                RecyclerView.Adapter changedStickerAdapter = fragment.stickerListAdapter;
                if (changedStickerAdapter != null) {
                    changedStickerAdapter.notifyDataSetChanged();
                } else {
                    Intrinsics.throwNpe();
                    throw null;
                }
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }

        public ThumbViewHolder(View view) {
            super(view);
        }
    }
}
