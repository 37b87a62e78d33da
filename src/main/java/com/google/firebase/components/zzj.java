package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class zzj<T> implements Provider<T> {
    private static final Object zza = new Object();
    /**
     * A private sentinel marks "not yet computed", so a null result from the factory is cached
     * too.
     */
    private volatile Object zzb = zza;
    private volatile Provider<T> zzc;

    zzj(ComponentFactory<T> factory, ComponentContainer container) {
        this.zzc = () -> factory.create(container);
    }

    @Override
    public final T get() {
        Object result = this.zzb;
        if (result == zza) {
            synchronized (this) {
                // Checked again under the lock because another thread may have stored the result
                // while this one waited.
                result = this.zzb;
                if (result == zza) {
                    // If the factory throws, zzb keeps the sentinel, and the next get() calls the
                    // factory again.
                    result = this.zzc.get();
                    this.zzb = result;
                    // The factory and its captured container are released, because zzc is never
                    // read once zzb holds a result.
                    this.zzc = null;
                }
            }
        }
        return (T) result;
    }
}
