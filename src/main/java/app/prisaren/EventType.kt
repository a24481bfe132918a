package app.prisaren

/** The kind of one step in a call's event chain (EventChainStep); nothing names a kind yet. */
enum class EventType
