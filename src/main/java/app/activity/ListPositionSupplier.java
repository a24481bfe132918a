package app.activity;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListState;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class ListPositionSupplier implements Function0 {
    public final LazyListState $listState;
    public final int variant;

    public ListPositionSupplier(LazyListState listState, int variant) {
        this.variant = variant;
        this.$listState = listState;
    }

    @Override
    public final Object invoke() {
        // Variant 0 returns the last visible item's index boxed, or null when none is visible; every
        // other variant returns the total item count.
        switch (this.variant) {
            case 0:
                LazyListItemInfo item = (LazyListItemInfo) CollectionsKt.lastOrNull((List) this.$listState.getLayoutInfo().getVisibleItemsInfo());
                if (item != null) {
                    return Integer.valueOf(item.getIndex());
                }
                return null;
            default:
                return this.$listState.getLayoutInfo().getTotalItemsCount();
        }
    }
}
