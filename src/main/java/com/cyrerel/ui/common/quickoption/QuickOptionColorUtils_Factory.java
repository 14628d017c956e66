/*
 * Supplies QuickOptionColorUtils objects built from a Context: get() reads the context provider
 * and passes the result to newInstance, which calls the single-argument constructor.
 */
package com.cyrerel.ui.common.quickoption;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuickOptionColorUtils_Factory implements Factory<QuickOptionColorUtils> {
    private final Provider<Context> contextProvider;

    public QuickOptionColorUtils_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override // javax.inject.Provider
    public QuickOptionColorUtils get() {
        // This factory caches nothing, so each call returns a new object.
        return newInstance(this.contextProvider.get());
    }

    public static QuickOptionColorUtils_Factory create(Provider<Context> contextProvider) {
        return new QuickOptionColorUtils_Factory(contextProvider);
    }

    public static QuickOptionColorUtils newInstance(Context context) {
        return new QuickOptionColorUtils(context);
    }
}
