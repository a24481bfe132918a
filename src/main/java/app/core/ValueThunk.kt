package app.core

import android.app.ActivityOptions
import android.app.PendingIntent
import android.app.RemoteAction
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.database.sqlite.SQLiteOpenHelper
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.InputMethodManager
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.snapshots.SnapshotStateObserver
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDeepLink
import androidx.work.impl.WorkContinuationImpl
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.EnqueueRunnable
import com.bratevan.app.data.BratevanDatabase_Impl
import com.bratevan.app.telephony.BratevanCallService
import db.Repository_Impl
import internals.LibraryInternals
import internals.ObservedScopeMap
import internals.PrivateFields
import internals.drainChanges
import internals.access.database
import internals.access.fullSlotElements
import internals.access.holderSaver
import internals.access.holderValue
import internals.access.inputView
import internals.access.items
import internals.access.layoutProxy
import internals.access.openHelperContext
import internals.access.openHelperName
import internals.access.openHelperUsesNoBackupDirectory
import internals.access.openHelperWriteAheadLogging
import internals.access.save
import internals.access.spanShaderBrush
import internals.access.spanSizeState
import internals.access.resetScheduledStateStatement
import internals.access.textSubstitution
import internals.observedScopeMaps
import internals.observedScopeMapsLock
import internals.sendingNotifications
import internals.slotMetadata
import text.TextFieldScrollerPosition
import java.io.File
import java.util.ArrayList

/**
 * Dispatches on kind and casts arg only inside the chosen branch, so a kind that doesn't match its
 * arg's type fails with ClassCastException when invoked, not when built.
 */
class ValueThunk(val kind: Int, val arg: Any?) : Function0<Any?> {
    /**
     * The Long is never read; this constructor always selects branch 2.
     */
    constructor(holder: kotlin.Any, ignored: Long) : this(2, holder)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(): Any? = when (kind) {
        0 -> TextFieldScrollerPosition(arg as Orientation, 0.0f)
        1 -> (arg as foundation.LegacyTextFieldState).layoutProxy()
        2 -> TODO("unidentified graphics holder of \$arg")
        3 -> Repository_Impl(arg as BratevanDatabase_Impl)
        4 -> LibraryInternals.savedStateHandlesVM(arg as ViewModelStoreOwner)
        5 -> {
            val vm = arg as kotlin.Any
            val state = vm.spanSizeState
            // 9205357640488583168L is two packed NaN floats
            if (state.value.isSpecified && !state.value.isEmpty()) {
                val source = vm.spanShaderBrush
                val size = state.value
                source.createShader(size)
            } else null
        }
        6 -> {
            val info = arg as kotlin.Any
            val name = info.openHelperName
            val helper: SQLiteOpenHelper
            // The helper gets a path under noBackupFilesDir only when a name is set and info.openHelperUsesNoBackupDirectory is
            // true; otherwise info.openHelperName is passed on unchanged, including null.
            if (name != null && info.openHelperUsesNoBackupDirectory) {
                val file = File(info.openHelperContext.noBackupFilesDir, name)
                helper = PrivateFields.construct(OPEN_HELPER, PrivateFields.get(info, "context"), file.absolutePath, PrivateFields.construct(DB_REF, null), PrivateFields.get(info, "callback"), PrivateFields.get(info, "allowDataLossOnRecovery")) as SQLiteOpenHelper
            } else {
                helper = PrivateFields.construct(OPEN_HELPER, PrivateFields.get(info, "context"), name, PrivateFields.construct(DB_REF, null), PrivateFields.get(info, "callback"), PrivateFields.get(info, "allowDataLossOnRecovery")) as SQLiteOpenHelper
            }
            helper.setWriteAheadLoggingEnabled(info.openHelperWriteAheadLogging)
            helper
        }
        7 -> {
            val svc = arg as BratevanCallService
            val companion = BratevanCallService.Companion
            val registered = companion.isRunning
            val ctx = svc.applicationContext
            // The delayed main-looper post is scheduled only when the private prefs hold a cached
            // user id; without one this branch does nothing.
            if (ctx.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE).getString("cached_user_id", null) != null) {
                Handler(Looper.getMainLooper()).postDelayed(app.garvirix.MissedCallHandler(ctx, 0), 1500L)
            }
            Unit
        }
        8 -> {
            val vm = arg as kotlin.Any
            val saver = vm.holderSaver
            // Throws before the saver is called if vm.holderValue was never set.
            val v: Any = vm.holderValue ?: throw IllegalArgumentException("Value should be initialized")
            saver.save(vm, v)
        }
        9 -> {
            val entry: Any? = TODO("unidentified saved-state holder of \$arg")
            if (entry != null) {
                val bundle = android.os.Bundle()
                TODO("save the saved-state holder into \$bundle")
                // An empty bundle is reported as null, not as an empty bundle.
                if (!bundle.isEmpty) bundle else null
            } else null
        }
        10 -> TODO("unidentified library call of \$arg")
        11 -> { TODO("foundation 1.9 text context menu session close of \$arg: absent from foundation 1.7.6"); Unit }
        12 -> {
            val action = arg as RemoteAction
            val intent = action.actionIntent
            // A cancelled PendingIntent is only logged, on every API level; from API 34 the send
            // also allows a background activity start.
            if (Build.VERSION.SDK_INT >= 34) {
                try { intent.send(ActivityOptions.makeBasic().setPendingIntentBackgroundActivityStartMode(ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED).toBundle()) } catch (e: PendingIntent.CanceledException) { Log.e("TextClassification", "error sending pendingIntent: $intent error: $e") }
            } else try { intent.send() } catch (e: PendingIntent.CanceledException) { Log.e("TextClassification", "error sending pendingIntent: $intent error: $e") }
            Unit
        }
        13 -> {
            val observer = arg as SnapshotStateObserver
            do {
                // Flag sendingNotifications, read and set under lock observedScopeMapsLock, keeps a second pass from starting while one
                // runs; finally clears it even if a callback throws. The outer loop repeats while
                // observer.drainChanges() is true.
                synchronized(observer.observedScopeMapsLock) {
                    if (!observer.sendingNotifications) {
                        observer.sendingNotifications = true
                        try {
                            val maps = observer.observedScopeMaps
                            val content = maps.items
                            val size = maps.size
                            for (index in 0 until size) {
                                val scopeMap = ObservedScopeMap.of(content[index])
                                val changed = scopeMap.invalidated
                                val onChanged = scopeMap.onChanged
                                val elements = changed.fullSlotElements
                                val metadata = changed.slotMetadata
                                val lastIndex = metadata.size - 2
                                if (lastIndex >= 0) {
                                    var i = 0
                                    // each metadata word holds 8 control bytes; a byte below 0x80 marks a full slot
                                    while (true) {
                                        var slot = metadata[i]
                                        // Skips a word in which every control byte is empty or
                                        // deleted, since the masked value then equals the full
                                        // high-bit mask.
                                        if ((slot.inv() shl 7 and slot and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                                            // Gives 8 for every word before lastIndex and 7 for
                                            // the word at lastIndex; for example i == lastIndex
                                            // makes (0).inv() ushr 31 equal 1.
                                            val count = 8 - ((i - lastIndex).inv() ushr 31)
                                            for (j in 0 until count) {
                                                if ((slot and 0xffL) < 128L) {
                                                    // Element index is word times 8 plus byte position:
                                                    // word 2, byte 3 gives element 19.
                                                    onChanged.invoke(elements[(i shl 3) + j])
                                                }
                                                slot = slot shr 8
                                            }
                                            // A count below 8 occurs only on the word at
                                            // lastIndex, so the scan stops there.
                                            if (count != 8) break
                                        }
                                        if (i == lastIndex) break
                                        i++
                                    }
                                }
                                changed.clear()
                            }
                        } finally {
                            observer.sendingNotifications = false
                        }
                    }
                }
            } while (observer.drainChanges())
            Unit
        }
        14 -> { val f = arg; if (TODO("unidentified library node flag of \$f") as Boolean) TODO("unidentified step when the node flag is set") else TODO("unidentified step when the node flag is clear") }
        // Clamped to 0..1; 3 of 4 gives 0.75. A zero total with a positive current gives 1.0, and
        // 0 of 0 gives NaN, which coerceIn leaves unchanged.
        15 -> { val progress = arg as app.prisaren.MemoUsage; (progress.used.toFloat() / progress.limit).coerceIn(0.0f, 1.0f) }
        16 -> { val continuation = arg as WorkContinuationImpl; EnqueueRunnable(continuation).run(); Unit }
        17 -> {
            val workManager = arg as WorkManagerImpl
            val workDatabase = workManager.workDatabase
            val context = workManager.applicationContext
            val tag = internals.access.systemJobSchedulerTag
            if (Build.VERSION.SDK_INT >= 34) {
                internals.access.workJobScheduler(context).cancelAll()
            }
            val js = context.getSystemService("jobscheduler") as JobScheduler
            val jobs = internals.access.pendingJobs(context, js)
            if (jobs != null && !jobs.isEmpty()) {
                for (j in jobs as ArrayList<JobInfo>) {
                    internals.access.cancelJobById(js, j.id)
                }
            }
            val dao = workDatabase.workSpecDao()
            val database = dao.database
            database.assertNotSuspendingTransaction()
            val shared = dao.resetScheduledStateStatement
            val statement = shared.acquire()
            // The statement is handed back in the outer finally even if the transaction fails;
            // database.endTransaction() always runs, and database.setTransactionSuccessful() is skipped when statement.executeUpdateDelete() throws.
            try {
                database.beginTransaction()
                try {
                    statement.executeUpdateDelete()
                    database.setTransactionSuccessful()
                } finally {
                    database.endTransaction()
                }
            } finally {
                shared.release(statement)
            }
            // Reached only when the job cancellation and statement above finished without
            // throwing.
            androidx.work.impl.Schedulers.schedule(workManager.configuration, workDatabase, workManager.schedulers)
            Unit
        }
        18 -> java.io.RandomAccessFile(arg as File, "r")
        19 -> (arg as Lazy<*>).value
        20 -> ((arg as kotlin.Any).inputView as View).context.getSystemService("input_method") as InputMethodManager
        21 -> BaseInputConnection((arg as kotlin.Any).inputView, false)
        22 -> {
            val node = arg as Modifier.Node
            // The field is cleared before the three invalidate calls; the branch always returns true.
            node.textSubstitution = null
            internals.access.invalidateSemantics(node)
            internals.access.invalidateMeasurement(node)
            internals.access.invalidateDraw(node)
            true
        }
        23 -> {
            val node = arg as Modifier.Node
            node.textSubstitution = null
            internals.access.invalidateSemantics(node)
            internals.access.invalidateMeasurement(node)
            internals.access.invalidateDraw(node)
            true
        }
        // Checks run in order: not yet created is rejected before destroyed.
        24 -> { val entry = arg as NavBackStackEntry; if (!PrivateFields.get<Boolean>(entry, "savedStateRegistryAttached")) throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle until it is added to the NavController's back stack (i.e., the Lifecycle of the NavBackStackEntry reaches the CREATED state).")
            else if (entry.lifecycle.currentState == Lifecycle.State.DESTROYED) throw IllegalStateException("You cannot access the NavBackStackEntry's SavedStateHandle after the NavBackStackEntry is destroyed.")
            val provider = ViewModelProvider(entry, PrivateFields.construct("androidx.navigation.NavBackStackEntry\$NavResultSavedStateFactory", entry) as ViewModelProvider.Factory)
            val modelClass = Class.forName("androidx.navigation.NavBackStackEntry\$SavedStateViewModel").kotlin as kotlin.reflect.KClass<androidx.lifecycle.ViewModel>
            val impl = provider
            val name = modelClass.qualifiedName ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
            PrivateFields.get<androidx.lifecycle.SavedStateHandle>(impl.get("androidx.lifecycle.ViewModelProvider.DefaultKey:" + name, modelClass.java), "handle") }
        25 -> LibraryInternals.maybeGrammar(arg as (Any?) -> Unit)
        26 -> LibraryInternals.durationScale((arg as kotlinx.coroutines.CoroutineScope).coroutineContext)
        // With no transition, totalDurationNanos is reset to 0.
        27 -> { val transitionState = arg as androidx.compose.animation.core.SeekableTransitionState<*>; val transition = PrivateFields.get<androidx.compose.animation.core.Transition<*>?>(transitionState, "transition"); PrivateFields.set(transitionState, "totalDurationNanos", if (transition != null) (transition.totalDurationNanos as Number).toLong() else 0L); Unit }
        28 -> {
            val node = arg as Modifier.Node
            val h: Any? = TODO("unidentified composition local read by \$node")
            TODO("store \$h on the node")
            TODO("store the four values of h on the node")
            Unit
        }
        else -> NavDeepLink(arg as String)
    }
}

private const val OPEN_HELPER = "androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper\$OpenHelper"
private const val DB_REF = "androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper\$DBRefHolder"
