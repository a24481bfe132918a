@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.compose.support

import android.content.Context
import androidx.activity.OnBackPressedCallback
import internals.PrivateFields
import internals.absent

import androidx.work.impl.background.systemalarm.RescheduleReceiver
import androidx.work.impl.utils.PackageManagerHelper.setComponentEnabled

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

    constructor(toggle: OnBackPressedCallback, enabled: Boolean) : this(0, toggle) {
        this.enabled = enabled
    }

    constructor(context: Context) : this(1, context)

    override suspend fun invoke(p1: Any?) {
        when (mode) {
            0 -> {
                val toggle = target as OnBackPressedCallback
                // The job is cancelled only when switching off an active toggle that is not
                // pending.
                if (!enabled && !absent<Boolean>("activity-compose 1.10 PredictiveBackHandlerCallback.isActive: absent from 1.9.3") && toggle.isEnabled) {
                    PrivateFields.get<Any?>(toggle, "onBackInstance")?.let { PrivateFields.call<Unit>(it, "cancel") }
                }
                // isEnabled is updated and enabledChangedCallback is called even when no job was cancelled.
                PrivateFields.set(toggle, "isEnabled", enabled)
                (toggle.enabledChangedCallback as Function0<*>?)?.invoke()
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
