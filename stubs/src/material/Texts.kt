// Stands in for material3's Text in the Java call shape (15 of 18 parameters, 1.4's autoSize included).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package material

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import runtime.color
import runtime.compose
import runtime.unit
import text.AutoSizeStepBased

object Texts {
    /**
     * Bit i of [default] set means parameter i takes its default, counted over material3 1.4's
     * Text(text, modifier, color, autoSize, fontSize, fontStyle, fontWeight, fontFamily,
     * letterSpacing, textDecoration, textAlign, lineHeight, overflow, softWrap, maxLines, minLines,
     * onTextLayout, style). Colours are packed Color longs, sizes packed TextUnit longs, textAlign a
     * TextAlign or its Int value. With [autoSize] the text shrinks step by step while it overflows.
     */
    @JvmStatic
    fun text(
        text: String, modifier: Modifier?, color: Long, autoSize: AutoSizeStepBased?, fontSize: Long,
        fontWeight: FontWeight?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: Any?,
        lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyle?,
        composer: Composer, changed: Int, changed1: Int, default: Int,
    ) = composer.compose {
        fun d(bit: Int) = default and (1 shl bit) != 0
        var size by remember(text, autoSize) { mutableStateOf(autoSize?.let { unit(it.max) }) }
        Text(
            text, if (d(1)) Modifier else modifier!!, if (d(2)) Color.Unspecified else color(color),
            size ?: if (d(4)) TextUnit.Unspecified else unit(fontSize), null, if (d(6)) null else fontWeight, null,
            if (d(8)) TextUnit.Unspecified else unit(letterSpacing), if (d(9)) null else textDecoration,
            if (d(10)) null else textAlign as? TextAlign ?: TextAlign(textAlign as Int),
            if (d(11)) TextUnit.Unspecified else unit(lineHeight), if (d(12)) TextOverflow.Clip else TextOverflow(overflow),
            if (d(13)) true else softWrap, if (d(14)) Int.MAX_VALUE else maxLines, if (d(15)) 1 else minLines,
            { r -> size?.let { if (autoSize != null && r.hasVisualOverflow && it > unit(autoSize.min)) size = TextUnit(it.value - unit(autoSize.step).value, it.type) } },
            if (d(17)) LocalTextStyle.current else style!!,
        )
    }
}
