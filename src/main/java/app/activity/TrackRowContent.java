package app.activity;

import app.prisaren.CallWithReply;

import java.util.List;

import oa.b0_2;

import t0.u0_2;

import zd.a0_2;

public final class TrackRowContent implements db.p_2 {
    public final List $callList;
    public final u0_2 $onDone$delegate;
    public final u0_2 $player$delegate;
    public final a0_2 $scope;

    public TrackRowContent(List list, a0_2 coroutineScope, u0_2 onDoneState, u0_2 playerState) {
        this.$callList = list;
        this.$scope = coroutineScope;
        this.$onDone$delegate = onDoneState;
        this.$player$delegate = playerState;
    }

    @Override
    public final Object invoke(Object scopeObject, Object indexObject, Object composerObject, Object changedObject) {
        v.c_2 itemScope = (v.c_2) scopeObject;
        int index = ((Number) indexObject).intValue();
        t0.p_2 composer = (t0.p_2) composerObject;
        int changed = ((Number) changedObject).intValue();
        int flags = changed;
        // Bits 2 and 4 hold itemScope's state: 4 if changed, 2 if same; computed only when the
        // caller left them 0.
        if ((changed & 6) == 0) {
            flags |= composer.f(itemScope) ? 4 : 2;
        }
        // Bits 16 and 32 do the same for index.
        if ((flags & 48) == 0) {
            flags |= composer.d(index) ? 32 : 16;
        }
        // 147 = 128+16+2+1 and 146 = 128+16+2: the second argument is false only when index reads
        // 16, scope reads 2 and bit 128 is set.
        if (!composer.S(flags & 1, (flags & 147) != 146)) {
            composer.V();
            return b0_2.a;
        }
        // index must lie within $callList, and each element must be a CallWithReply or the cast
        // fails.
        CallWithReply call = (CallWithReply) this.$callList.get(index);
        composer.a0(-988917498);
        Titled playback = (Titled) this.$onDone$delegate.getValue();
        a0_2 coroutineScope = this.$scope;
        boolean scopeChanged = composer.h(coroutineScope);
        u0_2 onDoneState = this.$onDone$delegate;
        u0_2 playerState = this.$player$delegate;
        // the selection callback is remembered and only rebuilt when the scope changes
        Object remembered = composer.P();
        if (scopeChanged || remembered == t0.l_2.a) {
            remembered = new CallSelectedHandler(coroutineScope, onDoneState, playerState);
            composer.k0(remembered);
        }
        CallLogScreen.CallRowItem(call, playback, (db.k_2) (kb.g_2) remembered, composer, 0);
        composer.p(false);
        return b0_2.a;
    }
}
