package app.activity

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.net.Uri
import android.provider.Settings
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class AnimatorScaleObserver(
    private val resolver: ContentResolver,
    private val uri: Uri,
    private val observer: ContentObserver,
    private val changes: Channel<*>,
    private val context: Context,
) {
    // Re-reads the animator duration scale each time the observer signals a change
    fun scales(): Flow<Float> =
        flow {
            // Registration happens on each collection, not on construction.
            resolver.registerContentObserver(
                uri,
                false,
                observer,
            )
            try {
                // Nothing is emitted until the first signal. The loop ends only when the channel
                // closes or collection is cancelled.
                for (signal in changes) {
                    // When the setting is absent, 1.0 is used.
                    val scale =
                        Settings.Global.getFloat(
                            context.contentResolver,
                            "animator_duration_scale",
                            1.0f,
                        )
                    emit(scale)
                }
            } finally {
                // This also runs on cancellation, so the observer never outlives its collector.
                resolver.unregisterContentObserver(observer)
            }
        }
}
