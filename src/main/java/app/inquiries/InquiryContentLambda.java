/*
 * Restart callback shared by InquiryCard and InquiryDetailDialog, holding one row, one action and
 * a kind that chooses the target. Compose calls it with a composer and an Integer flag value. That
 * value is only checked by a cast and never read for its number, and the flags passed on are fixed
 * per kind.
 */
package app.inquiries;

import kotlin.Unit;

import com.bratevan.app.data.Inquiries.InquiryRow;

import androidx.compose.runtime.Composer;

import runtime.ComposerOps;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Restart block shared by two composables. Kind 0 re-invokes InquiryDetailDialog and any other
 * kind re-invokes InquiryCard, each with the stored row and action.
 */
public final class InquiryContentLambda implements Function2 {
    public final int kind;
    public final InquiryRow row;
    public final Function0 onAction;

    /**
     * The changed argument is accepted but not stored; on restart each kind uses its own fixed
     * flags.
     */
    public InquiryContentLambda(InquiryRow row, Function0 onAction, int changed, int kind) {
        this.kind = kind;
        this.row = row;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        int kind = this.kind;
        Composer composer = (Composer) composerValue;
        ((Integer) changedValue).getClass();
        switch (kind) {
            case 0:
                // 49 is the 48 that InquiriesScreen passes to the dialog with bit 0 added; the
                // card case below uses bit 0 alone.
                int dialogFlags = ComposerOps.updateChangedFlags(49);
                InquiriesScreenKt.InquiryDetailDialog(this.row, this.onAction, composer, dialogFlags);
                return Unit.INSTANCE;
            default:
                int cardFlags = ComposerOps.updateChangedFlags(1);
                InquiriesScreenKt.InquiryCard(this.row, this.onAction, composer, cardFlags);
                return Unit.INSTANCE;
        }
    }
}
