package app.garvirix

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import com.bratevan.app.telephony.BratevanCallService

/**
 * A [ConnectivityManager.NetworkCallback] whose reaction depends on [kind]:
 * 0 notifies a [BratevanCallService], 1 passes a state to a listener,
 * 2 refreshes a network state tracker.
 */
class CallNetworkCallback(
    val kind: Int,
    val target: Any,
) : ConnectivityManager.NetworkCallback() {
    /**
     * The listener form always uses kind 1, so target is an h3.k_2.
     */
    constructor(listener: h3.k_2) : this(1, listener)

    override fun onAvailable(network: Network) {
        when (kind) {
            // Kind 0 needs target to be a BratevanCallService, or this cast throws. Kinds 1 and 2
            // take no action here.
            KIND_DEFAULT -> (target as BratevanCallService).flushEventQueue()
            else -> super.onAvailable(network)
        }
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities,
    ) {
        when (kind) {
            1 -> {
                h5.t_2.c()
                (target as h3.k_2).invoke(
                    m5.a_2.a,
                )
            }
            2 -> {
                h5.t_2.c()
                val tracker = target as o5.g_2
                tracker.d(
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // The third argument is inverted: true when the network is metered.
                        m5.e_2(
                            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET),
                            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
                            !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED),
                            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING),
                        )
                    } else {
                        // Below Android P the capabilities are not read. The state is rebuilt from
                        // tracker.f instead.
                        o5.h_2.a(tracker.f)
                    },
                )
            }

            else -> super.onCapabilitiesChanged(network, networkCapabilities)
        }
    }

    override fun onLost(network: Network) {
        when (kind) {
            1 -> {
                h5.t_2.c()
                (target as h3.k_2).invoke(
                    m5.b_2(7),
                )
            }
            2 -> {
                h5.t_2.c()
                val tracker = target as o5.g_2
                // A lost network gets the same tracker.f-based state as the pre-P capabilities
                // path.
                tracker.d(o5.h_2.a(tracker.f))
            }
            else -> super.onLost(network)
        }
    }

    companion object {
        const val KIND_DEFAULT = 0
    }
}
