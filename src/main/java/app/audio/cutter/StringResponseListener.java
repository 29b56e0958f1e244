package app.audio.cutter;

import b.b.b.o;

/**
 * Holds the online songs fragment it was created for, nothing more.
 */
public class StringResponseListener implements o.b_2<String> {

    public final OnlineSongsFragment target;

    public StringResponseListener(OnlineSongsFragment target) {
        this.target = target;
    }
}
