/*
 * Dagger factory that supplies the Context held by AndroidSystemModule. create() wraps the module,
 * and get() delegates to provideContext(), which rejects a null Context with a
 * NullPointerException.
 */
package com.amazon.alexa;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory {
    private static final boolean assertionsOff;
    private final AndroidSystemModule module;

    public ContextFactory(AndroidSystemModule module) {
        // assertionsOff is set to true in the static block, so this null-module check never fires.
        if (!assertionsOff && module == null) {
            throw new AssertionError();
        }
        this.module = module;
    }

    public static Factory<Context> create(AndroidSystemModule module) {
        return new ContextFactory(module);
    }

    public Context provideContext() {
        return Preconditions.checkNotNull(this.module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.provideContext();
    }

    static {
        assertionsOff = true;
    }
}
