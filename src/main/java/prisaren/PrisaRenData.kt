package prisaren

/**
 * The call a memo is offered for: set from the OPEN_CALL_MEMO intent or the in-app memo flow
 * (MainActivity.prisaRenState) and read by the call_memo screen.
 */
data class PrisaRenData(
    val phoneNumber: String,
    val isKnown: Boolean,
    val isOutgoing: Boolean,
)
