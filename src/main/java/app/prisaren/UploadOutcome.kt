package app.prisaren

/**
 * The result of one memo upload (PrisaRenRepo.uploadMemo): [Success], [ServerRetry] (the server
 * answered with an error status) or one of the cases below.
 */
sealed class UploadOutcome {
    /** No answer (network error or timeout); the memo can be sent again later. */
    data object Pending : UploadOutcome()

    /** The server refused the session (401); the memo waits for the next sign-in. */
    data object SessionExpired : UploadOutcome()

    /** The server refused the memo itself; sending it again will not help. */
    data object Rejected : UploadOutcome()
}
