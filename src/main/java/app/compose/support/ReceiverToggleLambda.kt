package app.compose.support

import android.content.Context

import androidx.work.impl.background.systemalarm.RescheduleReceiver
import androidx.work.impl.utils.setComponentEnabled

/**
 * Mode 0 comes from the toggle constructor and mode 1 from the context constructor.
 */
internal class ReceiverToggleLambda private constructor(
    private val mode: Int,
    private val target: Any
) : suspend (Any?) -> Unit {
    /**
     * Only used in mode 0; with the context constructor it stays false.
     */
    private var enabled: Boolean = false

    constructor(toggle: ReceiverToggle, enabled: Boolean) : this(0, toggle) {
        this.enabled = enabled
    }

    constructor(context: Context) : this(1, context)

    override suspend fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val toggle = target as ReceiverToggle
                // The job is cancelled only when switching off an active toggle that is not
                // pending.
                if (!enabled && !toggle.pending && toggle.active) {
                    toggle.job?.cancel()
                }
                // active is updated and onChanged is called even when no job was cancelled.
                toggle.active = enabled
                (toggle.onChanged as Function0<*>?)?.invoke()
            }
            else -> {
                // stanje pride kot argument
                setComponentEnabled(
                    target as Context,
                    RescheduleReceiver::class.java,
                    p1 as Boolean,
                )
            }
        }
    }
}
