package com.cyrerel.transition.anim.floating;

import android.content.Context;

import com.cyrerel.common.interfaces.CyreRelUtility;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Builds a FloatingFinishHelper from a context, a scope and a dispatcher, plus the
 * CyreRelUtility provider itself.
 */
public final class FloatingFinishHelper_Factory implements Factory<FloatingFinishHelper> {
    private final Provider<Context> contextProvider;
    private final Provider<CoroutineDispatcher> dispatcherProvider;
    private final Provider<CyreRelUtility> spaceUtilityProvider;
    private final Provider<CoroutineScope> scopeProvider;

    public FloatingFinishHelper_Factory(Provider<Context> context, Provider<CoroutineScope> scope, Provider<CoroutineDispatcher> dispatcher, Provider<CyreRelUtility> spaceUtility) {
        this.contextProvider = context;
        this.scopeProvider = scope;
        this.dispatcherProvider = dispatcher;
        this.spaceUtilityProvider = spaceUtility;
    }

    @Override // javax.inject.Provider
    public FloatingFinishHelper get() {
        // spaceUtility is passed unresolved, so the helper obtains CyreRelUtility only when it
        // calls get(), not when it is built. The other three dependencies are resolved again on
        // every call to this method.
        return newInstance(this.contextProvider.get(), this.scopeProvider.get(), this.dispatcherProvider.get(), this.spaceUtilityProvider);
    }

    public static FloatingFinishHelper_Factory create(Provider<Context> context, Provider<CoroutineScope> scope, Provider<CoroutineDispatcher> dispatcher, Provider<CyreRelUtility> spaceUtility) {
        return new FloatingFinishHelper_Factory(context, scope, dispatcher, spaceUtility);
    }

    public static FloatingFinishHelper newInstance(Context context, CoroutineScope scope, CoroutineDispatcher dispatcher, Provider<CyreRelUtility> spaceUtility) {
        return new FloatingFinishHelper(context, scope, dispatcher, spaceUtility);
    }
}
