// Stands in for LazyColumn in its Java call shape (changed and mask first, values reordered).
@file:JvmName("LazyColumns")

package lists

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import runtime.compose

/**
 * LazyColumn(modifier, verticalArrangement, reverseLayout, content): [default] counts LazyColumn's
 * 9 parameters (0 modifier, 3 reverseLayout, 4 verticalArrangement); the other values are always null.
 */
fun lazyColumn(
    changed: Int, default: Int, content: (LazyListScope) -> Unit, a: Any?, modifier: Modifier?, b: Any?, c: Any?,
    verticalArrangement: Arrangement.Vertical?, d: Any?, composer: Composer, e: Any?, reverseLayout: Boolean,
) = composer.compose {
    LazyColumn(
        if (default and 1 != 0) Modifier else modifier!!,
        reverseLayout = default and 8 == 0 && reverseLayout,
        verticalArrangement = if (default and 16 != 0) Arrangement.Top else verticalArrangement!!,
        content = content,
    )
}
