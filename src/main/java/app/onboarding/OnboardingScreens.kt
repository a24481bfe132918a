package app.onboarding

import android.Manifest
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Phone
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import app.activity.CallStateRefresher
import app.activity.ScreenContentLambda
import app.activity.ScreenLambda
import app.call.state.startupTask
import app.core.ComposeLambda
import app.garvirix.PermissionChecker
import androidx.navigation.NavController
import app.onboarding.steps.OnboardingStep
import app.theme.ErrorColor
import app.ui.callbacks.ActionInvoker
import com.bratevan.app.R
import kotlinx.coroutines.launch
import runtime.asComposable
import runtime.compose

// The onboarding route's bodies: sign-in, then the permission and sideload pages, then the startup
// sync. Plain functions taking the composer, as the compiler-output callers call them.

private val callPermissions = arrayOf(
    Manifest.permission.READ_PHONE_STATE,
    Manifest.permission.READ_CALL_LOG,
    Manifest.permission.READ_CONTACTS,
    Manifest.permission.SEND_SMS,
)

/** Set once onboarding is completed in this process (ActionInvoker kind 1). */
object OnboardingState {
    val onboardingCompleted = mutableStateOf(false)
}

/** OnboardingAndMemoRoute kind 0: when onboarding was completed before, sign-in alone leads on to [onDone]. */
fun signInStep(changed: Int, onDone: () -> Unit, composer: Composer, isComplete: Boolean) =
    composer.compose { OnboardingSteps(isComplete, onDone) }

/** The sign-in form; [onSignedIn] runs once the backend accepted the account (restarts as ScreenLambda kind 4). */
@Suppress("UNCHECKED_CAST")
fun signInPage(onSignedIn: () -> Unit, composer: Composer, changed: Int) {
    composer.startRestartGroup(-1482614380)
    composer.compose { SignInPage(onSignedIn) }
    composer.endRestartGroup()?.updateScope(ScreenLambda(onSignedIn, changed, 4) as (Composer, Int) -> Unit)
}

/** One numbered line of the sideload card (ComposeLambda kind 28). */
fun caption(text: String, composer: Composer, changed: Int) =
    composer.compose { Text(text, style = MaterialTheme.typography.bodyMedium) }

/** The startup sync after onboarding, which then opens home (ActionInvoker kind 1). */
@Suppress("UNCHECKED_CAST")
suspend fun completeOnboarding(context: Context, navigator: NavController, state: MutableState<Any?>) =
    startupTask(context, navigator, state as MutableState<String?>)

@Composable
private fun OnboardingSteps(isComplete: Boolean, onDone: () -> Unit) {
    val context = LocalContext.current
    val step = rememberSaveable { mutableIntStateOf(0) }
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        when (OnboardingStep.entries[step.intValue]) {
            OnboardingStep.SIGN_IN -> signInPage(if (isComplete) onDone else ({ step.intValue += 1 }), currentComposer, 0)
            OnboardingStep.PERMISSIONS -> {
                val granted = remember { mutableStateOf(PermissionChecker.hasAllPermissions(context)) }
                val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
                    granted.value = PermissionChecker.hasAllPermissions(context)
                }
                PermissionCard(granted.value) { launcher.launch(callPermissions) }
                val next = remember { ActionInvoker(OnboardingStep.entries, ActionInvoker(context, onDone, step, 5), step, 4) }
                Button({ next() }, Modifier.fillMaxWidth(), content = rememberComposableLambda(-1920412290, true, ComposeLambda(27)).asComposable())
            }
            OnboardingStep.SIDELOAD -> {
                Text(stringResource(R.string.onboarding_sideload_title), style = MaterialTheme.typography.titleMedium)
                Card(Modifier.fillMaxWidth(), content = rememberComposableLambda(1069154311, true, ComposeLambda(28)).asComposable())
                val openSettings = ActionInvoker(
                    stringResource(R.string.onboarding_sideload_toast),
                    stringResource(R.string.onboarding_sideload_toast_legacy),
                    context,
                    2,
                )
                OutlinedButton({ openSettings() }, Modifier.fillMaxWidth(), content = rememberComposableLambda(-455707216, true, ComposeLambda(29)).asComposable())
                Button(onDone, Modifier.fillMaxWidth(), content = rememberComposableLambda(-1920412291, true, ComposeLambda(27)).asComposable())
            }
        }
    }
}

/** The call permissions the service needs, as one card (onboarding and home). */
@Composable
internal fun PermissionCard(granted: Boolean, onRequest: () -> Unit) = StepCard(
    Icons.Filled.Phone,
    stringResource(R.string.onboarding_perm_title),
    stringResource(R.string.onboarding_perm_body),
    granted,
    onRequest,
    stringResource(R.string.onboarding_perm_granted),
    stringResource(R.string.onboarding_perm_allow),
)

@Suppress("UNCHECKED_CAST")
@Composable
private fun SignInPage(onSignedIn: () -> Unit) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val email = rememberSaveable { mutableStateOf("") }
    val password = rememberSaveable { mutableStateOf("") }
    val loading = remember { mutableStateOf(false) }
    val message = remember { mutableStateOf<String?>(null) }
    val emptyMessage = stringResource(R.string.onboarding_signin_empty)
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(stringResource(R.string.onboarding_signin_title), style = MaterialTheme.typography.headlineSmall)
        OutlinedTextField(
            email.value, { email.value = it }, Modifier.fillMaxWidth(), singleLine = true,
            label = { Text(stringResource(R.string.onboarding_signin_email)) },
        )
        OutlinedTextField(
            password.value, { password.value = it }, Modifier.fillMaxWidth(), singleLine = true,
            label = { Text(stringResource(R.string.onboarding_signin_password)) },
            visualTransformation = PasswordVisualTransformation(),
        )
        message.value?.let { Text(it, color = ErrorColor, style = MaterialTheme.typography.bodySmall) }
        Button(
            onClick = {
                val address = email.value.trim()
                if (address.isEmpty() || password.value.isEmpty()) {
                    message.value = emptyMessage
                } else {
                    loading.value = true
                    message.value = null
                    // Only lookupAndApply's context is read; the other holders belong to the class's other jobs.
                    val refresher = CallStateRefresher(false, context, loading, loading, loading, message, mutableStateOf(null))
                    scope.launch { refresher.lookupAndApply(address, password.value, address, { onSignedIn() }, loading, message) }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            enabled = !loading.value,
            content = rememberComposableLambda(-941948000, true, ScreenContentLambda(loading as MutableState<Any?>, 1)).asComposable(),
        )
    }
}
