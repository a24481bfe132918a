package di.executors

import h7.a_2
import h7.b_2
import h7.c_2
import h7.d_2
import i7.e_2
import i7.r_2
import i7.t_2
import java.util.concurrent.Executor
import zd.c0_2

/**
 * kind picks which qualified Executor the container is asked for. Any value other than 0, 1 or 2
 * falls through to the d_2-qualified executor.
 */
class ExecutorComponentFactory(val kind: Int) : e_2 {
    override fun e(container: t_2): Any? = when (kind) {
        0 -> c0_2.o(
            container.c(r_2(a_2::class.java, Executor::class.java)) as Executor
        )
        1 -> c0_2.o(
            container.c(r_2(c_2::class.java, Executor::class.java)) as Executor
        )
        2 -> c0_2.o(
            container.c(r_2(b_2::class.java, Executor::class.java)) as Executor
        )
        else -> c0_2.o(
            container.c(r_2(d_2::class.java, Executor::class.java)) as Executor
        )
    }

    companion object {

        /**
         * There is one shared instance per kind value 0 to 3, so callers need not remember the
         * numbers.
         */
        val blockingExecutorComponent = ExecutorComponentFactory(0)

        val lightweightExecutorComponent = ExecutorComponentFactory(1)

        val backgroundExecutorComponent = ExecutorComponentFactory(2)

        val uiExecutorComponent = ExecutorComponentFactory(3)
    }
}
