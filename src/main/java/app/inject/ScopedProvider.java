/*
 * Caches what a wrapped Provider returns. The first get calls it under a lock and stores the
 * result, and later calls return the stored value. UNINITIALIZED marks the empty state, so a null
 * result is cached too.
 */
package app.inject;

public final class ScopedProvider implements javax.inject.Provider {

    public static final Object UNINITIALIZED = new Object();
    public volatile Provider provider;
    public volatile Object instance;

    public static javax.inject.Provider of(Provider provider) {
        if ((Object) provider instanceof ScopedProvider) return provider;
        ScopedProvider scopedProvider = new ScopedProvider();
        scopedProvider.instance = UNINITIALIZED;
        scopedProvider.provider = provider;
        return scopedProvider;
    }

    @Override
    public final Object get() {
        Object result = this.instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Read again under the lock, because another thread may have stored a value after
                // the unlocked read.
                result = this.instance;
                if (result == UNINITIALIZED) {
                    Provider providerInstance = this.provider;
                    result = providerInstance.get();
                    // The lock is reentrant, so the provider's get may call back into this get on
                    // the same thread and store a value first.
                    Object currentInstance = this.instance;

                    // A nested call that stored a different object fails here; the same object is
                    // accepted.
                    if (currentInstance != UNINITIALIZED && currentInstance != result) {
                        throw new IllegalStateException(
                            "Scoped provider was invoked recursively returning different results: "
                                + currentInstance
                                + " & "
                                + result
                                + ". This is likely due to a circular dependency.");
                    }

                    this.instance = result;

                    // get no longer uses the provider once a value is stored.
                    this.provider = null;
                }
            }
        }

        return result;
    }
}
