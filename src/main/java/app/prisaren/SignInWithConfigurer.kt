package app.prisaren

import io.github.jan.supabase.auth.providers.builtin.Email

/** Nastavi prijavne podatke v bloku `signInWith`. */
class SignInWithConfigurer(private val first: String, private val second: String, private val kind: Int) : (Email.Config) -> Unit {
  /**
   * Copies first into the email field and second into the password field of the config.
   */
  override operator fun invoke(params: Email.Config) {
    params.email = first
    params.password = second
  }
}
