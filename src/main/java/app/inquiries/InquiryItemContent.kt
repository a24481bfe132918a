package app.inquiries

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.prisaren.markInquiryProcessed
import com.bratevan.app.data.Inquiries.InquiryRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import runtime.compose

/**
 * One card of the inquiry list (LambdaDispatcher kind 3 builds it for every index of [list]).
 * A tap opens the row's dialog through [selected]; a new inquiry is also marked processed in the
 * backend and in [rows], and [onDone] then runs.
 */
class InquiryItemContent(
    val rows: SnapshotStateList<Any?>,
    val scope: CoroutineScope,
    val onDone: () -> Any?,
    val selected: MutableState<Any?>,
    val list: List<Any?>,
    val kind: Int,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(itemScope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        val row = list[index] as InquiryRow
        composer.compose {
            InquiriesScreenKt.InquiryCard(row, {
                selected.value = row
                if (row.status == "novo") scope.launch { markInquiryProcessed(row, rows) { onDone() } }
            }, currentComposer, 0)
        }
    }
}
