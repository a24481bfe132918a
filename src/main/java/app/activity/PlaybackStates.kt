package app.activity

/** The memo [memoId] is playing (set once its player has started). */
data class PlayingTitle(val memoId: String?) : Titled() {
    override fun title(): String? = memoId
}

/** The audio of memo [memoId] is being fetched and prepared. */
data class PlaybackLoading(val memoId: String?) : Titled() {
    override fun title(): String? = memoId
}

/** Memo [memoId] has no audio to play (no URL, or the player failed). */
data class PlaybackUnavailable(val memoId: String?) : Titled() {
    override fun title(): String? = memoId
}
