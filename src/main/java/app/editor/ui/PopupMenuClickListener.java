/*
 * Opens a themed popup menu at the tapped view for one list row, sends its item clicks to the
 * owning VideoListAdapter, and stores the row's position in owner.lastPosition.
 */
package app.editor.ui;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.PopupMenu;

import android.view.View;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

public class PopupMenuClickListener implements View.OnClickListener {

    public final VideoListAdapter owner;
    /**
     * Fixed at construction, so each row needs its own listener instance.
     */
    public final int position;

    public PopupMenuClickListener(VideoListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (owner == null) {
            throw null;
        }
            ContextThemeWrapper wrapper = new ContextThemeWrapper(view.getContext(), R.style.MyPopupMenu);
            PopupMenu popup = new PopupMenu(wrapper, view);
            popup.getMenuInflater().inflate(R.menu.popup_videate, popup.getMenu());
            popup.setOnMenuItemClickListener(owner);
            popup.show();
            owner.lastPosition = position;
    }
}
