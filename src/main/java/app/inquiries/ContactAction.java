/*
 * Turns one stored contact string into a dial or e-mail intent and starts it when invoked as a
 * no-argument callback, ignoring only the case where no installed app can handle that intent.
 */
package app.inquiries;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Opens the dialer ([kind]=0) or an e-mail composer (any other [kind]) for one contact value.
 */
public final class ContactAction implements Function0 {
    public final int kind;
    public final Context context;
    public final String target;

    public ContactAction(int kind, Context context, String target) {
        this.kind = kind;
        this.context = context;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Only ActivityNotFoundException is caught; any other failure from startActivity
        // propagates to the caller.
        try {
            switch (this.kind) {
                case 0:
                    // The target is appended as-is, so for example "123" becomes the URI tel:123
                    // and the dialer opens prefilled with it.
                    Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + this.target));
                    this.context.startActivity(intent);
                    return Unit.INSTANCE;
                default:
                    // Every non-zero kind, negative ones included, lands here and builds a mailto:
                    // URI from the same target.
                    Intent intent2 = new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + this.target));
                    this.context.startActivity(intent2);
                    return Unit.INSTANCE;
            }
        } catch (ActivityNotFoundException e) {
            // Without a dialer or e-mail app the tap does nothing.
            return Unit.INSTANCE;
        }
    }
}
