/*
 * Receives values from a flow and handles them in one of two ways, fixed by the constructor that
 * built it. Mode 0 casts each value to a session status and updates the screen state, the stored
 * user id and a background load. Mode 1 casts each value to a list index and appends the next page
 * of calls to a shared list. Apart from context and loading, the two constructors fill different
 * lateinit fields, so an instance may only touch the fields of its own mode.
 */
package app.call.state

import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.prisaren.ActivityRange
import app.prisaren.ServiceLocator
import app.prisaren.TemplateRegistry
import app.prisaren.SyncRepository
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.status.SessionStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

// Način 0 sledi stanju prijave; način 1 naloži naslednjo stran klicev, ko je indeks blizu konca seznama.
@Suppress("UNCHECKED_CAST")
class AuthStateCollector : FlowCollector<Any?> {
    /**
     * Set to 0 or 1 by the constructors; emit routes 0 to session handling and any other value to
     * paging.
     */
    private val mode: Int
    private val context: Context
    /**
     * Shared by both modes. In mode 1 it also stops a second page request while one is running.
     */
    private val loading: MutableState<Boolean>
    private lateinit var language: MutableState<String>
    private lateinit var templateState: MutableState<Any?>
    private lateinit var settingsState: MutableState<Any?>
    private lateinit var state: MutableState<String?>
    private lateinit var items: SnapshotStateList<Any?>
    private lateinit var hasMore: MutableState<Boolean>
    private lateinit var pageToken: MutableState<String?>
    private lateinit var query: MutableState<ActivityRange>

    constructor(
        context: Context,
        loading: MutableState<Boolean>,
        language: MutableState<String>,
        templateState: MutableState<Any?>,
        settingsState: MutableState<Any?>,
        state: MutableState<String?>
    ) {
        mode = 0
        this.context = context
        this.loading = loading
        this.language = language
        this.templateState = templateState
        this.settingsState = settingsState
        this.state = state
    }

    constructor(
        items: SnapshotStateList<Any?>,
        context: Context,
        loading: MutableState<Boolean>,
        hasMore: MutableState<Boolean>,
        pageToken: MutableState<String?>,
        query: MutableState<ActivityRange>
    ) {
        mode = 1
        this.items = items
        this.context = context
        this.loading = loading
        this.hasMore = hasMore
        this.pageToken = pageToken
        this.query = query
    }

    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                when (value as SessionStatus) {
                    is SessionStatus.Authenticated -> {
                        // In mode 0 this is set back to false only by the not-authenticated
                        // branch.
                        loading.value = true
                        // Če cachedUserId manjka, ga dopolni iz trenutne seje.
                        val prefs = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
                        // The id is written only when none is stored and the current session has
                        // one, so an existing id is never overwritten here.
                        if (prefs.getString("cached_user_id", null) == null) {
                            val sess = ServiceLocator.getService().auth.currentSessionOrNull()
                            if (sess?.user?.id != null) {
                                Log.w("LumaCall", "AUTH: cachedUserId je manjkal, dopolnjen iz seje")
                                prefs.edit().putString("cached_user_id", sess.user?.id).apply()
                            }
                        }
                        TemplateRegistry.forContext(context)
                        if (language.value != "sl") {
                            language.value = "sl" // jezik je vedno slovenščina
                        }
                        // Launched on a new IO scope, so emit goes on to set the home state
                        // without waiting for this load.
                        CoroutineScope(Dispatchers.IO).launch { QuietHoursLoader(context, templateState as MutableState<Boolean>, settingsState, language as MutableState<Any?>).invoke(this) }
                        state.value = "home"
                    }
                    is SessionStatus.NotAuthenticated -> {
                        loading.value = false
                        state.value = "onboarding"
                    }
                    else -> {
                        // Any status other than the two above clears the screen state to null.
                        state.value = null
                    }
                }
            }
            else -> loadNextPage(value as Int?)
        }
    }

    suspend fun loadNextPage(index: Int?) {
        if (index == null || loading.value || !hasMore.value) return
        // With 20 items, index 14 returns here (14 < 15) and index 15 goes on, so loading starts
        // once the index is within the last five items.
        if (index < items.size - 5) return
        // Without a cursor there is no page to ask for, even when hasMore is true.
        val token = pageToken.value ?: return
        loading.value = true
        val page = SyncRepository.instance.loadCallLog(context, query.value, token)
        items.addAll(page.calls)
        hasMore.value = page.hasMore
        // The new cursor replaces the used one. A null cursor stops later loads at the check
        // above.
        pageToken.value = page.nextCursor
        loading.value = false
    }
}
