/*
 * Runs one of two background jobs, picked by the kind its constructor sets. Kind 0 measures the
 * maximum intrinsic width of a string inside a mutable snapshot while a platform trace section is
 * open. Kind 1 runs a block, then reports either success or the thrown exception to both a
 * LiveData and a future's completer. The label of kind 1 doubles as the name of its trace section.
 */
package app.core

import android.os.Trace
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.text.ParagraphIntrinsics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.resolveDefaults
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.LayoutDirection
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.lifecycle.MutableLiveData
import androidx.work.Operation

/**
 * Runnable shared by two background jobs; [kind] selects which one runs.
 */
class TaskRunner private constructor(
    private val kind: Int,
    private val first: Any?,
    private val text: String,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?
) : Runnable {

    constructor(
        tracer: Operation,
        label: String,
        block: () -> Unit,
        liveData: MutableLiveData<Operation.State>,
        completer: CallbackToFutureAdapter.Completer<Operation.State.SUCCESS>
    ) : this(1, tracer, label, block, liveData, completer)

    /**
     * Stores layoutDirection in the second slot, followed by density and the resolver, matching
     * the casts in kind 0.
     */
    constructor(
        style: TextStyle,
        layoutDirection: LayoutDirection,
        text: String,
        density: Density,
        fontFamilyResolver: FontFamily.Resolver
    ) : this(0, style, text, layoutDirection, density, fontFamilyResolver)

    override fun run() {
        when (kind) {
            0 -> {
                val style = first as TextStyle
                val layoutDirection = second as LayoutDirection
                val density = third as Density
                val fontFamilyResolver = fourth as FontFamily.Resolver
                Trace.beginSection("BackgroundTextMeasurement")
                try {
                    // Measure inside a nested mutable snapshot that is applied afterwards
                    Snapshot.withMutableSnapshot {
                        // Computing maxIntrinsicWidth makes the paragraph measure its text; the
                        // width itself is not kept.
                        ParagraphIntrinsics(
                            text,
                            resolveDefaults(style, layoutDirection),
                            emptyList(),
                            emptyList(),
                            density,
                            fontFamilyResolver
                        ).maxIntrinsicWidth
                    }
                } finally {
                    // Ending the section in finally keeps begin and end paired even when measuring
                    // throws.
                    Trace.endSection()
                }
            }
            else -> {
                val block = second as () -> Unit
                val liveData = third as MutableLiveData<Operation.State>
                val completer = fourth as CallbackToFutureAdapter.Completer<Operation.State.SUCCESS>
                // Tracing is checked once, and that single answer gates both the begin call and
                // the end call.
                val tracing = androidx.tracing.Trace.isEnabled()
                try {
                    if (tracing) {
                        androidx.tracing.Trace.beginSection(text)
                    }
                    try {
                        block()
                        val success = Operation.SUCCESS
                        // postValue hands the state over to the main thread, while the completer
                        // finishes the future right away with the same SUCCESS state.
                        liveData.postValue(success)
                        completer.set(success)
                    } catch (e: Throwable) {
                        // Any Throwable is caught, errors included, so the LiveData and the future
                        // both learn of the failure through the same exception.
                        liveData.postValue(Operation.State.FAILURE(e))
                        completer.setException(e)
                    }
                } finally {
                    if (tracing) {
                        Trace.endSection()
                    }
                }
            }
        }
    }
}
