/*
 * Item body for a lazy list of calls: for each index it draws CallLogScreen.CallRowItem from the
 * CallWithReply at that position, the current playback state and a remembered MemoPlaybackToggle
 * that shares the coroutine scope and both state holders.
 */
package app.activity;

import app.prisaren.CallWithReply;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.CoroutineScope;

import runtime.ComposerOps;

public final class TrackRowContent implements Function4 {
    public final List $callList;
    public final MutableState $playback$delegate;
    public final MutableState $player$delegate;
    public final CoroutineScope $scope;

    public TrackRowContent(List list, CoroutineScope coroutineScope, MutableState playbackState, MutableState playerState) {
        this.$callList = list;
        this.$scope = coroutineScope;
        this.$playback$delegate = playbackState;
        this.$player$delegate = playerState;
    }

    @Override
    public final Object invoke(Object scopeObject, Object indexObject, Object composerObject, Object changedObject) {
        LazyItemScope itemScope = (LazyItemScope) scopeObject;
        int index = ((Number) indexObject).intValue();
        Composer composer = (Composer) composerObject;
        int changed = ((Number) changedObject).intValue();
        int flags = changed;
        // When the caller left the 6 mask empty, the composer is asked about itemScope: 4 means
        // changed, 2 means unchanged.
        if ((changed & 6) == 0) {
            flags |= composer.changed(itemScope) ? 4 : 2;
        }
        // Same for index in the 48 mask: 32 when changed, 16 when not.
        if ((flags & 48) == 0) {
            flags |= composer.changed(index) ? 32 : 16;
        }
        // Masking with 147 keeps bits 1, 2, 16 and 128; the result equals 146 only when scope and
        // index are both unchanged and bit 128 is set, making the second argument false.
        if (!ComposerOps.shouldExecute(composer, flags & 1, (flags & 147) != 146)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // index must lie inside $callList, otherwise get throws.
        CallWithReply call = (CallWithReply) this.$callList.get(index);
        composer.startReplaceGroup(-988917498);
        PlaybackState playback = (PlaybackState) this.$playback$delegate.getValue();
        CoroutineScope coroutineScope = this.$scope;
        boolean scopeChanged = composer.changedInstance(coroutineScope);
        MutableState playbackState = this.$playback$delegate;
        MutableState playerState = this.$player$delegate;
        // the selection callback is remembered and only rebuilt when the scope changes
        Object remembered = composer.rememberedValue();
        // Also built on first composition, while the slot still holds the empty marker.
        if (scopeChanged || remembered == Composer.Companion.getEmpty()) {
            remembered = new MemoPlaybackToggle(coroutineScope, playbackState, playerState);
            composer.updateRememberedValue(remembered);
        }
        CallLogScreen.CallRowItem(call, playback, (Function1) remembered, composer, 0);
        // Pairs with startReplaceGroup above; the skip path returns before the group opens, so it
        // needs no end call.
        composer.endReplaceGroup();
        return Unit.INSTANCE;
    }
}
