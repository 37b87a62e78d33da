package com.google.firebase.components;

import com.google.firebase.inject.Provider;

final class Lazy<T> implements Provider<T> {
    private static final Object UNINITIALIZED = new Object();
    /**
     * A private sentinel marks "not yet computed", so a null result from the factory is cached
     * too.
     */
    private volatile Object instance = UNINITIALIZED;
    /**
     * Read only under the lock while instance still holds the sentinel, so clearing it after the
     * first result is never seen by a caller.
     */
    private volatile Provider<T> provider;

    Lazy(ComponentFactory<T> factory, ComponentContainer container) {
        this.provider = () -> factory.create(container);
    }

    @Override
    public final T get() {
        // Once a result is stored, this volatile read returns it without taking the lock.
        Object result = this.instance;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                // Checked again under the lock because another thread may have stored the result
                // while this one waited.
                result = this.instance;
                if (result == UNINITIALIZED) {
                    // If the factory throws, instance keeps the sentinel, and the next get() calls
                    // the factory again.
                    result = this.provider.get();
                    this.instance = result;
                    // The factory and its captured container are released, because provider is
                    // never read once instance holds a result.
                    this.provider = null;
                }
            }
        }
        return (T) result;
    }
}
