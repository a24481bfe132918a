/*
 * Shows a paged list of calls with per-row memo playback, or an intro panel in place of the list
 * while the subscription tier is "start". The loaded rows, a cursor taken from the last row, and
 * the end and loading flags live in remembered state. One effect fetches the first page from
 * SyncRepository when the range or tier changes, and a second watches the last visible list index
 * to fetch later pages. All rows share one MediaPlayer and one PlaybackState, so only one memo
 * plays at a time, and stopPlayback resets both, including when the screen leaves composition.
 * Each card looks up a contact name from the device contacts provider.
 */
package app.activity

import android.content.Context
import android.media.MediaPlayer
import android.provider.ContactsContract
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.core.ComposeLambda
import app.prisaren.ActivityRange
import app.prisaren.CallWithReply as CallItem
import app.prisaren.StepStatus
import app.prisaren.SyncRepository
import app.phone.normalizeNumber
import app.theme.FailedRed
import app.theme.OkGreen
import app.theme.PendingGray
import com.bratevan.app.R
import com.bratevan.app.data.SubscriptionService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun CallLogScreen(
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    SubscriptionService
    // setupRevision changes whenever syncVersionView emits, and it is the key that makes the next
    // line read the subscription tier again.
    val setupRevision by SubscriptionService.syncVersionView.collectAsState()
    // While setup is still at its first stage the intro panel replaces the list.
    val showStart = remember(setupRevision) { SubscriptionService.loadSubscription(context).tier == "start" }
    var loading by remember { mutableStateOf(true) }
    var endReached by remember { mutableStateOf(false) }
    var loadingMore by remember { mutableStateOf(false) }
    // Holds the last loaded item; its row's calledAt and id build the key for the next page.
    var cursor by remember { mutableStateOf<CallItem?>(null) }
    var range by remember { mutableStateOf(ActivityRange.MONTH) }
    val rows = remember { mutableStateListOf<CallItem>() }
    val listState = rememberLazyListState()

    // Reloads the first page whenever the selected range or the setup stage changes.
    LaunchedEffect(range, showStart) {
        if (showStart) {
            loading = false
            return@LaunchedEffect
        }
        // All paging state is reset before the fetch, so a range change never appends to the old
        // range's rows or keeps its endReached flag.
        loading = true
        loadingMore = false
        endReached = false
        cursor = null
        rows.clear()
        val page = SyncRepository.instance.loadCallLog(context, range).calls as List<CallItem>
        rows.addAll(page)
        cursor = page.lastOrNull()
        // An empty first page marks the end at once, so the paging effect never asks for more.
        endReached = page.isEmpty()
        // Returns the list to the top so the new range is shown from its first row.
        listState.scrollToItem(0)
        loading = false
    }

    // Loads the next page once the last row becomes visible.
    LaunchedEffect(listState, rows, range) {
        // The flow emits -1 while nothing is laid out; with 20 rows the guard below passes only
        // once index 19 or higher is visible, which includes the trailing spinner at index 20.
        snapshotFlow { listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1 }
            .collect { lastVisible ->
                if (loadingMore || endReached || rows.isEmpty() || lastVisible < rows.size - 1) return@collect
                // The flag makes any emission during this fetch return early; the first effect
                // also clears it when it reloads.
                loadingMore = true
                // The key joins calledAt and id with "|", so a row called at T with id 7 gives
                // "T|7"; a null cursor passes null.
                val page = SyncRepository.instance.loadCallLog(context, range, cursor?.row?.let { it.calledAt + "|" + it.id }).calls as List<CallItem>
                rows.addAll(page)
                // An empty page keeps the previous cursor rather than null, because null asks
                // loadCallLog for the first page again.
                cursor = page.lastOrNull() ?: cursor
                // Only an empty page ends paging, so a short but non-empty page still leads to one
                // more request.
                endReached = page.isEmpty()
                loadingMore = false
            }
    }

    val scope = rememberCoroutineScope()
    // One state shared by every row; it names its memo through memoId, which each row compares
    // against its own memo id.
    val audioState = remember { mutableStateOf<PlaybackState>(PlaybackIdle.INSTANCE) }
    // Set only after a memo has started, so stopPlayback has a player to release only while one is
    // playing.
    val player = remember { mutableStateOf<MediaPlayer?>(null) }
    // Keyed on Unit, so disposal runs only when the screen leaves composition, releasing any
    // player still running.
    DisposableEffect(Unit) {
        onDispose { stopPlayback(player, audioState) }
    }

    Column(
        modifier = Modifier.fillMaxSize().padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.activity_title), style = MaterialTheme.typography.headlineSmall)
        Text(stringResource(R.string.activity_screen_subtitle), style = MaterialTheme.typography.bodyMedium)
        // The range chips are hidden with the intro panel, since the first effect loads nothing in
        // that state.
        if (!showStart) {
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Selecting a chip changes range, which restarts both effects.
                ActivityRange.values().forEach { option ->
                    FilterChip(
                        selected = range == option,
                        onClick = { range = option },
                        label = { Text(option.name) },
                    )
                }
            }
        }
        if (showStart) {
            // weight gives the panel the height left under the two headings.
            StartPanel(onBack, Modifier.weight(1f))
        } else if (loading) {
            CircularProgressIndicator()
            Text(stringResource(R.string.activity_loading), style = MaterialTheme.typography.bodySmall)
        } else if (rows.isEmpty()) {
            Text(stringResource(R.string.activity_screen_empty_body), style = MaterialTheme.typography.bodyMedium)
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = listState,
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                items(rows) { item ->
                    // Only the row whose memo the state names shows it; the other rows stay idle.
                    CallCard(item, audioState.value.takeIf { it.memoId() == item.memo?.id } ?: PlaybackIdle.INSTANCE, onAudioClick = { clicked ->
                        val wasPlaying = audioState.value is PlaybackPlaying
                        stopPlayback(player, audioState)
                        if (!wasPlaying) {
                            // The memo id is used directly as the MediaPlayer data source.
                            val path = clicked.memo?.id
                            if (path == null) {
                                audioState.value = PlaybackUnavailable(path)
                            } else {
                                audioState.value = PlaybackLoading(path)
                                scope.launch {
                                    val mediaPlayer = MediaPlayer()
                                    try {
                                        // setDataSource and prepare block, so they run on the IO
                                        // dispatcher, while the listener, start and the state
                                        // updates run back in the composition scope.
                                        withContext(Dispatchers.IO) {
                                            mediaPlayer.setDataSource(path)
                                            mediaPlayer.prepare()
                                        }
                                        // When the memo finishes, the player is released and the
                                        // shared state returns to idle.
                                        mediaPlayer.setOnCompletionListener { stopPlayback(player, audioState) }
                                        mediaPlayer.start()
                                        // The player is stored only after start succeeds, so on
                                        // failure the catch below must release it itself, because
                                        // stopPlayback never sees it.
                                        player.value = mediaPlayer
                                        audioState.value = PlaybackPlaying(path)
                                    } catch (e: Exception) {
                                        mediaPlayer.release()
                                        audioState.value = PlaybackUnavailable(path)
                                    }
                                }
                            }
                        }
                    })
                }
                // The spinner stays while more pages may exist, and its index, one past the last
                // row, also satisfies the paging check.
                if (!endReached) {
                    item { CircularProgressIndicator(Modifier.size(24.dp)) }
                }
            }
        }
    }
}

/**
 * Releases the shared player if there is one and always leaves the player null and the state idle,
 * so it can be called in any state, including when nothing plays.
 */
fun stopPlayback(player: MutableState<MediaPlayer?>, audioState: MutableState<PlaybackState>) {
    val current = player.value
    if (current != null) {
        try {
            // stop throws IllegalStateException when the player is not started or paused; the
            // exception is dropped so release still runs.
            current.stop()
        } catch (e: Exception) {
        }
        current.release()
    }
    player.value = null
    audioState.value = PlaybackIdle.INSTANCE
}

/** Finds the display name of the contact whose normalized number matches [number]. */
fun lookupContactName(context: Context, number: String): String? {
    // A number that does not normalize returns null before the provider is queried.
    val wanted = normalizeNumber(number) ?: return null
    try {
        // The query has no selection, so every phone row is read, and matching happens on the
        // normalized values rather than in the query; "data1" is the phone number column.
        val cursor = context.contentResolver.query(
            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf("data1", "display_name"),
            null,
            null,
            null,
        ) ?: return null
        cursor.use {
            val numberColumn = it.getColumnIndex("data1")
            val nameColumn = it.getColumnIndex("display_name")
            // If either column is missing, no name is returned.
            if (numberColumn < 0 || nameColumn < 0) return null
            while (it.moveToNext()) {
                val candidate = normalizeNumber(it.getString(numberColumn))
                // The first matching row wins, and later duplicates are never read.
                if (candidate != null && candidate == wanted) {
                    return it.getString(nameColumn)
                }
            }
        }
    } catch (e: Exception) {
    }
    // Reached when nothing matches or the query throws, for example without contacts permission.
    return null
}

@Composable
fun CallCard(
    item: CallItem,
    audioState: PlaybackState,
    onAudioClick: (CallItem) -> Unit,
) {
    val row = item.row
    val number = row.callerNumber
    val context = LocalContext.current
    // Only rows marked known trigger a lookup; the others show the raw number.
    val showContactName = row.isKnown
    // The lookup runs synchronously during composition and is cached per number and flag, so
    // recompositions of the same card do not repeat it.
    val contactName = remember(number, showContactName) {
        if (showContactName) lookupContactName(context, number) else null
    }
    Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Falls back to the raw number when no contact matched or the lookup was skipped.
            Text(contactName ?: number, style = MaterialTheme.typography.titleMedium)
            MemoAudioControl(audioState, onClick = { onAudioClick(item) })
        }
    }
}

@Composable
fun MemoAudioControl(
    state: PlaybackState,
    onClick: () -> Unit,
) {
    // Unavailable and Loading render no button, so that row ignores taps until the shared state
    // changes; only Playing and Idle forward clicks.
    when (state) {
        is PlaybackUnavailable -> {
            Text(
                stringResource(R.string.activity_memo_audio_unavailable),
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        is PlaybackLoading -> {
            Row(verticalAlignment = Alignment.CenterVertically) {
                CircularProgressIndicator(Modifier.size(14.dp), strokeWidth = 2.dp)
            }
        }
        is PlaybackPlaying -> {
            TextButton(onClick = onClick, contentPadding = PaddingValues(0.dp)) {
                ComposeLambda(11)(this, currentComposer, 0)
            }
        }
        PlaybackIdle.INSTANCE -> {
            TextButton(onClick = onClick, contentPadding = PaddingValues(0.dp)) {
                ComposeLambda(12)(this, currentComposer, 0)
            }
        }
    }
}

@Composable
fun StartPanel(
    onStart: () -> Unit,
    modifier: Modifier,
) {
    Box(modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // Blurred placeholder rows behind the call-to-action card.
        Column(
            modifier = Modifier.fillMaxSize().blur(14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Four fixed-height placeholder cards fill the background, and the card drawn after
            // them in the Box sits on top.
            repeat(4) {
                SkeletonCard()
            }
        }
        Card(
            modifier = Modifier.padding(24.dp),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface),
            elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        ) {
            // CallLogScreen passes its onBack here as onStart.
            SectionContentLambda(0, onStart)(this, currentComposer, 0)
        }
    }
}

@Composable
fun StatusTrail(
    saved: Boolean,
    delivered: Boolean,
) {
    // The first step is always OK, the second is OK or FAILED by saved, and the third is OK or
    // PENDING by delivered; saved true and delivered false gives OK, OK, PENDING with two green
    // connectors, while saved false makes the second connector gray.
    val steps = listOf(
        StepStatus.OK,
        if (saved) StepStatus.OK else StepStatus.FAILED,
        if (delivered) StepStatus.OK else StepStatus.PENDING,
    )
    Row(verticalAlignment = Alignment.CenterVertically) {
        steps.forEachIndexed { index, step ->
            if (index > 0) {
                // The connector takes the colour of the step before it.
                Box(
                    Modifier
                        .width(16.dp)
                        .height(2.dp)
                        .background(
                            if (steps[index - 1] == StepStatus.OK) OkGreen else PendingGray,
                            RoundedCornerShape(1.dp),
                        )
                )
            }
            StepDot(step)
        }
    }
}

/**
 * An empty 64dp card that StartPanel blurs as a placeholder row.
 */
@Composable
fun SkeletonCard() {
    Card(colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surface)) {
        Box(Modifier.fillMaxWidth().height(64.dp))
    }
}

@Composable
fun StepDot(status: StepStatus) {
    // Every status is a 20dp circle with a 12dp icon: OK and FAILED are filled with a white icon,
    // and PENDING is outlined in gray on the surface colour.
    when (status) {
        StepStatus.OK -> {
            Box(
                Modifier.size(20.dp).background(OkGreen, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Filled.Check, contentDescription = null, modifier = Modifier.size(12.dp), tint = Color.White)
            }
        }
        StepStatus.FAILED -> {
            Box(
                Modifier.size(20.dp).background(FailedRed, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(Icons.Filled.Close, contentDescription = null, modifier = Modifier.size(12.dp), tint = Color.White)
            }
        }
        StepStatus.PENDING -> {
            Box(
                Modifier
                    .size(20.dp)
                    .background(MaterialTheme.colorScheme.surface, CircleShape)
                    .border(2.dp, PendingGray, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    Icons.Outlined.Schedule,
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
