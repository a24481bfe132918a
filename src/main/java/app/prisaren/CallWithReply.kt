/*
 * Bundles a call row with its reply flag, optional memo and local upload states.
 */
package app.prisaren

import com.bratevan.app.data.CallMemos.PrisaRenRow
import com.bratevan.app.data.Events.CallRow

data class CallWithReply(
    val row: CallRow,
    val hasReply: Boolean,
    val memo: PrisaRenRow?,
    val pendingLocalUpload: Boolean,
    val localMemoFailed: Boolean
)
