// Private and internal library state reached as calls and property reads on the real objects
// (private members by name through internals.PrivateFields): the text-substitution field and
// invalidations of foundation's text nodes, WorkManager's SystemJobScheduler statics and
// WorkSpecDao_Impl fields, private fields of FrameworkSQLiteOpenHelper, ShaderBrushSpan, SaveableHolder
// and the text-input classes, MutableVector's content, ScatterSet's elements and
// FrameworkSQLiteDatabase's thread-session lazy.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_RECEIVER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE", "UNCHECKED_CAST")

package internals.access

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.view.View
import androidx.collection.ScatterSet
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import foundation.LegacyTextFieldState
import java.lang.reflect.Method
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.DrawModifierNode
import androidx.compose.ui.node.LayoutModifierNode
import androidx.compose.ui.node.SemanticsModifierNode
import androidx.compose.ui.node.invalidateDraw
import androidx.compose.ui.node.invalidateMeasurement
import androidx.compose.ui.node.invalidateSemantics
import androidx.room.RoomDatabase
import androidx.room.SharedSQLiteStatement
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

/** The text field state's layout result holder (LegacyTextFieldState.layoutResult, internal). */
fun LegacyTextFieldState.layoutProxy() = layoutResult

/** FrameworkSQLiteOpenHelper.name (private; the class is internal to sqlite-framework). */
val Any.openHelperName: String? get() = PrivateFields.get(this, "name")

/** FrameworkSQLiteOpenHelper.context (private). */
val Any.openHelperContext: Context get() = PrivateFields.get(this, "context")

/** FrameworkSQLiteOpenHelper.useNoBackupDirectory (private). */
val Any.openHelperUsesNoBackupDirectory: Boolean get() = PrivateFields.get(this, "useNoBackupDirectory")

/** FrameworkSQLiteOpenHelper.writeAheadLoggingEnabled (private). */
val Any.openHelperWriteAheadLogging: Boolean get() = PrivateFields.get(this, "writeAheadLoggingEnabled")

/** ui-text's ShaderBrushSpan size state (private size$delegate; the span class is internal). */
val Any.spanSizeState: MutableState<Size> get() = PrivateFields.get(this, "size\$delegate")

/** ui-text's ShaderBrushSpan.shaderBrush (the span class is internal). */
val Any.spanShaderBrush: ShaderBrush get() = PrivateFields.get(this, "shaderBrush")

/** SaveableHolder.saver (private; the holder, internal to runtime-saveable, is the SaverScope rememberSaveable hands its saver). */
val Any.holderSaver: Saver<Any?, Any> get() = PrivateFields.get(this, "saver")

/** SaveableHolder.value (private). */
val Any.holderValue: Any? get() = PrivateFields.get(this, "value")

/** Saver.save(value) in [scope], a SaverScope (SaverScope.save, a member extension of Saver). */
fun <T, S : Any> Saver<T, S>.save(scope: Any, value: T): S? = with(this) { (scope as SaverScope).save(value) }

/** The view of foundation's InputMethodManagerImpl / text input classes (private field view). */
val Any.inputView: View get() = PrivateFields.get(this, "view")

/** MutableVector.content, the backing array (internal; entries past size are unused). */
val <T> MutableVector<T>.items: Array<T?> get() = content

/** ScatterSet.elements (private), typed as the set's non-null elements (slots whose metadata marks them full). */
val ScatterSet<*>.fullSlotElements: Array<Any> get() = PrivateFields.get(this, "elements")

/** FrameworkSQLiteDatabase's getThreadSessionMethod lazy (private static getThreadSessionMethod$delegate). */
val threadSessionMethodDelegate: Lazy<Method?>
    get() = PrivateFields.getStatic("androidx.sqlite.db.framework.FrameworkSQLiteDatabase", "getThreadSessionMethod\$delegate")
