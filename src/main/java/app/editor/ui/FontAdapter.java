/*
 * Shows each font asset path as a radio button drawn in that font and keeps at most one row
 * checked. selectedIndex is the shared state: onBindViewHolder checks the row whose adapter
 * position equals it. A tap in FontViewHolder stores the tapped position there and rebinds every
 * row.
 */
package app.editor.ui;

import kotlin.jvm.internal.Intrinsics;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.recyclerview.widget.RecyclerView;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

import app.util.AdUtils;

import java.util.ArrayList;

public final class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    /**
     * Defaults to 0, so the first font starts checked; it holds a row position, not a path.
     */
    public int selectedIndex;
    /**
     * Asset-relative paths handed to Typeface.createFromAsset.
     */
    public ArrayList<String> fontPaths;

    public FontAdapter(Context context, ArrayList<String> fontPaths) {
        // A null list fails the Kotlin check here, so getItemCount never sees null.
        if (fontPaths == null) {
            Intrinsics.checkNotNullParameter(null, "listFont");
            throw null;
        }

        this.context = context;
        this.fontPaths = fontPaths;
    }

    @Override
    public int getItemCount() {
        return fontPaths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FontViewHolder viewHolder = (FontViewHolder) holder;
        if (viewHolder == null) {
            Intrinsics.checkNotNullParameter(null, "holder");
            throw null;
        }
        View itemView1 = ((FontViewHolder) holder).itemView;
        Intrinsics.checkNotNullExpressionValue(itemView1, "holder.itemView");

       int selectedIndex = this.selectedIndex;
        RadioButton itemView2 = (AppCompatRadioButton) itemView1.findViewById(R.id.rb_font);
        Intrinsics.checkNotNullExpressionValue(itemView2, "holder.itemView.rb_font");
        boolean z = true;

        // Example: with selectedIndex 2, only the row at adapter position 2 gets true; every other
        // row is set to false, which also clears a check left on a recycled row.
        if (selectedIndex != viewHolder.getAdapterPosition()) {
            z = false;
        }

        itemView2.setChecked(z);
        View itemView3 = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView3, "holder.itemView");
        RadioButton itemView = (AppCompatRadioButton) itemView3.findViewById(R.id.rb_font);
        Intrinsics.checkNotNullExpressionValue(itemView, "holder.itemView.rb_font");
        // The typeface is built from assets on every bind, with position as the index into
        // fontPaths; createFromAsset throws if the path is not in the assets.
        itemView.setTypeface(Typeface.createFromAsset(context.getAssets(), fontPaths.get(position)));
        View itemView4 = viewHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView4, "holder.itemView");
        ((AppCompatRadioButton) itemView4.findViewById(R.id.rb_font)).setOnClickListener(viewHolder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewGroup == null) {
            Intrinsics.checkNotNullParameter(null, "viewGroup");
            throw null;
        }
        Context paramContext = context;

        View view = AdUtils.inflate(paramContext, R.layout.item_font, viewGroup, false, "view");
        return new FontViewHolder(view);
    }

    public final class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public FontViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * notifyDataSetChanged rebinds all rows, so the old row unchecks and the tapped one
         * checks; a tap on a removed row stores NO_POSITION (-1), and then no row is checked.
         */
        @Override
        public void onClick(View view) {
            selectedIndex = getAdapterPosition();
            FontAdapter.this.notifyDataSetChanged();
        }
    }
}
