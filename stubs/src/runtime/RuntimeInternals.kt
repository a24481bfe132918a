// Stands in for Compose runtime internals that the lambda groups read (DispatchingThunk kind 11
// walks a composition's slot table; DispatchLambda kinds 22-23 are the Recomposer's and
// snapshotFlow's apply observers): CompositionImpl's slot table and composer, SlotReader's private
// group arrays and sizes, RecomposeScopeImpl's private owner, ScatterSetWrapper, StateObjectImpl.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package runtime

import androidx.compose.runtime.CompositionImpl
import androidx.compose.runtime.RecomposeScopeImpl
import androidx.compose.runtime.SlotReader
import androidx.compose.runtime.SlotTable
import internals.PrivateFields

class CompositionView(composition: Any?) {
    private val c = composition as CompositionImpl
    val composer: Any get() = PrivateFields.get(c, "composer")
    val slotTable get() = SlotTableView(c.slotTable)
}

class SlotTableView(table: Any) {
    private val table = table as SlotTable
    val groupsSize get() = table.groupsSize
    fun openReader() = SlotReaderView(table.openReader())
}

class SlotReaderView(reader: Any) {
    private val reader = reader as SlotReader
    val groups: IntArray get() = PrivateFields.get(reader, "groups")
    val groupsSize: Int get() = PrivateFields.get(reader, "groupsSize")
    val slotsSize: Int get() = PrivateFields.get(reader, "slotsSize")
    fun isNode(group: Int) = reader.isNode(group)
    fun node(group: Int) = reader.node(group)
    fun groupGet(group: Int, index: Int) = reader.groupGet(group, index)
    fun close() = reader.close()
}

/** A RecomposeScopeImpl's owner (private), or null for any other slot value. */
fun recomposeScopeOwner(value: Any?): Any? = (value as? RecomposeScopeImpl)?.let { PrivateFields.get(it, "owner") }

/** The ScatterSet a runtime ScatterSetWrapper (internal) wraps, or null for any other set. */
fun scatterSetOf(set: Set<*>): androidx.collection.ScatterSet<*>? = (set as? androidx.compose.runtime.collection.ScatterSetWrapper<*>)?.set

/** Whether [value] is a StateObjectImpl (internal). */
fun isStateObjectImpl(value: Any?) = value is androidx.compose.runtime.snapshots.StateObjectImpl

/** StateObjectImpl.isReadIn(ReaderKind(mask)). */
fun isReadIn(value: Any?, mask: Int) = (value as androidx.compose.runtime.snapshots.StateObjectImpl).isReadIn(androidx.compose.runtime.snapshots.ReaderKind(mask))

/** Whether [value] is a RememberObserverHolder (internal) / a RecomposeScopeImpl (internal). */
fun isRememberObserverHolder(value: Any?) = value is androidx.compose.runtime.RememberObserverHolder

fun isRecomposeScope(value: Any?) = value is RecomposeScopeImpl

/** A ComposerImpl's private reader, overrides and change-list writer (ActionInvoker kind 8's swap). */
class ComposerFields(private val composer: Any) {
    val changeListWriter get() = ChangeListWriterFields(PrivateFields.get(composer, "changeListWriter"))
    var reader: Any?
        get() = PrivateFields.get(composer, "reader")
        set(value) = PrivateFields.set(composer, "reader", value)
    var nodeCountOverrides: IntArray?
        get() = PrivateFields.get(composer, "nodeCountOverrides")
        set(value) = PrivateFields.set(composer, "nodeCountOverrides", value)
    var providerUpdates: Any?
        get() = PrivateFields.get(composer, "providerUpdates")
        set(value) = PrivateFields.set(composer, "providerUpdates", value)
}

/** A ComposerChangeListWriter's (internal) change list and root flag. */
class ChangeListWriterFields(private val writer: Any) {
    var changeList: Any?
        get() = PrivateFields.get(writer, "changeList")
        set(value) = PrivateFields.set(writer, "changeList", value)
    var implicitRootStart: Boolean
        get() = PrivateFields.get(writer, "implicitRootStart")
        set(value) = PrivateFields.set(writer, "implicitRootStart", value)
}
