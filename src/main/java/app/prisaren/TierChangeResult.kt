package app.prisaren

/** The result of applying a tier change: [SuccessResult] or [FailedResult]. */
sealed class TierChangeResult

data class FailedResult(val errorCode: String) : TierChangeResult()
