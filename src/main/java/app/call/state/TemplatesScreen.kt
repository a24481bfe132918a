/*
 * Keeps the form's values in remembered states, fills them once from the loader in a
 * LaunchedEffect and shows a spinner until the loader clears loading. Edits write only to these
 * states. A Save click starts a coroutine in the screen's scope that receives the states and two
 * strings resolved during composition.
 */
package app.call.state

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.home.ui.TemplatesCard
import app.onboarding.SaveButtonContent
import app.paywall.saveTemplatesCoroutine
import com.bratevan.app.R
import kotlinx.coroutines.launch

/**
 * The templates route: the messages and display name come from the backend (ScreenDataLoader's
 * sync), are edited here with the reply's preview below, and are saved back (its status shows
 * under the button).
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun TemplatesScreen() {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val personal = remember { mutableStateOf("") }
    val business = remember { mutableStateOf("") }
    val displayName = remember { mutableStateOf("") }
    val syncResult = remember { mutableStateOf("") }
    val status = remember { mutableStateOf<String?>(null) }
    // Starts true, so the form stays hidden until loadTemplates has written every value and clears
    // this flag last.
    val loading = remember { mutableStateOf(true) }
    // The Unit key never changes, so the load runs once per entry into composition and is
    // cancelled when the screen leaves it.
    LaunchedEffect(Unit) {
        ScreenDataLoader(context).loadTemplates(personal as MutableState<Any?>, business as MutableState<Any?>, displayName, syncResult, loading)
    }
    // Resolved here because stringResource works only in composition, while the save runs later
    // inside a coroutine.
    val saving = stringResource(R.string.templates_saving)
    val saved = stringResource(R.string.templates_saved)
    Column(
        Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.templates_title), style = MaterialTheme.typography.headlineSmall)
        if (loading.value) {
            CircularProgressIndicator()
        } else {
            // The loader turns a null sync response into an empty string, so a blank value means
            // no line is shown.
            if (syncResult.value.isNotBlank()) Text(syncResult.value, color = MaterialTheme.colorScheme.error)
            OutlinedTextField(displayName.value, { displayName.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.templates_display_name)) })
            OutlinedTextField(personal.value, { personal.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.templates_personal)) })
            OutlinedTextField(business.value, { business.value = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.templates_business)) })
            // Gets the state objects themselves rather than their current values.
            TemplatesCard(context, displayName, business)
            // Each click starts a separate coroutine, and the scope cancels it if the screen
            // leaves composition.
            Button(onClick = { scope.launch { saveTemplatesCoroutine(saving, context, saved, status, personal, business, displayName) } }) {
                SaveButtonContent()
            }
            // Null, the initial value, shows nothing under the button.
            status.value?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
    }
}
