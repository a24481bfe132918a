package app.prisaren

import io.github.jan.supabase.auth.providers.builtin.Email

/** Nastavi prijavne podatke v bloku `signInWith`. */
class SignInWithConfigurer(private val email: String, private val password: String, private val kind: Int) : (Email.Config) -> Unit {
  /**
   * Copies email into the email field and password into the password field of the config.
   */
  override operator fun invoke(params: Email.Config) {
    params.email = email
    params.password = password
  }
}
