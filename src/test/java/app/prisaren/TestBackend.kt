package app.prisaren

import android.content.Context
import backend.BackendStandIn
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import java.util.UUID
import kotlinx.coroutines.runBlocking

/**
 * One backend stand-in per class loader, started before the app first builds its Supabase client,
 * so the client (a static of the same loader) always points at it.
 */
object TestBackend {
    val standIn: BackendStandIn by lazy { BackendStandIn().start().also { it.pointApp() } }

    /** A new account; returns (email, password, user id). */
    fun newUser(): Triple<String, String, String> {
        val email = "u" + UUID.randomUUID().toString().take(8) + "@example.com"
        return Triple(email, "secret-123", standIn.createUser(email, "secret-123"))
    }

    /** A new account signed in through the library, as a session restored at start would be. */
    fun signedInUser(context: Context): String {
        val (email, password, id) = newUser()
        runBlocking {
            ServiceLocator.getService().auth.signInWith(Email) {
                this.email = email
                this.password = password
            }
        }
        context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE).edit().putString("cached_user_id", id).apply()
        return id
    }
}
