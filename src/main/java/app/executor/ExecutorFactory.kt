/*
 * Supplies coroutine dispatchers to a Firebase component container. Each instance looks up the
 * Executor bound under one concurrency qualifier and wraps it as a dispatcher. The companion holds
 * one shared factory per qualifier for registering components.
 */
package app.executor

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
 * variant picks the qualifier and never changes after construction.
 */
class ExecutorFactory(private val variant: Int) : ComponentFactory<Any?> {

    /**
     * Any variant other than 0, 1 or 2 resolves the UiThread-qualified Executor, so variant 3 and every
     * unlisted number share that qualifier.
     */
    override fun create(container: ComponentContainer): Any? =
        when (variant) {
            // Each create call wraps the executor in a new dispatcher, so dispatchers are not
            // cached here.
            0 -> container.get(Qualified(Blocking::class.java, Executor::class.java)).asCoroutineDispatcher()
            1 -> container.get(Qualified(Lightweight::class.java, Executor::class.java)).asCoroutineDispatcher()
            2 -> container.get(Qualified(Background::class.java, Executor::class.java)).asCoroutineDispatcher()
            else -> container.get(Qualified(UiThread::class.java, Executor::class.java)).asCoroutineDispatcher()
        }

    companion object {
        @JvmField val blockingExecutorProvider = ExecutorFactory(0)
        @JvmField val lightweightExecutorProvider = ExecutorFactory(1)
        @JvmField val backgroundExecutorProvider = ExecutorFactory(2)
        /**
         * uiExecutorProvider relies on the else branch.
         */
        @JvmField val uiExecutorProvider = ExecutorFactory(3)
    }
}
