package app.prisaren;

import app.core.SingletonProvider;
import io.github.jan.supabase.SupabaseClient;

import kotlin.Lazy;

public abstract class ServiceLocator {
    public static final Lazy holder = kotlin.LazyKt.lazy(new SingletonProvider(5));

    public static SupabaseClient getService() {
        // Throws ClassCastException if holder's value is not a SupabaseClient.
        return (SupabaseClient) holder.getValue();
    }
}
