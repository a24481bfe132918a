/*
 * Turns Firebase's qualified executors into coroutine dispatchers. create asks the
 * ComponentContainer for the Executor registered under one of four concurrency annotations and
 * wraps it with asCoroutineDispatcher. The companion keeps one factory for each annotation, ready
 * for component registrations.
 */
package di.executors

import com.google.firebase.annotations.concurrent.Blocking
import com.google.firebase.annotations.concurrent.Background
import com.google.firebase.annotations.concurrent.Lightweight
import com.google.firebase.annotations.concurrent.UiThread
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import com.google.firebase.components.ComponentContainer
import java.util.concurrent.Executor
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * kind picks which qualified Executor the container is asked for. Any value other than 0, 1 or 2
 * falls through to the UiThread-qualified executor.
 */
class ExecutorComponentFactory(val kind: Int) : ComponentFactory<Any?> {
    /**
     * Each call builds a new dispatcher around the container's executor. The cast fails if the
     * qualified entry is not an Executor.
     */
    override fun create(container: ComponentContainer): Any? = when (kind) {
        0 -> (
            container.get(Qualified(Blocking::class.java, Executor::class.java)) as Executor
        ).asCoroutineDispatcher()
        1 -> (
            container.get(Qualified(Lightweight::class.java, Executor::class.java)) as Executor
        ).asCoroutineDispatcher()
        2 -> (
            container.get(Qualified(Background::class.java, Executor::class.java)) as Executor
        ).asCoroutineDispatcher()
        else -> (
            container.get(Qualified(UiThread::class.java, Executor::class.java)) as Executor
        ).asCoroutineDispatcher()
    }

    companion object {

        val blockingExecutorComponent = ExecutorComponentFactory(0)

        val lightweightExecutorComponent = ExecutorComponentFactory(1)

        val backgroundExecutorComponent = ExecutorComponentFactory(2)

        /**
         * 3 has no branch of its own and reaches the UiThread case through else.
         */
        val uiExecutorComponent = ExecutorComponentFactory(3)
    }
}
