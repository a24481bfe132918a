package app.executor

import h7.a_2
import h7.b_2
import h7.c_2
import h7.d_2
import i7.e_2
import i7.r_2
import i7.t_2
import java.util.concurrent.Executor
import zd.o

class ExecutorFactory(private val variant: Int) : e_2 {

    /**
     * Any variant other than 0, 1 or 2 resolves the d_2-qualified Executor, so variant 3 and every
     * unlisted number share that qualifier.
     */
    override fun e(container: t_2): Any? =
        when (variant) {
            0 -> o(container.c(r_2(a_2::class.java, Executor::class.java)))
            1 -> o(container.c(r_2(c_2::class.java, Executor::class.java)))
            2 -> o(container.c(r_2(b_2::class.java, Executor::class.java)))
            else -> o(container.c(r_2(d_2::class.java, Executor::class.java)))
        }

    /**
     * Each instance fixes one variant, which picks one qualifier.
     */
    companion object {
        @JvmField val blockingExecutorProvider = ExecutorFactory(0)
        @JvmField val lightweightExecutorProvider = ExecutorFactory(1)
        @JvmField val backgroundExecutorProvider = ExecutorFactory(2)
        @JvmField val uiExecutorProvider = ExecutorFactory(3)
    }
}
