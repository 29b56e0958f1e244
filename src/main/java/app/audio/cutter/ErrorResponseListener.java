package app.audio.cutter;

import b.b.b.o;

/**
 * Holds the online songs fragment it was created for, nothing more.
 */
public class ErrorResponseListener implements o.a_2 {

    public final OnlineSongsFragment target;

    public ErrorResponseListener(OnlineSongsFragment target) {
        this.target = target;
    }
}
