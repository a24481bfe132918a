package app.call.state;

import android.content.Context;
import android.content.Intent;

import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;

import com.bratevan.app.data.Inquiries;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Callback chosen by kind. Kind 0 runs a pending action, kind 1 launches StartupTask and kind 2
 * shares an inquiry. What each field holds depends on kind.
 */
public final class DeferredAction implements Function0 {
    public final int kind;
    public final Object scope;
    public final Object context;
    public final Object payload;
    public final Object state;

    public DeferredAction(Context context, NavHostController payload, MutableState state, CoroutineScope scope) {
        this.kind = 1;
        this.scope = scope;
        this.context = context;
        this.payload = payload;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                CoroutineScope coroutineScope = (CoroutineScope) this.scope;
                MutableState mutableState = (MutableState) this.state;
                MutableState mutableState2 = (MutableState) this.payload;
                Context context = (Context) this.context;
                // The pending action is read before both states are cleared, so the launched
                // coroutine still gets it.
                Function0 actionFunction = (Function0) mutableState.getValue();
                mutableState2.setValue(null);
                mutableState.setValue(null);
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PendingActionTask(context, actionFunction, null, 3));
                break;
            case 1:
                BuildersKt.launch((CoroutineScope) this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupTask((Context) this.context, (NavHostController) this.payload, (MutableState) this.state, null, 1));
                break;
            case 2:
                String fmt = (String) this.scope;
                Inquiries.InquiryRow inquiry = (Inquiries.InquiryRow) this.state;
                Context context2 = (Context) this.context;
                String shareTitle = (String) this.payload;
                // Missing inquiry fields print as "-", so fmt always gets five non-null values in
                // this order: name, phone, email, city, message.
                Object object = inquiry.customerName != null ? inquiry.customerName : "-";
                Object customerPhone = inquiry.customerPhone != null ? inquiry.customerPhone : "-";
                Object customerEmail = inquiry.customerEmail != null ? inquiry.customerEmail : "-";
                Object customerCity = inquiry.customerCity != null ? inquiry.customerCity : "-";
                Object message = inquiry.message != null ? inquiry.message : "-";
                String text = String.format(fmt, object, customerPhone, customerEmail, customerCity, message);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                context2.startActivity(Intent.createChooser(shareIntent, shareTitle));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * Arguments go in the order scope, state, payload, context, which differs from the field
     * order. Their types must match the casts for kind, or invoke throws ClassCastException.
     */
    public DeferredAction(Object scope, Object state, Object payload, Object context, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.state = state;
        this.payload = payload;
        this.context = context;
    }

    public DeferredAction(String fmt, Inquiries.InquiryRow inquiry, Context context, String shareTitle) {
        this.kind = 2;
        this.scope = fmt;
        this.state = inquiry;
        this.context = context;
        this.payload = shareTitle;
    }
}
