/*
 * Coroutine body run after an update attempt. On success it sets the result state to true and then
 * calls onDone; on failure it does nothing and the state keeps its value. invoke builds a fresh
 * instance for the given continuation and runs its body straight away.
 */
package app.settings;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import kotlin.ResultKt;

import androidx.compose.runtime.MutableState;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class UpdateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean $success;
    public final Function0 $onDone;
    public final MutableState $result;

    public UpdateCoroutine(boolean success, Function0 onDone, MutableState result, Continuation continuation) {
        super(2, continuation);
        this.$success = success;
        this.$onDone = onDone;
        this.$result = result;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UpdateCoroutine(this.$success, this.$onDone, this.$result, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        UpdateCoroutine updateCoroutine = (UpdateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        updateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed Result resumed into the body is rethrown here, before any state changes.
        ResultKt.throwOnFailure(obj);
        if (this.$success) {
            // The state is written before onDone is called, so anything onDone reads from it is
            // already true.
            SettingsScreenKt.setBooleanState(this.$result, true);
            this.$onDone.invoke();
        }
        return Unit.INSTANCE;
    }
}
