package app.prisaren

/** What an upload queue does with one entry, given the session and the cached user. */
enum class SessionState { NO_SESSION, KEEP_NO_USER, DISCARD_OTHER_USER, UPLOAD }
