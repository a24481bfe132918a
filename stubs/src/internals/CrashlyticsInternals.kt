// Stands in for Crashlytics 19.3.0's package-private CrashlyticsController, its anonymous crash-time
// callable (CrashlyticsController$2) and startup continuation (CrashlyticsController$4), and
// CrashlyticsWorker's private task queue, that the library copy TypedHolder reaches (kinds 23
// and the startup kind of then(), handleUncaughtException), and for kotlin-reflect's internal
// LazyJavaPackageFragment.binaryClasses (TypedHolder's kind 6 toString): read, built and called by name.
package internals

import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers
import com.google.firebase.crashlytics.internal.settings.SettingsProvider
import java.util.concurrent.Callable
import kotlin.reflect.jvm.internal.impl.load.java.lazy.descriptors.LazyJavaPackageFragment

/** A CrashlyticsController (package-private): the private members the copy reads. */
internal class CrashController(val raw: Any) {
    val workers: CrashlyticsWorkers get() = PrivateFields.get(raw, "crashlyticsWorkers")
    val reportingCoordinator: SessionReportingCoordinator get() = PrivateFields.get(raw, "reportingCoordinator")
    val unsentReportsHandled: TaskCompletionSource<Void> get() = PrivateFields.get(raw, "unsentReportsHandled")

    companion object {
        /** CrashlyticsController.logAnalyticsAppExceptionEvents() (private). */
        fun processReports(controller: CrashController): Task<Void> = PrivateFields.call(controller.raw, "logAnalyticsAppExceptionEvents")
    }
}

/** CrashlyticsController$2 (the crash-time callable, not on demand) for [controller]. */
@Suppress("FunctionName", "UNCHECKED_CAST")
internal fun UncaughtExceptionTask(controller: CrashController, timestampMillis: Long, ex: Throwable, thread: Thread, settingsProvider: SettingsProvider): Callable<Task<Any?>> =
    PrivateFields.construct("com.google.firebase.crashlytics.internal.common.CrashlyticsController\$2", controller.raw, timestampMillis, ex, thread, settingsProvider, false) as Callable<Task<Any?>>

/** The controller a CrashlyticsController$2 callable belongs to. */
internal val Callable<*>.controller: CrashController get() = CrashController(PrivateFields.get(this, "this\$0"))

/** The controller a CrashlyticsController$4 continuation belongs to. */
internal val SuccessContinuation<*, *>.controller: CrashController get() = CrashController(PrivateFields.get(this, "this\$0"))

internal val CrashlyticsWorker.tailLock: Any get() = PrivateFields.get(this, "tailLock")
@Suppress("UNCHECKED_CAST")
internal var CrashlyticsWorker.tail: Task<Any?>
    get() = PrivateFields.get<Task<*>>(this, "tail") as Task<Any?>
    set(value) = PrivateFields.set(this, "tail", value)

/** LazyJavaPackageFragment.binaryClasses (internal): the package's binary classes by name. */
internal val LazyJavaPackageFragment.binaryClasses: Map<String, *> get() = PrivateFields.call(this, "getBinaryClasses\$descriptors_jvm")
