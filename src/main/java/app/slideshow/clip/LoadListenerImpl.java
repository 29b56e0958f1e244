package app.slideshow.clip;

/**
 * Holds no state and adds nothing to LoadListener.
 */
public final class LoadListenerImpl implements TransitionFragment.LoadListener {

    public LoadListenerImpl(TransitionFragment fragment) {
    }
}
