package app.compose

import android.view.View

import animation.ScopeState

import callbacks.ReadyCallback

import collection.MapState

import composition.ScopeOwner
import composition.SlotTable

import coroutines.CoroutineScope
import coroutines.CoroutineScopes

import db.ActionFunction

import diagnostics.Logger

import dispatch.PositionedDispatcher

import files.Supplier

import flow.MutableStateFlow

import input.ConnectionHolder2

import java.io.File

import kotlin.jvm.internal.Lambda

import layout.Node
import layout.Provider

import managed.ManagedStore

import node.LayoutRoot

import parsing.Parser
import parsing.Token

import popup.PopupLayout

import scopes.Scope

import session.Session

import state.AnimationList

import store.Options
import store.StoreHolder

import strings.StringUtils

import tasks.Transaction

import stateflow.Tree

import views.ViewHolder

import visibility.Formatter
import visibility.Phase

import watchdog.WatchdogHost
import watchdog.WatchdogScheduler

import widgets.Widget

import work.WorkerQuery

class DeferredAction(@JvmField val kind: Int, @JvmField val source: Any?) : Lambda<Any?>(0), ActionFunction {
    /**
     * Wraps a plain function as kind 12, which calls it and returns Unit.
     */
    constructor(p1: ActionFunction) : this(12, p1)

    override fun invoke(): Any? {
        val src = source
        return when (kind) {
            0 -> (src as Scope).coroutineScope as CoroutineScope
            1 -> (src as ComponentHolder).resolve()
            2 -> {
                val file = (src as Supplier).invoke() as File
                val extension = StringUtils.substringAfterLast('.', file.name, "")
                val required = "preferences_pb"
                // The text after the last '.' in the file name must equal "preferences_pb"
                // exactly.
                if (extension != required) {
                    throw IllegalStateException("File extension for file: $file does not match required extension for Preferences file: $required")
                }
                file
            }
            3 -> {
                val node = src as Node
                // The subscription is disposed only while the node is not marked disposed; a null
                // subscription is skipped.
                if (!(node.disposedState.value as Boolean)) {
                    node.subscription?.dispose()
                }
                Unit
            }
            4 -> {
                val measurement = (src as Provider).measurement()
                val root = measurement.root
                val version = ((root.mapState() as MapState).list as AnimationList).size
                // Nodes are marked dirty only when the stored version no longer matches the size
                // of the root's animation list.
                if (measurement.version != version) {
                    val nodes = measurement.nodes
                    val values = nodes.values
                    val metadata = nodes.metadata
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var index = 0
                        while (true) {
                            // One Long holds the metadata bytes of eight entries, lowest byte
                            // first; entry index * 8 + offset maps into values.
                            var slot = metadata[index]
                            // Each metadata byte below 0x80 marks an occupied entry.
                            if (((slot.inv() shl 7) and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                // Every group but the last scans 8 entries. At index == lastIndex
                                // the difference is 0, its inv is -1, and its sign bit shifted
                                // down gives 1, so the last group scans 7.
                                val count = 8 - ((index - lastIndex).inv() ushr 31)
                                for (offset in 0 until count) {
                                    if ((slot and 0xffL) < 128L) {
                                        (values[(index shl 3) + offset] as Node).dirty = true
                                    }
                                    slot = slot shr 8
                                }
                                // Only the last group is short, so the scan ends there.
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
                    // Each branch skips its request when a remeasure is already pending or a
                    // relayout already scheduled.
                    if (root.lookaheadRoot != null) {
                        if (!root.layoutState.pending) {
                            LayoutRoot.requestRemeasure(root, false, 7)
                        }
                    } else if (!root.isScheduled()) {
                        LayoutRoot.requestRelayout(root, false, 7)
                    }
                }
                Unit
            }
            5 -> {
                val holder = src as LayoutRoot
                val layoutState = holder.layoutState
                layoutState.measurePass.invalidated = true
                // A null lookahead pass is left alone.
                layoutState.lookaheadPass?.invalidated = true
                Unit
            }
            6 -> {
                val popup = src as PopupLayout
                val outerNode = PopupLayout.parentNode(popup)
                // True only when the parent node exists and is attached and the content size is
                // known.
                outerNode?.takeIf { it.isAttached() } != null && popup.getPopupContentSize_bOM6tXw() != null
            }
            7 -> {
                CoroutineScopes.cancel((src as ScopeOwner).scope, null)
                Unit
            }
            8 -> Unit
            9 -> {
                val store = (src as SlotTable).holder.store as ManagedStore
                // A closed store is not entered. A second entry is reported through Logger.fail
                // before enter runs again.
                if (!store.closed) {
                    if (store.entered) {
                        Logger.fail("ManagedValuesStore tried to enter composition twice. Did you attempt to install the same store multiple times or into two compositions?")
                    }
                    store.enter()
                    store.entered = true
                }
                Unit
            }

            10 -> {
                val scoper = src as ScopeState

                // True only when both the transition and the current state are at PostExit.
                scoper.transition.value() == Phase.PostExit
                        && scoper.currentState.value == Phase.PostExit
            }

            11 -> {
                (src as Session).release()
                Unit
            }
            12 -> {
                (src as ActionFunction).invoke()
                Unit
            }
            // A null-filled array with the same length as src.
            13 -> arrayOfNulls<Widget>((src as Array<Tree>).size)
            14 -> "Unexpected end of input: yet to parse " + (src as Parser).remaining()

            15 -> Formatter.finish(StringBuilder("Unexpected end of input: yet to parse '"), (src as Token).text, '\'')
            16 -> {
                val dispatcher = (src as PositionedDispatcher)

                // Pending is cleared before dispatch, so a value set during dispatch is not wiped
                // afterwards.
                dispatcher.pending = null

                android.os.Trace.beginSection("OnPositionedDispatch")
                // The finally block keeps endSection paired with beginSection when dispatch
                // throws.
                try {
                    dispatcher.dispatch()
                } finally {
                    android.os.Trace.endSection()
                }
                Unit
            }

            17 -> {
                val host = src as WatchdogHost

                val watchdog = host.workDatabase
                val query = "bratevan_service_watchdog"
                watchdog.t(
                    Transaction(
                        5,
                        WorkerQuery(watchdog, query, host, 7)
                    )
                )
                WatchdogScheduler.schedule(host.configuration, watchdog, host.schedulers)
                Unit
            }

            18 -> {
                val mutableStateFlow = src as MutableStateFlow
                val value = Unit
                mutableStateFlow.signal.value = value
                value
            }

            19 -> ReadyCallback(src as Options)
            20 -> ((src as ViewHolder).containerView as View).context.getSystemService("input_method") as android.view.inputmethod.InputMethodManager
            // false means the connection is not a full editor.
            21 -> android.view.inputmethod.BaseInputConnection((src as ConnectionHolder2).view, false)
            else -> {
                val file = (src as StoreHolder).produceFile.invoke() as File
                val absolutePath = file.absolutePath
                // The check and the add share one lock, so two stores for the same absolute path
                // cannot both pass; the second one throws.
                synchronized(StoreHolder.lock) {
                    if (!StoreHolder.activeFiles.contains(absolutePath)) {
                        StoreHolder.activeFiles.add(absolutePath)
                    } else {
                        throw IllegalStateException("There are multiple DataStores active for the same file: $file. You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled).")
                    }
                    file
                }
            }
        }
    }
}
