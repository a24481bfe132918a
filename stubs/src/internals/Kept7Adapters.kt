// Adapts real library members for app/core's DispatchingFunction0 and BootstrapSuspendLambda: the
// text-substitution field and invalidations of foundation's text nodes, WorkManager's
// SystemJobScheduler statics and WorkSpecDao_Impl fields, Schedulers.schedule, and the coroutine
// intrinsics marker, as calls and property reads on the real APIs (private members by name
// through internals.PrivateFields).
@file:Suppress("EXPOSED_RECEIVER_TYPE")

package internals.kept7

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.invalidateMeasurement
import androidx.compose.ui.node.invalidateSemantics
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
import androidx.work.Configuration
import androidx.work.impl.Scheduler
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkSpecDao
import internals.PrivateFields

private const val SYSTEM_JOB_SCHEDULER = "androidx.work.impl.background.systemjob.SystemJobScheduler"

/** The text node's private textSubstitution field (foundation's TextAnnotatedStringNode / TextStringSimpleNode). */
var Modifier.Node.textSubstitution: Any?
    get() = PrivateFields.get(this, "textSubstitution")
    set(value) = PrivateFields.set(this, "textSubstitution", value)

/** invalidateSemantics() on the node as a SemanticsModifierNode. */
fun invalidateSemantics(node: Modifier.Node) = (node as SemanticsModifierNode).invalidateSemantics()

/** invalidateMeasurement() on the node as a LayoutModifierNode. */
fun invalidateMeasurement(node: Modifier.Node) = (node as LayoutModifierNode).invalidateMeasurement()

/** invalidateDraw() on the node as a DrawModifierNode. */
fun invalidateDraw(node: Modifier.Node) = (node as DrawModifierNode).invalidateDraw()

/** SystemJobScheduler's log tag (Logger.tagWithPrefix("SystemJobScheduler")). */
val systemJobSchedulerTag: String get() = androidx.work.Logger.tagWithPrefix("SystemJobScheduler")

/** The job scheduler for WorkManager's own namespace (JobScheduler.forNamespace, API 34 and up only). */
fun workJobScheduler(context: Context): JobScheduler =
    (context.getSystemService("jobscheduler") as JobScheduler).forNamespace("androidx.work.systemjobscheduler")

/** SystemJobScheduler.getPendingJobs(context, jobScheduler) (private static). */
fun pendingJobs(context: Context, jobScheduler: JobScheduler): List<JobInfo>? =
    PrivateFields.callStatic(SYSTEM_JOB_SCHEDULER, "getPendingJobs", context, jobScheduler)

/** SystemJobScheduler.cancelJobById(jobScheduler, id) (private static). */
fun cancelJobById(jobScheduler: JobScheduler, id: Int) =
    PrivateFields.callStatic<Unit>(SYSTEM_JOB_SCHEDULER, "cancelJobById", jobScheduler, id)

/** The DAO's database (WorkSpecDao_Impl.__db, private). */
val WorkSpecDao.database: RoomDatabase get() = PrivateFields.get(this, "__db")

/** The DAO's reset-scheduled-state statement (WorkSpecDao_Impl.__preparedStmtOfResetScheduledState, private). */
val WorkSpecDao.resetScheduledStateStatement: SharedSQLiteStatement
    get() = PrivateFields.get(this, "__preparedStmtOfResetScheduledState")

/** Schedulers.schedule(configuration, workDatabase, schedulers). */
fun scheduleWork(configuration: Configuration, workDatabase: WorkDatabase, schedulers: List<Scheduler>) =
    Schedulers.schedule(configuration, workDatabase, schedulers)

/** kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED. */
val COROUTINE_SUSPENDED: Any get() = kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
