package app.garvirix

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import androidx.work.Logger
import androidx.work.WorkInfo
import androidx.work.impl.constraints.ConstraintsState
import androidx.work.impl.constraints.NetworkState
import androidx.work.impl.constraints.trackers.ConstraintTracker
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
     * The listener form always uses kind 1, so target is a (ConstraintsState) -> Unit.
     */
    constructor(listener: (ConstraintsState) -> Unit) : this(1, listener)

    /** The call service's form: kind 0 flushes its event queue when a network comes up. */
    constructor(service: BratevanCallService) : this(KIND_CALL_SERVICE, service)

    override fun onAvailable(network: Network) {
        when (kind) {
            // Kind 0 needs target to be a BratevanCallService, or this cast throws. Kinds 1 and 2
            // take no action here.
            KIND_CALL_SERVICE -> (target as BratevanCallService).flushEventQueue()
            else -> super.onAvailable(network)
        }
    }

    override fun onCapabilitiesChanged(
        network: Network,
        networkCapabilities: NetworkCapabilities,
    ) {
        when (kind) {
            1 -> {
                Logger.get()
                (target as (ConstraintsState) -> Unit).invoke(
                    ConstraintsState.ConstraintsMet,
                )
            }
            2 -> {
                Logger.get()
                val tracker = target as ConstraintTracker<NetworkState>
                tracker.state = (
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        // The third argument is inverted: true when the network is metered.
                        NetworkState(
                            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET),
                            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED),
                            !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED),
                            networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING),
                        )
                    } else {
                        // Below Android P the capabilities are not read. The state is read from
                        // the connectivity manager instead.
                        tracker.readSystemState()
                    }
                )
            }

            else -> super.onCapabilitiesChanged(network, networkCapabilities)
        }
    }

    override fun onLost(network: Network) {
        when (kind) {
            1 -> {
                Logger.get()
                (target as (ConstraintsState) -> Unit).invoke(
                    ConstraintsState.ConstraintsNotMet(WorkInfo.STOP_REASON_CONSTRAINT_CONNECTIVITY),
                )
            }
            2 -> {
                Logger.get()
                val tracker = target as ConstraintTracker<NetworkState>
                // A lost network gets the same connectivity-manager state as the pre-P
                // capabilities path.
                tracker.state = tracker.readSystemState()
            }
            else -> super.onLost(network)
        }
    }

    companion object {
        const val KIND_CALL_SERVICE = 0
    }
}
