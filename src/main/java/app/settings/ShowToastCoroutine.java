/*
 * Coroutine body that ends an update check: it clears the checked and checking flags in Compose
 * state, then shows a long toast for success or failure. On success it also stores the update
 * message in the result state; on failure the previous result message is left as it was. create
 * copies every captured value into a fresh instance bound to a new continuation, and invoke runs
 * that instance's body at once.
 */
package app.settings;

import android.content.Context;
import android.widget.Toast;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.ResultKt;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class ShowToastCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $success;
    public final String $updateMessage;
    public final Context $context;
    public final String $successMessage;
    public final String $failureMessage;
    public final MutableState $updateStatusChecked$delegate;
    public final MutableState $isChecking$delegate;
    public final MutableState $resultMessage$delegate;

    public ShowToastCoroutine(boolean success, String updateMessage, Context context, String successMessage, String failureMessage, MutableState updateStatusChecked, MutableState isChecking, MutableState resultMessage, Continuation continuation) {
        super(2, continuation);
        this.$success = success;
        this.$updateMessage = updateMessage;
        this.$context = context;
        this.$successMessage = successMessage;
        this.$failureMessage = failureMessage;
        this.$updateStatusChecked$delegate = updateStatusChecked;
        this.$isChecking$delegate = isChecking;
        this.$resultMessage$delegate = resultMessage;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ShowToastCoroutine(this.$success, this.$updateMessage, this.$context, this.$successMessage, this.$failureMessage, this.$updateStatusChecked$delegate, this.$isChecking$delegate, this.$resultMessage$delegate, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invokeSuspend contains no suspension point, so it runs to the end within this call and
        // the returned value is always Unit.
        ShowToastCoroutine showToastCoroutine = (ShowToastCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        showToastCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the value resumed with is a failed Result; otherwise that value is ignored.
        ResultKt.throwOnFailure(obj);
        Boolean bool = Boolean.FALSE;
        // Both flags are cleared before either toast, so they reset whatever the outcome.
        this.$updateStatusChecked$delegate.setValue(bool);
        this.$isChecking$delegate.setValue(bool);
        boolean success = this.$success;
        Context context = this.$context;
        if (success) {
            this.$resultMessage$delegate.setValue(this.$updateMessage);
            // Toast.makeText needs a thread with a Looper, so the
            // scope running this must provide one.
            Toast.makeText(context, this.$successMessage, Toast.LENGTH_LONG).show();
        } else {
            // On this branch no state is written besides the two flags above.
            Toast.makeText(context, this.$failureMessage, Toast.LENGTH_LONG).show();
        }
        return Unit.INSTANCE;
    }
}
