/*
 * Draws a bottom-bar item's label from its string resource in the labelSmall style, in one of two
 * forms chosen by kind; both skip when the composer reports nothing changed. Kind 0 adds an
 * AutoSizeStepBased built from 9 sp, the style's font size and a 0.25 sp step.
 */
package app.call.state;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;

import material.Texts;
import androidx.compose.material3.Typography;
import material.TypographyLocals;

import ui.StringResources;

import runtime.ComposerOps;

import androidx.compose.ui.unit.TextUnitKt;

import androidx.compose.ui.text.TextStyle;

import text.AutoSizeStepBased;

import kotlin.jvm.functions.Function2;

public final class LabelContent implements Function2 {
    /**
     * 0 for the auto-sized label; every other value takes the plain branch.
     */
    public final int kind;
    /**
     * Only labelRes is read from the item.
     */
    public final BottomItem item;

    public LabelContent(BottomItem item, int i) {
        this.kind = i;
        this.item = item;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int flags = (int) obj2;
                if (ComposerOps.shouldExecute(composer, flags & 1, (flags & 3) != 2)) {
                    String label = StringResources.stringResource(this.item.labelRes, composer);
                    // Typography is read from the composition twice, once for the TextStyle and
                    // once for the font size that feeds the auto size.
                    ProvidableCompositionLocal<Typography> local = TypographyLocals.LOCAL;
                    TextStyle style = composer.consume(local).getLabelSmall();
                    long minFontSize = TextUnitKt.getSp(9);
                    long styleFontSize = AutoSizeStepBased.fontSize(composer.consume(local).getLabelSmall());
                    long step = TextUnitKt.getSp(0.25d);
                    AutoSizeStepBased autoSize = new AutoSizeStepBased(minFontSize, styleFontSize, step);
                    Texts.text(label, null, 0L, autoSize, 0L, null, 0L, null, 3, 0L, 0, false, 1, 0, style, composer, 0, 24576, 113654);
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int flags2 = (int) obj2;
                if (ComposerOps.shouldExecute(composer2, flags2 & 1, (flags2 & 3) != 2)) {
                    String label3 = StringResources.stringResource(this.item.labelRes, composer2);
                    // Same text and style as kind 0, but no auto size is passed.
                    TextStyle secondary = composer2.consume(TypographyLocals.LOCAL).getLabelSmall();
                    Texts.text(label3, null, 0L, null, 0L, null, 0L, null, 3, 0L, 0, false, 2, 0, secondary, composer2, 0, 24576, 113662);
                } else {
                    composer2.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
