/*
 * Wraps a Context so that getResources returns the Resources passed in, while every other call
 * goes to the wrapped context.
 */
package app.call.state;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

public final class ResourcesContextWrapper extends ContextWrapper {
    public final Resources resources;

    public ResourcesContextWrapper(Context context, Resources resources) {
        super(context);
        this.resources = resources;
    }

    @Override
    public final Resources getResources() {
        return this.resources;
    }
}
