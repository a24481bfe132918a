package app.activity;

import java.util.List;

public final class SelectedIdSupplier implements db.a_2 {
    public final v.o_2 $callList;
    public final int switching_field;

    public SelectedIdSupplier(v.o_2 listState, int variant) {
        this.switching_field = variant;
        this.$callList = listState;
    }

    @Override
    public final Object invoke() {
        // Variant 0 returns item.a boxed, or null when K0 yields no item; every other variant
        // returns g().n directly.
        switch (this.switching_field) {
            case 0:
                v.l_2 item = (v.l_2) pa.p_2.K0((List) this.$callList.g().k);
                if (item != null) {
                    return Integer.valueOf(item.a);
                }
                return null;
            default:
                return this.$callList.g().n;
        }
    }
}
