package app.call.state;

import app.core.t0_2;

import android.content.Context;
import android.content.Intent;

import androidx.work.impl.foreground.SystemForegroundService;

import com.bratevan.app.data.Inquiries$InquiryRow;

import java.util.UUID;

import kb.j0_2;

import m.h1_2;

import t0.u0_2;

/**
 * Callback chosen by kind. Kind 0 runs a pending action, kind 1 launches StartupTask, kind 2
 * shares an inquiry, kind 3 resets animation bounds, and any other kind moves a worker to the
 * foreground. What each field holds depends on kind.
 */
public final class DeferredAction implements db.a_2 {
    public final int kind;
    public final Object scope;
    public final Object context;
    public final Object payload;
    public final Object state;

    public DeferredAction(Context context, l4.s_2 payload, u0_2 state, zd.a0_2 scope) {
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
                zd.a0_2 coroutineScope = (zd.a0_2) this.scope;
                u0_2 mutableState = (u0_2) this.state;
                u0_2 mutableState2 = (u0_2) this.payload;
                Context context = (Context) this.context;
                // The pending action is read before both states are cleared, so the launched
                // coroutine still gets it.
                db.a_2 actionFunction = (db.a_2) mutableState.getValue();
                mutableState2.setValue(null);
                mutableState.setValue(null);
                zd.c0_2.y(coroutineScope, null, null, new t0_2(context, actionFunction, null, 3), 3);
                break;
            case 1:
                zd.c0_2.y((zd.a0_2) this.scope, null, null, new StartupTask((Context) this.context, (l4.s_2) this.payload, (u0_2) this.state, null, 1), 3);
                break;
            case 2:
                String fmt = (String) this.scope;
                Inquiries$InquiryRow inquiry = (Inquiries$InquiryRow) this.state;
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
            case 3:
                Float initialValue = (Float) this.scope;
                m.c0_2 animation = (m.c0_2) this.state;
                Float targetValue = (Float) this.payload;
                m.b0_2 owner = (m.b0_2) this.context;
                // Restarts the animation only when its bounds changed.
                if (!initialValue.equals(animation.f) || !targetValue.equals(animation.g)) {
                    animation.f = initialValue;
                    animation.g = targetValue;
                    animation.i = new h1_2(owner, m.d_2.j, initialValue, targetValue, null);
                    animation.m_3.b.setValue(Boolean.TRUE);
                    animation.j = false;
                    animation.k = true;
                }
                break;
            default:
                // Moves the running worker into the foreground and posts its notification.
                r5.m_2 workRecord = (r5.m_2) this.scope;
                UUID id = (UUID) this.state;
                h5.l_2 foregroundInfo = (h5.l_2) this.payload;
                Context applicationContext = (Context) this.context;
                String uuid = id.toString();
                q5.n_2 runtimeContext = workRecord.c.h(uuid);
                // Fails when the work is unknown or already finished, since the foreground must be
                // requested while the worker still runs.
                if (runtimeContext == null || a1.c_2.a(runtimeContext.b)) {
                    throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
                }
                i5.e_2 foregroundController = workRecord.b;
                Object subscribersLock = foregroundController.k;
                // Moving the entry from g to f and starting the service happen under one lock, so
                // only one caller can promote a given id.
                synchronized (subscribersLock) {
                    h5.t_2.c().getClass();
                    i5.d0_2 bridge = (i5.d0_2) foregroundController.g.remove(uuid);
                    // A null entry means the id is not waiting here, and then only the notify
                    // intent below is sent.
                    if (bridge != null) {
                        // The lock is acquired only on the first promotion and kept in field a.
                        if (foregroundController.a == null) {
                            (foregroundController.a = r5.j_2.a(foregroundController.b, "ProcessorForegroundLck")).acquire();
                        }
                        foregroundController.f.put(uuid, bridge);
                        Intent intent = p5.a_2.a(foregroundController.b, j0_2.J(bridge.a), foregroundInfo);
                        foregroundController.b.startForegroundService(intent);
                    }
                }
                q5.i_2 spec2 = j0_2.J(runtimeContext);
                String action2 = p5.a_2.o;
                // Sent in every case, including when no entry was moved above.
                Intent intent2 = new Intent(applicationContext, SystemForegroundService.class);
                intent2.setAction("ACTION_NOTIFY");
                intent2.putExtra("KEY_NOTIFICATION_ID", foregroundInfo.a);
                intent2.putExtra("KEY_FOREGROUND_SERVICE_TYPE", foregroundInfo.b);
                intent2.putExtra("KEY_NOTIFICATION", foregroundInfo.c);
                intent2.putExtra("KEY_WORKSPEC_ID", spec2.a);
                intent2.putExtra("KEY_GENERATION", spec2.b);
                applicationContext.startService(intent2);
                // Returns null here, while the other kinds return the unit value.
                return null;
        }
        return oa.b0_2.a;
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

    public DeferredAction(String fmt, Inquiries$InquiryRow inquiry, Context context, String shareTitle) {
        this.kind = 2;
        this.scope = fmt;
        this.state = inquiry;
        this.context = context;
        this.payload = shareTitle;
    }
}
