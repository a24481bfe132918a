package app.inquiries;

import base.EmptyResult;

import com.bratevan.app.data.Inquiries$InquiryRow;

import composition.Composables;
import composition.SlotComposer;

import functions.ActionFunction;
import functions.BinaryFunction;

/**
 * Restart block shared by two composables. Kind 0 re-invokes InquiryDetailsContent and any other
 * kind re-invokes InquiryDetailScreen, each with the stored row and action.
 */
public final class InquiryContentLambda implements BinaryFunction {
    public final int kind;
    public final Inquiries$InquiryRow row;
    public final ActionFunction onAction;

    public InquiryContentLambda(Inquiries$InquiryRow row, ActionFunction onAction, int changed, int kind) {
        this.kind = kind;
        this.row = row;
        this.onAction = onAction;
    }

    @Override
    public final Object invoke(Object composerValue, Object changedValue) {
        int kind = this.kind;
        SlotComposer composer = (SlotComposer) composerValue;
        ((Integer) changedValue).getClass();
        switch (kind) {
            case 0:
                int iRestartScope = Composables.restartScope(49);
                InquiriesScreenKt.InquiryDetailsContent(this.row, this.onAction, composer, iRestartScope);
                return EmptyResult.INSTANCE;
            default:
                int iRestartScope2 = Composables.restartScope(1);
                InquiriesScreenKt.InquiryDetailScreen(this.row, this.onAction, composer, iRestartScope2);
                return EmptyResult.INSTANCE;
        }
    }
}
