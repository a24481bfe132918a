package app.sync2

/** Key identifying a JVM field or method by its signature. */
data class MemberSignature(val signature: String)
