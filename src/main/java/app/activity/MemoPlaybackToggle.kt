package app.activity

import androidx.compose.runtime.MutableState
import app.prisaren.playPrisaRen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * A call row's memo button, given the memo id: a tap while a memo plays stops it; otherwise the
 * current player is released and this memo's audio is fetched and played ([playback] holds the
 * PlaybackState, [player] the MediaPlayer).
 */
class MemoPlaybackToggle(
    val scope: CoroutineScope,
    val playback: MutableState<Any?>,
    val player: MutableState<Any?>,
) : (Any?) -> Any? {
    override fun invoke(memoId: Any?): Any? {
        val wasPlaying = playback.value is PlaybackPlaying
        CallLogScreen.stopPlayback(player, playback)
        if (!wasPlaying) {
            playback.value = PlaybackLoading(memoId as String)
            scope.launch { playPrisaRen(memoId, playback, player) }
        }
        return Unit
    }
}
