/*
 * Implements a suspending function of one argument whose behavior is fixed by the integer kind
 * chosen at construction. The four-state constructor always produces kind 1, which tells its
 * callback whether three boolean states are all true when the call runs. The other constructor
 * leaves the callback null and lets the caller choose the kind.
 */
package app.core

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

/**
 * Suspend block shared by three coroutines; [kind] selects which one runs.
 */
class ActionCoroutine private constructor(
    private val kind: Int,
    private val callback: Any?,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?
) : suspend (Any?) -> Unit {

    /**
     * This is the only constructor that sets callback, and kind 1 casts callback to a non-null
     * function type, so a kind 1 instance has to come from here.
     */
    constructor(
        callback: (Boolean) -> Unit,
        firstFlag: MutableState<Boolean>,
        secondFlag: MutableState<Boolean>,
        thirdFlag: MutableState<Boolean>
    ) : this(1, callback, firstFlag, secondFlag, thirdFlag)

    /**
     * Callback is null here, so this constructor suits only kinds whose branch never reads it.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) : this(kind, null, first, second, third)

    override suspend fun invoke(receiver: Any?) {
        when (kind) {
            0 -> {
                val scope = receiver as CoroutineScope
                val pointerScope = first as PointerInputScope
                // With CoroutineStart.UNDISPATCHED each launch runs in the calling thread until
                // its first suspension, and only then does invoke move on to the next statement.
                scope.launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = TODO("unidentified foundation gesture loop over \$pointerScope and \$second")
                )
                scope.launch(
                    start = CoroutineStart.UNDISPATCHED,
                    block = TODO("unidentified text-field selection gesture loop over \$pointerScope and the selection manager \$third")
                )
            }
            // The states are read when invoke runs, not when the object is built, and && stops at
            // the first false flag; e.g. true, false, true passes false after reading only two
            // states.
            1 -> {
                (callback as (Boolean) -> Unit).invoke(
                    (first as MutableState<Boolean>).value &&
                        (second as MutableState<Boolean>).value &&
                        (third as MutableState<Boolean>).value
                )
            }
            else -> {
                val prefs = receiver
                val key = second
                if (first != null) {
                    TODO("DataStore MutablePreferences[\$key] = \$first on \$prefs: androidx.datastore is not in this build (the app keeps its settings in SharedPreferences)")
                } else {
                    // Preferences handed back to the store are frozen
                    if (TODO("DataStore MutablePreferences frozen flag") as Boolean) {
                        throw IllegalStateException("Do mutate preferences once returned to DataStore.")
                    }
                    TODO("DataStore MutablePreferences.remove(\$key)")
                }
                TODO("PreferenceStore.onEdited of \$third (a DataStore-side store)")
            }
        }
    }
}
