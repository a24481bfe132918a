package app.activity

/** The memo [memoId] is playing (set once its player has started). */
data class PlaybackPlaying(val memoId: String?) : PlaybackState() {
    override fun memoId(): String? = memoId
}

/** The audio of memo [memoId] is being fetched and prepared. */
data class PlaybackLoading(val memoId: String?) : PlaybackState() {
    override fun memoId(): String? = memoId
}

/** Memo [memoId] has no audio to play (no URL, or the player failed). */
data class PlaybackUnavailable(val memoId: String?) : PlaybackState() {
    override fun memoId(): String? = memoId
}
