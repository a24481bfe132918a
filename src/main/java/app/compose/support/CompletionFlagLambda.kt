package app.compose.support

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

// oznaci, da se je tok zakljucil
internal class CompletionFlagLambda(private val flagRef: Ref.BooleanRef) : suspend (FlowCollector<*>, Throwable?) -> Unit {
    /**
     * The flag is set on every completion, including when cause is null.
     */
    override suspend fun invoke(collector: FlowCollector<*>, cause: Throwable?) {
        flagRef.element = true
    }
}
