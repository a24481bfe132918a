package app.ads;

import com.google.android.gms.common.api.Api;

public interface ConnectionClient extends Api.Client {
    /**
     * Extends Api.Client with a way to disconnect.
     */
    void disconnect();
}
