package app.call.state;

import android.content.Context;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import app.inquiries.InquiriesScreenKt;

import com.bratevan.app.data.Inquiries;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import material.Controls;

import runtime.ComposerOps;

/**
 * Composable body whose fields are reused per kind. Kind 0 is a trial banner, 1 a button that runs
 * a pending action, and 3 a share button.
 */
public final class ScreenContent implements Function2 {
    public final int kind;
    public final Object context;
    public final Object header;
    public final Object state;
    public final Object onAction;

    /**
     * The trailing int is ignored, and this constructor always selects kind 0.
     */
    public ScreenContent(Context context, Function0 isVisible, Function0 onUpgrade, Function0 onDismiss, int i) {
        this.kind = 0;
        this.context = context;
        this.header = isVisible;
        this.state = onUpgrade;
        this.onAction = onDismiss;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                Context context = (Context) this.context;
                Function0 isVisible = (Function0) this.header;
                Function0 onUpgrade = (Function0) this.state;
                Function0 onDismiss = (Function0) this.onAction;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int iF = ComposerOps.updateChangedFlags(1);
                NavConfig.TrialBanner(context, isVisible, onUpgrade, onDismiss, composer, iF);
                return unit;
            case 1:
                CoroutineScope coroutineScope = (CoroutineScope) this.header;
                Context context2 = (Context) this.context;
                MutableState mutableState = (MutableState) this.state;
                MutableState mutableState2 = (MutableState) this.onAction;
                Composer composer2 = (Composer) obj;
                int iIntValue = ((Integer) obj2).intValue();
                if (ComposerOps.shouldExecute(composer2, iIntValue & 1, (iIntValue & 3) != 2)) {
                    // Uses | rather than || so both changedInstance() calls run and record their values on every
                    // pass. The callback is rebuilt only when the scope or the context changes.
                    boolean zH = composer2.changedInstance(coroutineScope) | composer2.changedInstance(context2);
                    Object objRememberedValue2 = composer2.rememberedValue();
                    if (zH || objRememberedValue2 == Composer.Companion.getEmpty()) {
                        objRememberedValue2 = new DeferredAction(coroutineScope, mutableState, mutableState2, context2, 0);
                        composer2.updateRememberedValue(objRememberedValue2);
                    }
                    Controls.button((Function0) objRememberedValue2, null, false, null, null, null, ComposableSingletons.lambda1, composer2, 805306368, 510);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            default:
                String fmt = (String) this.header;
                Inquiries.InquiryRow inquiry = (Inquiries.InquiryRow) this.state;
                Context context3 = (Context) this.context;
                String shareTitle = (String) this.onAction;
                Composer composer4 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                if (ComposerOps.shouldExecute(composer4, intValue3 & 1, (intValue3 & 3) != 2)) {
                    // A change in the format, row, context or title rebuilds the share callback so
                    // it never shares stale text. The | operator checks all four values.
                    boolean changed = composer4.changed(fmt) | composer4.changed(inquiry) | composer4.changedInstance(context3) | composer4.changed(shareTitle);
                    Object onShare = composer4.rememberedValue();
                    if (changed || onShare == Composer.Companion.getEmpty()) {
                        onShare = new DeferredAction(fmt, inquiry, context3, shareTitle);
                        composer4.updateRememberedValue(onShare);
                    }
                    Controls.button((Function0) onShare, null, false, null, null, null, InquiriesScreenKt.secondaryStaticContent, composer4, 805306368, 510);
                } else {
                    composer4.skipToGroupEnd();
                }
                return unit;
        }
    }

    public ScreenContent(String fmt, Inquiries.InquiryRow inquiry, Context context, String shareTitle) {
        this.kind = 3;
        this.header = fmt;
        this.state = inquiry;
        this.context = context;
        this.onAction = shareTitle;
    }

    public ScreenContent(CoroutineScope scope, Context context, MutableState state, MutableState onAction) {
        this.kind = 1;
        this.header = scope;
        this.context = context;
        this.state = state;
        this.onAction = onAction;
    }
}
