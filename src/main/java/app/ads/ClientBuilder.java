package app.ads;

import android.content.Context;
import android.os.Looper;

import i5.r_2;

import l6.a_2;

import l6.c_2;

import l6.d_2;

import q5.l_2;

public abstract class ClientBuilder extends r_2 {
    /**
     * Subclasses return the client; both listeners are given at build time.
     */
    public abstract a_2 buildClient(
        Context context,
        Looper looper,
        l_2 data,
        Object options,
        c_2 connectedListener,
        d_2 failedListener
    );
}
