package app.slideshow.clip;

import android.graphics.Bitmap;

import kotlin.Pair;

/**
 * Hands each decoded thumbnail to the fragment's transition list, at its index.
 */
public final class LoadListenerImpl implements TransitionFragment.LoadListener {
    public final TransitionFragment fragment;

    public LoadListenerImpl(TransitionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(Pair<Integer, Bitmap> thumb) {
        this.fragment.adapter.notifyItemChanged(thumb.getFirst(), thumb.getSecond());
    }
}
