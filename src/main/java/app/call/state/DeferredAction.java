/*
 * Deferred actions run through invoke, with kind choosing the work: launch a pending action or a
 * startup task in a coroutine, share an inquiry as plain text, update an infinite-transition
 * animation's bounds, or move a running WorkManager job into the foreground and post its
 * notification. Three constructors fill four shared Object fields whose types depend on kind. The
 * general constructor is the only one that builds kinds 0 and 3 or higher. Every branch returns
 * Unit except the foreground one, which returns null.
 */
package app.call.state;

import kotlinx.coroutines.BuildersKt;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.foreground.SystemForegroundService;

import com.bratevan.app.data.Inquiries;

import java.util.UUID;

import internals.PrivateFields;

import androidx.compose.animation.core.AnimationSpec;
import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;
import androidx.work.ForegroundInfo;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.model.WorkSpecKt;
import androidx.work.impl.utils.WorkForegroundUpdater;

import internals.access.MemberAccessKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

public final class DeferredAction implements Function0 {
    /**
     * Values other than 0 to 3 all take the foreground branch.
     */
    public final int kind;
    /**
     * CoroutineScope for kinds 0 and 1, format String for 2, initial Float for 3,
     * WorkForegroundUpdater otherwise.
     */
    public final Object scope;
    /**
     * Context for every kind except 3, which keeps its AnimationSpec here.
     */
    public final Object context;
    /**
     * Second MutableState for 0, NavHostController for 1, share title for 2, target Float for 3,
     * ForegroundInfo otherwise.
     */
    public final Object payload;
    /**
     * MutableState holding the pending action for 0, MutableState for 1, inquiry row for 2,
     * animation state for 3, work UUID otherwise.
     */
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
                // The action is read before both states are cleared, so the launched
                // PendingActionTask still receives it after the states drop it.
                Function0 actionFunction = (Function0) mutableState.getValue();
                mutableState2.setValue(null);
                mutableState.setValue(null);
                BuildersKt.launch(coroutineScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PendingActionTask(context, actionFunction, null, 3));
                break;
            case 1:
                // Only launches StartupTask in the given scope; invoke does not wait for the task.
                BuildersKt.launch((CoroutineScope) this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartupTask((Context) this.context, (NavHostController) this.payload, (MutableState) this.state, null, 1));
                break;
            case 2:
                String fmt = (String) this.scope;
                Inquiries.InquiryRow inquiry = (Inquiries.InquiryRow) this.state;
                Context context2 = (Context) this.context;
                String shareTitle = (String) this.payload;
                // Each missing field becomes "-", so the shared text never shows null and fmt
                // always receives five values.
                Object customerName = inquiry.customerName != null ? inquiry.customerName : "-";
                Object customerPhone = inquiry.customerPhone != null ? inquiry.customerPhone : "-";
                Object customerEmail = inquiry.customerEmail != null ? inquiry.customerEmail : "-";
                Object customerCity = inquiry.customerCity != null ? inquiry.customerCity : "-";
                Object message = inquiry.message != null ? inquiry.message : "-";
                // Placeholders in fmt are filled in this order: name, phone, email, city, message.
                String text = String.format(fmt, customerName, customerPhone, customerEmail, customerCity, message);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                // The chooser lets the user pick the receiving app and is titled with shareTitle.
                context2.startActivity(Intent.createChooser(shareIntent, shareTitle));
                break;
            case 3:
                Float initialValue = (Float) this.scope;
                InfiniteTransition.TransitionAnimationState animation = (InfiniteTransition.TransitionAnimationState) this.state;
                Float targetValue = (Float) this.payload;
                AnimationSpec animationSpec = (AnimationSpec) this.context;
                // Restarts the animation only when its bounds changed.
                if (MemberAccessKt.transitionBoundsChanged(animation, initialValue, targetValue)) {
                    // Sets both bounds, the spec and a new animation from them, asks the transition to
                    // refresh its children, and restarts the animation on the next frame.
                    MemberAccessKt.updateTransitionValues(animation, initialValue, targetValue, animationSpec);
                }
                break;
            default:
                // Moves the running worker into the foreground and posts its notification.
                WorkForegroundUpdater updater = (WorkForegroundUpdater) this.scope;
                UUID id = (UUID) this.state;
                ForegroundInfo foregroundInfo = (ForegroundInfo) this.payload;
                Context applicationContext = (Context) this.context;
                String uuid = id.toString();
                // The spec is looked up by the UUID's string form through the updater's
                // mWorkSpecDao field.
                WorkSpec workSpec = PrivateFields.<WorkSpecDao>get(updater, "mWorkSpecDao").getWorkSpec(uuid);
                // A missing spec or a finished state means the worker has already completed, so
                // the request is rejected before anything is started or posted.
                if (workSpec == null || workSpec.state.isFinished()) {
                    throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                }
                ForegroundProcessor foregroundController = PrivateFields.get(updater, "mForegroundProcessor");
                // Moving the entry from mEnqueuedWorkMap to mForegroundWorkMap and starting the service happen under one lock, so
                // only one caller can promote a given id.
                // A null entry means the id is not waiting here, and then only the notify
                // intent below is sent.
                // The lock is acquired only on the first promotion and kept in field mForegroundLock.
                foregroundController.startForeground(uuid, foregroundInfo);
                WorkGenerationalId workId = WorkSpecKt.generationalId(workSpec);
                // Asks SystemForegroundService to show the notification, carrying its id, service
                // type, the notification itself and the spec's id and generation.
                Intent notifyIntent = new Intent(applicationContext, SystemForegroundService.class);
                notifyIntent.setAction("ACTION_NOTIFY");
                notifyIntent.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.getNotificationId());
                notifyIntent.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.getForegroundServiceType());
                notifyIntent.putExtra("KEY_NOTIFICATION", foregroundInfo.getNotification());
                notifyIntent.putExtra("KEY_WORKSPEC_ID", workId.getWorkSpecId());
                notifyIntent.putExtra("KEY_GENERATION", workId.getGeneration());
                applicationContext.startService(notifyIntent);
                return null;
        }
        return kotlin.Unit.INSTANCE;
    }

    /**
     * General constructor with argument order scope, state, payload, context. The caller must pass
     * the types invoke casts to for that kind; for example, kind 0 needs CoroutineScope,
     * MutableState, MutableState, Context.
     */
    public DeferredAction(Object scope, Object state, Object payload, Object context, int kind) {
        this.kind = kind;
        this.scope = scope;
        this.state = state;
        this.payload = payload;
        this.context = context;
    }

    /**
     * Builds kind 2: fmt goes into scope, the inquiry into state and the title into payload.
     */
    public DeferredAction(String fmt, Inquiries.InquiryRow inquiry, Context context, String shareTitle) {
        this.kind = 2;
        this.scope = fmt;
        this.state = inquiry;
        this.context = context;
        this.payload = shareTitle;
    }
}
