// Stands in for kotlinx.coroutines internals that the lambda groups read (DispatchLambda kind 4,
// SafeCollector.checkContext's fold): the collector's context and the ScopeCoroutine check.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package internals

import kotlin.coroutines.CoroutineContext

object CoroutineInternals {
    /** SafeCollector.collectContext (internal class). */
    @JvmStatic fun collectContext(collector: Any): CoroutineContext = (collector as kotlinx.coroutines.flow.internal.SafeCollector<*>).collectContext

    /** Whether [job] is a ScopeCoroutine (internal). */
    @JvmStatic fun isScopeCoroutine(job: Any?) = job is kotlinx.coroutines.internal.ScopeCoroutine<*>
}
