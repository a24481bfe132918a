package app.ads;

import l6.a_2;

public interface ConnectionClient extends a_2 {
    /**
     * Extends a_2 with a way to disconnect.
     */
    void disconnect();
}
