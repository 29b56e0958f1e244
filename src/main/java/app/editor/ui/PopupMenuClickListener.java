package app.editor.ui;

import a.b.p.l0;

import android.view.View;

import com.eldalor.photovideomaker.photovideomakerwithmusic.R;

/**
 * Opens a video item's popup menu and records the position it was opened for.
 */
public class PopupMenuClickListener implements View.OnClickListener {

    public final VideoListAdapter owner;
    public final int position;

    public PopupMenuClickListener(VideoListAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        VideoListAdapter owner = this.owner;
        int i = position;

        // A null owner raises NullPointerException.
        if (owner == null) {
            throw null;
        }
            a.b.o.c_2 wrapper = new a.b.o.c_2(view.getContext(), R.style.MyPopupMenu);
            l0 popup = new l0(wrapper, view);
            new a.b.o.f_2(popup.a_6).inflate(R.menu.popup_videate, popup.b);
            popup.e = owner;
            if (!popup.d.f()) {
                throw new IllegalStateException("MenuPopupHelper cannot be used without an anchor");
            } else {
                // lastPosition is stored only when the anchor check passes. Otherwise
                // IllegalStateException is thrown and lastPosition is left unchanged.
                owner.lastPosition = i;
            }
    }
}
