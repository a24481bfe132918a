/*
 * Abstract builder for Api.Client objects. Subclasses create the client from a context, a looper,
 * client settings, an options object and two listeners.
 */
package app.ads;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;

import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import com.google.android.gms.common.internal.ClientSettings;

public abstract class ClientBuilder extends Api.AbstractClientBuilder {
    /**
     * Subclasses return the built client. connectedListener hears about a successful connection
     * and failedListener about a failed one.
     */
    public abstract Api.Client buildClient(
        Context context,
        Looper looper,
        ClientSettings data,
        Object options,
        ConnectionCallbacks connectedListener,
        OnConnectionFailedListener failedListener
    );
}
