/*
 * Strips sensitive text from exception messages. It cuts the message at the first request-detail
 * marker, then masks bearer tokens, JWTs, emails and phone-like digit runs, and can wrap the
 * result in a new RuntimeException.
 */
package app.device

object LogRedactor {
    private val REDACTION_MARKERS = listOf("\nURL:", "URL: http", "\nHeaders:", "Headers: [")
    private val BEARER_TOKEN_PATTERN = Regex("Bearer\\s+[A-Za-z0-9._\\-]+")
    private val JWT_PATTERN = Regex("eyJ[A-Za-z0-9_\\-]{10,}\\.[A-Za-z0-9_\\-]+\\.[A-Za-z0-9_\\-]*")
    private val EMAIL_PATTERN = Regex("[A-Za-z0-9._%+\\-]+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}")
    private val PHONE_PATTERN = Regex("(?<![A-Za-z0-9])\\+?\\d[\\d\\s\\-()]{6,}\\d")

    fun toRuntimeException(t: Throwable): RuntimeException {
        val redacted = RuntimeException("${t.javaClass.name}: ${redactMessage(t)}")
        // Copies the frames so the trace still points at the failure, but attaches no cause, so
        // the unredacted message is not reachable from it; a null message renders as "null".
        redacted.stackTrace = t.stackTrace
        return redacted
    }

    fun redactMessage(t: Throwable): String? {
        var message = t.message ?: return null
        val firstMarker = REDACTION_MARKERS
            .mapNotNull { marker ->
                val index = message.indexOf(marker)
                if (index >= 0) index else null
            }
            .minOrNull()
        if (firstMarker != null) {
            message = message.substring(0, firstMarker)
        }
        // This runs before the JWT pattern, so "Bearer eyJ..." becomes "Bearer <redacted>".
        message = message.replace(BEARER_TOKEN_PATTERN, "Bearer <redacted>")
        message = message.replace(JWT_PATTERN, "<jwt>")
        message = message.replace(EMAIL_PATTERN, "<email>")
        message = message.replace(PHONE_PATTERN) { "<phone>" }
        return message.trim()
    }
}
