package app.prisaren

/** The Firebase messaging topic every signed-in device subscribes to. */
object PushTopic {
    const val NAME = "all"
}
