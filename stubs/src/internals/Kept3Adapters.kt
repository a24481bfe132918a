// Adapts work-runtime members that CoroutineTask's copied library code calls but work-runtime 2.9.1 here
// lacks: each is spelled as the member call of the version the copy came from and throws through absent().
package internals.kept3

import android.net.NetworkRequest
import androidx.work.Constraints
import internals.absent

/** work-runtime 2.10's Constraints.requiredNetworkRequest (read through its getter): absent from 2.9.1. */
fun Constraints.requiredNetworkRequest(): NetworkRequest? =
    absent("work-runtime 2.10 Constraints.requiredNetworkRequest of \$this: absent from 2.9.1", this)
