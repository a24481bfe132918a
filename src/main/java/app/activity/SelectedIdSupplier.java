package app.activity;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListState;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class SelectedIdSupplier implements Function0 {
    public final LazyListState $callList;
    public final int switching_field;

    public SelectedIdSupplier(LazyListState listState, int variant) {
        this.switching_field = variant;
        this.$callList = listState;
    }

    @Override
    public final Object invoke() {
        // Variant 0 returns the last visible item's index boxed, or null when none is visible; every
        // other variant returns the total item count.
        switch (this.switching_field) {
            case 0:
                LazyListItemInfo item = (LazyListItemInfo) CollectionsKt.lastOrNull((List) this.$callList.getLayoutInfo().getVisibleItemsInfo());
                if (item != null) {
                    return Integer.valueOf(item.getIndex());
                }
                return null;
            default:
                return this.$callList.getLayoutInfo().getTotalItemsCount();
        }
    }
}
