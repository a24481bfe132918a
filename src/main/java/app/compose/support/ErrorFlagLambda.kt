package app.compose.support

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.flow.FlowCollector

// oznaci, da se je tok zakljucil
internal class ErrorFlagLambda(private val flagRef: Ref.BooleanRef) : suspend (FlowCollector<*>, Throwable?) -> Unit {
    /**
     * The flag is set on every completion, including when p2 is null.
     */
    override suspend fun invoke(p1: FlowCollector<*>, p2: Throwable?) {
        flagRef.element = true
    }
}
