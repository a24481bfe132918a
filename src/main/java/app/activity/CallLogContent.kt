/*
 * Builds the activity screen and the composable pieces its list rows call back into. Screen reads
 * the subscription tier and shows either the start panel or the range chips, a loading state, an
 * empty text, or the paged list. The refresher, the list state and the row lambdas share one set
 * of states: rows, cursor, hasMore, loading and range. Playback and player states are shared by
 * every row and released when the screen leaves composition. The public entry points wrap their
 * body in a restart group and register a lambda that calls them again with the same arguments.
 */
package app.activity

import android.media.MediaPlayer
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.ComposeLambda
import app.core.MultiActionLambda
import app.prisaren.ActivityRange
import app.prisaren.CallWithReply
import blocks.ComposableBlocks
import com.bratevan.app.R
import com.bratevan.app.data.SubscriptionService
import runtime.asComposable
import runtime.compose

/**
 * The activity route (HomeAndCallLogRoute kind 1) and the parts its rows call, under the names its
 * callers use: Content is CallLogScreen's screen built from the call-log pieces (range
 * chips, CallStateRefresher's paging over loadCallLog, the list of TrackRowContent rows and its
 * footer, memo playback from the memo's audio URL); StepIndicator is StatusTrail, StateContent
 * MemoAudioControl, CallRowItem a CallCard around CallRowContent.
 */
@Suppress("UNCHECKED_CAST")
object CallLogScreen {
    /** The upsell button's label. */
    @JvmField
    val upsellButtonLabel: ComposableLambda = ComposableBlocks.block(ComposeLambda(9), false, -1409523104)

    /** Restarts as ScreenLambda kind 0. */
    @JvmStatic
    fun Content(onBack: () -> Any?, composer: Composer, changed: Int) {
        // endRestartGroup returns null when nothing in the group can invalidate it; only then is
        // no restart lambda registered, hence the safe call.
        composer.startRestartGroup(-1263464740)
        composer.compose { Screen(onBack) }
        composer.endRestartGroup()?.updateScope(ScreenLambda(onBack, changed, 0) as (Composer, Int) -> Unit)
    }

    /** Restarts as StepIndicatorLambda. */
    @JvmStatic
    fun StepIndicator(saved: Boolean, delivered: Boolean, composer: Composer, changed: Int) {
        // The restart lambda keeps saved and delivered, so a recomposition from this scope redraws
        // the same two steps with forced changed flags.
        composer.startRestartGroup(1820391744)
        composer.compose { StatusTrail(saved, delivered) }
        composer.endRestartGroup()?.updateScope(StepIndicatorLambda(changed, saved, delivered) as (Composer, Int) -> Unit)
    }

    /**
     * There is no restart group here and changed is ignored; onClick's result is dropped by
     * wrapping it in a Unit lambda.
     */
    @JvmStatic
    fun StateContent(state: PlaybackState, onClick: () -> Any?, composer: Composer, changed: Int) =
        composer.compose { MemoAudioControl(state) { onClick() } }

    /**
     * The casts are unchecked, so callers must pass a state holding a MediaPlayer or null and one
     * holding a PlaybackState, as MemoPlaybackToggle and Screen do.
     */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun stopPlayback(player: MutableState<*>, audioState: MutableState<*>) =
        app.activity.stopPlayback(player as MutableState<MediaPlayer?>, audioState as MutableState<PlaybackState>)

    /** One call's card; the contact's name replaces the number of a known caller. Restarts as app.core.ScreenLambda kind 3. */
    @JvmStatic
    fun CallRowItem(call: CallWithReply, playback: PlaybackState, onSelected: (Any?) -> Any?, composer: Composer, changed: Int) {
        // The restart lambda keeps call, playback and onSelected so this card can recompose alone.
        composer.startRestartGroup(-497338163)
        composer.compose {
            val context = LocalContext.current
            val number = call.row.callerNumber
            // The lookup is keyed on number and isKnown, so it runs once per caller rather than on
            // every recomposition; an unknown caller gets null.
            val contactName = remember(number, call.row.isKnown) {
                if (call.row.isKnown) lookupContactName(context, number) else null
            }
            Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)) {
                // CallRowContent returns a composable body, invoked here with the Card's scope,
                // the current composer and zero changed flags.
                CallRowContent(call.row, contactName, call, playback, onSelected)(this, currentComposer, 0)
            }
        }
        composer.endRestartGroup()?.updateScope(app.core.ScreenLambda(call, playback, onSelected, 3) as (Composer, Int) -> Unit)
    }

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    private fun Screen(onBack: () -> Any?) {
        val context = LocalContext.current
        // A new sync version changes the key of showStart below, so the stored tier is read again
        // after each sync.
        val setupRevision by SubscriptionService.syncVersionView.collectAsState()
        // Plans on the first tier ("start") get the upsell instead of the log.
        val showStart = remember(setupRevision) { SubscriptionService.loadSubscription(context).tier == "start" }
        // Loading starts true, so the spinner shows until the first refresh finishes, not the
        // empty text.
        val loading = remember { mutableStateOf(true) }
        val loadingMore = remember { mutableStateOf(false) }
        val hasMore = remember { mutableStateOf(false) }
        val cursor = remember { mutableStateOf<String?>(null) }
        val range = remember { mutableStateOf<ActivityRange?>(ActivityRange.MONTH) }
        val rows = remember { mutableStateListOf<Any?>() }
        val listState = rememberLazyListState()
        // The two extra states are created inside this remember, so they live and reset with the
        // refresher when showStart flips.
        val refresher = remember(showStart) {
            CallStateRefresher(showStart, context, loading, mutableStateOf(false), loadingMore, mutableStateOf(null), range)
        }
        // Reruns when the refresher or the selected range changes, refilling rows, hasMore and
        // cursor.
        LaunchedEffect(refresher, range.value) { refresher.refreshCalls(rows, listState, hasMore, cursor) }
        // Keyed only on the refresher, so paging on scroll keeps running across range changes.
        LaunchedEffect(refresher) { refresher.followScroll(listState, rows, loadingMore, hasMore, cursor, range) }
        val scope = rememberCoroutineScope()
        val playback = remember { mutableStateOf<Any?>(PlaybackIdle.INSTANCE) }
        val player = remember { mutableStateOf<Any?>(null) }
        // Leaving the screen stops any memo still playing through the shared player and playback
        // states.
        DisposableEffect(Unit) {
            onDispose { stopPlayback(player, playback) }
        }
        @Suppress("UNCHECKED_CAST")
        Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(stringResource(R.string.activity_title), style = MaterialTheme.typography.headlineSmall)
            Text(stringResource(R.string.activity_screen_subtitle), style = MaterialTheme.typography.bodyMedium)
            if (showStart) {
                StartPanel({ onBack() }, Modifier.weight(1f))
            } else {
                // The chips are bound to the same range state that keys the refresh effect above.
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    content = ScreenContentLambda(range as MutableState<Any?>, 0).asComposable(),
                )
                // Loading is checked before emptiness, so an empty list during a load shows the
                // spinner.
                if (loading.value) {
                    CircularProgressIndicator()
                    Text(stringResource(R.string.activity_loading), style = MaterialTheme.typography.bodySmall)
                } else if (rows.isEmpty()) {
                    Text(stringResource(R.string.activity_screen_empty_body), style = MaterialTheme.typography.bodyMedium)
                } else {
                    // The rows share listState with followScroll, and playback, player and scope
                    // with each row's memo control.
                    LazyColumn(
                        Modifier.fillMaxSize(),
                        state = listState,
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        content = MultiActionLambda(rows, scope, playback, player, hasMore, 3) as LazyListScope.() -> Unit,
                    )
                }
            }
        }
    }
}
