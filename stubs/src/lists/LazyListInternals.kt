// Stands in for the LazyList internals of rememberLazyListItemProviderLambda's derived state
// (ActionInvoker kind 10): the state's nearest range, NearestRangeKeyIndexMap and
// LazyListItemProviderImpl (all internal).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package lists

import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListItemProviderImpl
import androidx.compose.foundation.lazy.LazyListScrollPosition
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.LazyLayoutKeyIndexMap
import androidx.compose.foundation.lazy.layout.NearestRangeKeyIndexMap
import internals.PrivateFields

/** The list state's nearest item range (scrollPosition is private). */
fun nearestRange(state: LazyListState): IntRange = PrivateFields.get<LazyListScrollPosition>(state, "scrollPosition").nearestRangeState.value

/** NearestRangeKeyIndexMap(range, intervalContent). */
fun KeyIndexMap(range: IntRange, intervalContent: Any): Any = NearestRangeKeyIndexMap(range, intervalContent as LazyListIntervalContent)

/** LazyListItemProviderImpl(state, intervalContent, itemScope, keyIndexMap). */
fun ItemProvider(state: LazyListState, intervalContent: Any, itemScope: Any, keyIndexMap: Any): Any =
    LazyListItemProviderImpl(state, intervalContent as LazyListIntervalContent, itemScope as LazyItemScopeImpl, keyIndexMap as LazyLayoutKeyIndexMap)
