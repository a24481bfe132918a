/*
 * UI state shown when the usage cap is reached, carrying the formatted reset date.
 */
package app.telephony.memo

internal data class CapReached(val resetLabel: String) : MemoUiState()
