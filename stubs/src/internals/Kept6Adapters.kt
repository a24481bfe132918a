// Adapts real library members for kept6's files: the runtime's ComposableLambdaImpl built as R8's
// new b1.j_2(block, tracked, key) (ComposableSingletons, InquiriesScreenKt); and, for app/compose's
// DeferredAction, the no-argument function type, SubcomposeLayoutState's internal state, the layout
// coordinates' and popup's property reads as calls, kotlinx-datetime's parser expectation, and the
// members the first commit read that this build's libraries lack or that are unidentified, as throwing
// reads through absent().
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_RECEIVER_TYPE", "EXPOSED_FUNCTION_RETURN_TYPE")

package internals.kept6

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.LayoutNodeSubcompositionsState
import androidx.compose.ui.layout.SubcomposeLayoutState
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.window.PopupLayout
import androidx.datastore.core.DataStore
import androidx.datastore.core.SingleProcessDataStore
import androidx.datastore.preferences.core.Preferences
import internals.PrivateFields
import internals.absent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.cancel
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.internal.format.parser.NumberSpanParserOperation
import kotlinx.datetime.internal.format.parser.PlainStringParserOperation
import androidx.compose.animation.EnterExitState
import androidx.compose.animation.core.Transition

object RuntimeLambdas {
    /** A composable lambda held outside composition: the runtime's own ComposableLambdaImpl
     *  (composableLambdaInstance(key, tracked, block)), constructed with R8's argument order. */
    class ComposableBlock(block: Any, tracked: Boolean, key: Int) : ComposableLambda by composableLambdaInstance(key, tracked, block)
}

/** Companion constants as fields for Java callers: Arrangement.Top, Alignment.Start, FontWeight.Bold and
 *  the composer's Empty slot marker (the same objects). */
object UiConstants {
    @JvmField val Top: Arrangement.Vertical = Arrangement.Top
    @JvmField val Start: Alignment.Horizontal = Alignment.Start
    @JvmField val Bold: FontWeight = FontWeight.Bold
    @JvmField val Empty: Any = Composer.Empty
}

/** CoroutineScope.cancel(cause) as the static call R8 made of the extension. */
object CoroutineScopes {
    fun cancel(scope: CoroutineScope, cause: CancellationException?) = scope.cancel(cause)
}

/** A no-argument function (kotlin.jvm.functions.Function0). */
typealias ActionFunction = () -> Any?

/** SubcomposeLayoutState's internal LayoutNodeSubcompositionsState (its private getState()). */
fun SubcomposeLayoutState.subcompositionsState(): LayoutNodeSubcompositionsState = PrivateFields.call(this, "getState")

/** LayoutCoordinates.isAttached and PopupLayout.popupContentSize read as calls. */
fun LayoutCoordinates.isAttached(): Boolean = isAttached
fun PopupLayout.popupContentSize(): IntSize? = popupContentSize

/** LayoutNode.measurePending read as a call; Transition's private target-state holder (targetState's delegate). */
fun LayoutNode.measurePending(): Boolean = measurePending
val <S> Transition<S>.targetStateHolder: State<S> get() = PrivateFields.get(this, "targetState\$delegate")

/** NumberSpanParserOperation's private whatThisExpects(). */
fun NumberSpanParserOperation<*>.whatThisExpects(): String = PrivateFields.call(this, "getWhatThisExpects")

/** ui 1.8's nodeToNodeState as a ScatterMap (values, metadata): 1.7.6 keeps a HashMap. */
val Any.scatterValues: Array<Any?> get() = absent("ui 1.8 nodeToNodeState as a ScatterMap (values of \$this): 1.7.6 keeps a HashMap", this)
var Any.forceRecompose: Boolean
    get() = PrivateFields.get(this, "forceRecompose")
    set(value) = PrivateFields.set(this, "forceRecompose", value)
val Any.scatterMetadata: LongArray get() = absent("ui 1.8 nodeToNodeState as a ScatterMap (metadata of \$this): 1.7.6 keeps a HashMap", this)

/** Unidentified R8 members (named as R8 read them), and ui 1.9's positioned dispatcher members. */
val Any.ownerScope: CoroutineScope get() = absent("unidentified scope owner (R8 'ScopeOwner.scope' of \$this)", this)
val Any.coroutineScope: Any? get() = absent("unidentified scope holder (R8 'Scope.coroutineScope' of \$this)", this)
fun Any.resolve(): Any? = absent("unidentified component holder (R8 'ComponentHolder.resolve' of \$this)", this)
val Any.disposedState: State<Any?> get() = absent("unidentified disposed flag (R8 'Node.disposedState' of \$this)", this)
val Any.subscription: DisposableHandle? get() = absent("unidentified subscription (R8 'Node.subscription' of \$this)", this)
fun Any.release(): Unit = absent("unidentified session release (R8 'Session.release' of \$this)", this)
var Any.pending: Any?
    get() = absent("ui 1.9 positioned dispatcher's pending request (R8 'PositionedDispatcher.pending' of \$this)", this)
    set(value) = absent("ui 1.9 positioned dispatcher's pending request (R8 'PositionedDispatcher.pending' of \$this) = \$value", this, value)
fun Any.dispatch(): Unit = absent("ui 1.9 positioned dispatch (R8 'PositionedDispatcher.dispatch' of \$this)", this)
val Any.signal: MutableStateFlow<Unit> get() = absent("unidentified signal flow (R8 'MutableStateFlow.signal' of \$this)", this)

/** The casts' types without their type arguments: kotlinx-datetime's number-span and plain-string parser operations, a
 *  Preferences DataStore, an enter/exit transition, and DataStore 1.0's SingleProcessDataStore with its private produceFile. */
internal typealias NumberSpanParser = NumberSpanParserOperation<*>
internal typealias PlainStringParser = PlainStringParserOperation<*>
typealias EnterExitTransition = Transition<EnterExitState>
typealias PreferencesDataStore = DataStore<Preferences>
internal typealias FileDataStore = SingleProcessDataStore<*>
internal val FileDataStore.produceFile: () -> Any? get() = PrivateFields.get(this, "produceFile")

/** A parser message finished as R8 joined it: the builder, then the text, then the closing character. */
object ParserMessages {
    fun finish(builder: StringBuilder, text: String, end: Char): String = builder.append(text).append(end).toString()
}

/** runtime 1.9's retained values store behind the slot table (R8 'SlotTable.holder.store'): absent from
 *  runtime 1.7.6, so the holder read throws and the store's members are views that throw too. */
val Any.retainedValuesHolder: RetainedValuesHolder get() = absent("runtime 1.9 retained values holder (R8 'SlotTable.holder' of \$this): absent from runtime 1.7.6", this)
class RetainedValuesHolder private constructor() {
    val store: ManagedValuesStore get() = absent("runtime 1.9 retained values store (R8 'SlotTable.holder.store')", this)
}
class ManagedValuesStore private constructor() {
    val closed: Boolean get() = absent("runtime 1.9 ManagedValuesStore.closed", this)
    var entered: Boolean
        get() = absent("runtime 1.9 ManagedValuesStore.entered", this)
        set(value) = absent("runtime 1.9 ManagedValuesStore.entered = \$value", this, value)
    fun enter(): Unit = absent("runtime 1.9 ManagedValuesStore.enter()", this)
}
