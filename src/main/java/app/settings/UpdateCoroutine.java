package app.settings;

import continuations.Continuation;

import coroutines.CoroutineScope;

import functions.ActionFunction;
import functions.BinaryFunction;

import intrinsics.CoroutineSingletons;

import lang.UnitValue;

import results.ResultUtils;

import runtime.MutableState;

import suspending.AbstractSuspendLambda;

/**
 * On success it sets the result state to true and then runs onDone. On failure it does nothing.
 */
public final class UpdateCoroutine extends AbstractSuspendLambda implements BinaryFunction {
    public final boolean $success;
    public final ActionFunction $onDone;
    public final MutableState $result;

    public UpdateCoroutine(boolean success, ActionFunction onDone, MutableState result, Continuation continuation) {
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
        // Each call builds a fresh instance and runs the body once. The body never suspends.
        UpdateCoroutine updateCoroutine = (UpdateCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        updateCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if resumed with a failure, before any state is touched.
        ResultUtils.throwOnFailure(obj);
        if (this.$success) {
            // The state is set before onDone, so onDone already sees true.
            SettingsScreenKt.setBooleanState(this.$result, true);
            this.$onDone.invoke();
        }
        return UnitValue.INSTANCE;
    }
}
