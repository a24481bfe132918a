// Stands in for supabase-kt Android's process-lifecycle observer of the Auth plugin (absent from the
// -jvm build used here; AppActionCoroutine kind 5 registers it): on start the stored session is
// loaded and its auto refresh resumed, on stop the auto refresh pauses.
package app.session

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import io.github.jan.supabase.auth.Auth
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class AuthLifecycleObserver(private val auth: Auth, private val scope: CoroutineScope) : DefaultLifecycleObserver {
    override fun onStart(owner: LifecycleOwner) {
        if (auth.isAutoRefreshRunning) return
        scope.launch { if (auth.loadFromStorage()) auth.startAutoRefreshForCurrentSession() }
    }

    override fun onStop(owner: LifecycleOwner) = auth.stopAutoRefreshForCurrentSession()
}
