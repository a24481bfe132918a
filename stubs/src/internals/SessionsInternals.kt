// Stands in for the private state of Firebase Sessions 2.0.x and FirebaseApp that the library copies
// read (CoroutineTask.ensureSessionBinding, SuspendBlockRunner, app/compose
// DeferredAction): read, written and called by name on the real objects.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
package internals

import android.content.Context
import android.content.ServiceConnection
import android.os.Message
import android.os.Messenger
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.google.firebase.FirebaseApp
import com.google.firebase.sessions.FirebaseSessions
import com.google.firebase.sessions.SessionDatastoreImpl
import com.google.firebase.sessions.SessionLifecycleClient
import com.google.firebase.sessions.SessionLifecycleServiceBinderImpl
import com.google.firebase.sessions.settings.SessionsSettings
import com.google.firebase.sessions.settings.SettingsCache
import com.google.firebase.sessions.settings.SettingsProvider
import kotlin.coroutines.CoroutineContext

internal val FirebaseSessions.settings: SessionsSettings get() = PrivateFields.get(this, "settings")
internal val FirebaseSessions.firebaseApp: FirebaseApp get() = PrivateFields.get(this, "firebaseApp")
internal val SessionLifecycleServiceBinderImpl.firebaseApp: FirebaseApp get() = PrivateFields.get(this, "firebaseApp")
/**
 * Unlike FirebaseApp's own check, which throws IllegalStateException for a deleted app, this
 * reflective call delivers that failure wrapped in java.lang.reflect.InvocationTargetException,
 * because Method.invoke wraps whatever the invoked method throws.
 */
internal fun FirebaseApp.checkNotDeleted(): Unit = PrivateFields.call(this, "checkNotDeleted")
internal val FirebaseApp.lifecycleListeners: MutableList<Any?> get() = PrivateFields.get(this, "lifecycleListeners")
internal val SessionsSettings.localOverrideSettings: SettingsProvider get() = PrivateFields.get(this, "localOverrideSettings")
internal val SessionsSettings.remoteSettings: SettingsProvider get() = PrivateFields.get(this, "remoteSettings")

internal var SessionLifecycleClient.backgroundDispatcher: CoroutineContext
    get() = PrivateFields.get(this, "backgroundDispatcher")
    set(value) = PrivateFields.set(this, "backgroundDispatcher", value)
internal var SessionLifecycleClient.queuedMessages: Any
    get() = PrivateFields.get(this, "queuedMessages")
    set(value) = PrivateFields.set(this, "queuedMessages", value)
internal var SessionLifecycleClient.serviceConnection: ServiceConnection
    get() = PrivateFields.get(this, "serviceConnection")
    set(value) = PrivateFields.set(this, "serviceConnection", value)
internal val SessionLifecycleClient.service: Any? get() = PrivateFields.get(this, "service")
/**
 * Any exception the client's own method throws reaches the caller wrapped in
 * InvocationTargetException by Method.invoke, not as the library throws it; the same holds for
 * getLatestByCode and updateSessionConfigs.
 */
internal fun SessionLifecycleClient.sendLifecycleEvent(messageCode: Int): Unit = PrivateFields.call(this, "sendLifecycleEvent", messageCode)
internal fun SessionLifecycleClient.getLatestByCode(messages: List<Message>, messageCode: Int): Message? = PrivateFields.call(this, "getLatestByCode", messages, messageCode)

/** The order sendLifecycleEvents delivers messages in (its sortedBy { it.getWhen() }). */
@Suppress("UNCHECKED_CAST")
internal fun lifecycleMessageOrder(): Comparator<Message> =
    PrivateFields.construct("com.google.firebase.sessions.SessionLifecycleClient\$sendLifecycleEvents\$1\$invokeSuspend\$\$inlined\$sortedBy\$1") as Comparator<Message>

internal val SessionDatastoreImpl.context: Context get() = PrivateFields.get(this, "context")

/** SessionDatastoreImpl's private companion, which holds the Context.dataStore delegate. */
internal object SessionDatastores {
    val Context.dataStore: DataStore<Preferences>
        get() = PrivateFields.call(PrivateFields.getStatic<Any>("com.google.firebase.sessions.SessionDatastoreImpl", "Companion"), "getDataStore", this)
}

internal val SettingsCache.dataStore: DataStore<Preferences> get() = PrivateFields.get(this, "dataStore")
internal fun SettingsCache.updateSessionConfigs(preferences: Preferences): Unit = PrivateFields.call(this, "updateSessionConfigs", preferences)
