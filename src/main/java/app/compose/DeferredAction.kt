/*
 * Runs one of many small deferred actions chosen by an integer kind, each working on a single
 * captured source object. This lets one class serve as the zero-argument callback for several
 * jobs: Compose layout and popup checks, coroutine cancellation, DataStore file checks,
 * WorkManager rescheduling and text input setup. invoke casts source to whatever type that kind
 * expects and returns either a computed value or Unit. Kind and source are fixed at construction,
 * so a source of the wrong type is not detected until invoke casts it. Any kind without an
 * explicit branch, negative ones included, falls through to the DataStore active-file
 * registration.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package app.compose

import android.view.View

import androidx.compose.animation.EnterExitState

import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.input.InputMethodManagerImpl
import androidx.compose.ui.text.input.TextInputServiceAndroid
import androidx.compose.ui.window.PopupLayout

import androidx.datastore.core.SingleProcessDataStore

import androidx.work.impl.Schedulers
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.CancelWorkRunnable

import com.google.firebase.sessions.settings.SettingsCache

import internals.nodeToNodeState
import internals.reusableCount
import internals.root
import internals.view
import internals.access.CoroutineScopes
import internals.types.EnterExitTransition
import internals.access.ParserMessages
import internals.types.PlainStringParser
import internals.types.FileDataStore
import internals.missing.ManagedValuesStore
import internals.types.NumberSpanParser
import internals.types.PreferencesDataStore
import internals.access.produceFile
import internals.missing.coroutineScope
import internals.missing.dispatch
import internals.access.forceRecompose
import internals.missing.disposedState
import internals.access.isAttached
import internals.access.measurePending
import internals.missing.ownerScope
import internals.missing.pending
import internals.access.popupContentSize
import internals.missing.release
import internals.missing.resolve
import internals.missing.retainedValuesHolder
import internals.missing.scatterMetadata
import internals.missing.scatterValues
import internals.missing.signal
import internals.access.subcompositionsState
import internals.missing.subscription
import internals.access.targetStateHolder
import internals.access.current
import internals.access.whatThisExpects

import java.io.File

import kotlin.jvm.internal.Lambda

import kotlinx.coroutines.CoroutineScope


/**
 * Extends Lambda with arity 0 while also implementing () -> Any?, so an instance can be passed
 * wherever a zero-argument Kotlin function is expected.
 */
class DeferredAction(@JvmField val kind: Int, @JvmField val source: Any?) : Lambda<Any?>(0), () -> Any? {
    /**
     * Wraps a plain lambda as kind 12, which runs it, discards its result and returns Unit.
     */
    constructor(action: () -> Any?) : this(12, action)

    override fun invoke(): Any? {
        val src = source
        return when (kind) {
            0 -> (src as Any).coroutineScope as CoroutineScope
            1 -> (src as Any).resolve()
            2 -> {
                // The file is produced lazily from the source function. A name without a dot
                // yields an empty extension, so "data.preferences_pb" passes while "data.pb" or
                // "data" throws.
                val file = (src as () -> Any?).invoke() as File
                val extension = file.name.substringAfterLast('.', "")
                val required = "preferences_pb"
                if (extension != required) {
                    throw IllegalStateException("File extension for file: $file does not match required extension for Preferences file: $required")
                }
                file
            }
            3 -> {
                val node = src as Any
                // The subscription is disposed only while the disposed state still reads false,
                // and a null subscription is skipped.
                if (!(node.disposedState.value as Boolean)) {
                    node.subscription?.dispose()
                }
                Unit
            }
            4 -> {
                // Recomposition is forced only when the reusable count differs from the root's
                // folded child count, for example 3 reusable slots against 2 children.
                val measurement = (src as SubcomposeLayoutState).subcompositionsState()
                val root = measurement.root
                val version = root.foldedChildren.size
                if (measurement.reusableCount != version) {
                    val nodes = measurement.nodeToNodeState
                    val values = nodes.scatterValues
                    val metadata = nodes.scatterMetadata
                    // Metadata is scanned one word at a time, each word covering a group of 8
                    // entries. With fewer than two words, lastIndex is negative and nothing is
                    // scanned.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var index = 0
                        while (true) {
                            // A group that fails the mask test is skipped whole, without visiting
                            // its bytes.
                            var slot = metadata[index]
                            // Each metadata byte below 0x80 marks an occupied entry.
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // Evaluates to 8 for every group before lastIndex and to 7 for the
                                // group at lastIndex. For example, with lastIndex 1, index 0
                                // visits 8 entries and index 1 visits 7.
                                val count = 8 - ((index - lastIndex).inv() ushr 31)
                                for (offset in 0 until count) {
                                    // An entry at offset within group index maps to values[index *
                                    // 8 + offset].
                                    if ((slot and 0xffL) < 128L) {
                                        (values[(index shl 3) + offset] as Any).forceRecompose = true
                                    }
                                    // Shifts the next entry's byte into the low position.
                                    slot = slot shr 8
                                }
                                // Only the final group is partial, so the scan ends after it.
                                if (count != 8) {
                                    break
                                }
                            }
                            if (index == lastIndex) {
                                break
                            }
                            index++
                        }
                    }
                    // At most one remeasure is requested: a lookahead remeasure when the root has
                    // a lookahead root, otherwise a normal one, and each is skipped if already
                    // pending.
                    if (root.lookaheadRoot != null) {
                        if (!root.layoutDelegate.lookaheadMeasurePending) {
                            root.requestLookaheadRemeasure()
                        }
                    } else if (!root.measurePending()) {
                        root.requestRemeasure()
                    }
                }
                Unit
            }
            5 -> {
                val holder = src as LayoutNode
                val layoutState = holder.layoutDelegate
                layoutState.measurePassDelegate.childDelegatesDirty = true
                // The lookahead delegate may be null, in which case the safe call leaves it
                // untouched and only the measure pass is flagged.
                layoutState.lookaheadPassDelegate?.childDelegatesDirty = true
                Unit
            }
            6 -> {
                val popup = src as PopupLayout
                val outerNode = internals.parentLayoutCoordinates(popup)
                // Yields true only when the parent coordinates exist and are attached and the
                // popup content size is known; a null in either check gives false.
                outerNode?.takeIf { it.isAttached() } != null && popup.popupContentSize() != null
            }
            7 -> {
                // Cancels the owner scope without a cause.
                CoroutineScopes.cancel((src as Any).ownerScope, null)
                Unit
            }
            // Does nothing and returns Unit.
            8 -> Unit
            9 -> {
                val store = (src as Any).retainedValuesHolder.store as ManagedValuesStore
                // A closed store is left alone, and an open one may enter only once. entered is
                // set only after enter() returns, so if enter() throws the flag stays false.
                if (!store.closed) {
                    if (store.entered) {
                        throw IllegalStateException("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?")
                    }
                    store.enter()
                    store.entered = true
                }
                Unit
            }

            10 -> {
                val transition = src as EnterExitTransition

                // True only when both the target state and the current state are PostExit.
                transition.targetStateHolder.current() == EnterExitState.PostExit
                        && transition.currentState == EnterExitState.PostExit
            }

            11 -> {
                (src as Any).release()
                Unit
            }
            12 -> {
                (src as () -> Any?).invoke()
                Unit
            }
            // Returns a new all-null array with the same length as the source array, not a copy of
            // its elements.
            13 -> arrayOfNulls<Any>((src as Array<Any>).size)
            14 -> "Unexpected end of input: yet to parse " + (src as NumberSpanParser).whatThisExpects()

            // The message ends with the parser's string followed by a closing quote.
            15 -> ParserMessages.finish(StringBuilder("Unexpected end of input: yet to parse '"), (src as PlainStringParser).string, '\'')
            16 -> {
                val dispatcher = (src as Any)

                // pending is cleared before dispatch runs, so anything dispatch stores there
                // survives. The trace section is closed in finally even if dispatch throws.
                dispatcher.pending = null

                android.os.Trace.beginSection("OnPositionedDispatch")
                try {
                    dispatcher.dispatch()
                } finally {
                    android.os.Trace.endSection()
                }
                Unit
            }

            17 -> {
                val workManager = src as WorkManagerImpl

                // Cancels all work under the fixed unique name inside one database transaction,
                // then runs scheduling again with the current configuration and schedulers.
                val database = workManager.workDatabase
                val workName = "bratevan_service_watchdog"
                database.runInTransaction(
                    CancelWorkRunnable.forName(
                        workName,
                        workManager, false
                    )
                )
                Schedulers.schedule(workManager.configuration, database, workManager.schedulers)
                Unit
            }

            18 -> {
                val mutableStateFlow = src as Any
                val value = Unit
                // Stores Unit in the signal and returns that same Unit.
                mutableStateFlow.signal.value = value
                value
            }

            19 -> SettingsCache(src as PreferencesDataStore)
            // Looks up the input method service through the view's context and casts the result to
            // InputMethodManager.
            20 -> ((src as InputMethodManagerImpl).view as View).context.getSystemService("input_method") as android.view.inputmethod.InputMethodManager
            // Passes false as fullEditor, so the connection does not act as a full editor.
            21 -> android.view.inputmethod.BaseInputConnection((src as TextInputServiceAndroid).view, false)
            else -> {
                // Fallback for every other kind: the produced file's absolute path is registered
                // in the shared active-file set while holding its lock.
                val file = (src as FileDataStore).produceFile.invoke() as File
                val absolutePath = file.absolutePath
                synchronized(SingleProcessDataStore.activeFilesLock) {
                    // A path that is already registered throws, so a second registration of the
                    // same file fails until the path is removed.
                    if (!SingleProcessDataStore.activeFiles.contains(absolutePath)) {
                        SingleProcessDataStore.activeFiles.add(absolutePath)
                    } else {
                        throw IllegalStateException("There are multiple DataStores active for the same file: $file. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).")
                    }
                    file
                }
            }
        }
    }
}
