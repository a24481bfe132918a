/*
 * Function of a boxed index that reads that position of the captured list and returns null; both
 * variant branches run the same steps.
 */
package app.activity;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class IndexAccessLambda implements Function1 {
    public final List $callList;
    public final int variant;

    public IndexAccessLambda(int variant, List list) {
        this.$callList = list;
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object indexObject) {
        switch (this.variant) {
            case 0: {
                int index = ((Number) indexObject).intValue();
                // The fetched element is not returned; an index outside the list makes get throw
                // IndexOutOfBoundsException.
                this.$callList.get(index);
                return null;
            }
            default: {
                int index = ((Number) indexObject).intValue();
                this.$callList.get(index);
                return null;
            }
        }
    }
}
