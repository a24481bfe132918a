/*
 * Outcome state of a memo, with an optional monthly usage count.
 */
package app.telephony.memo

internal data class Result(val success: Boolean, val usedThisMonth: Int?) : MemoUiState()
