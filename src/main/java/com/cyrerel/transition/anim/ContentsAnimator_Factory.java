package com.cyrerel.transition.anim;

import android.content.Context;

import com.cyrerel.common.interfaces.CyreRelUtility;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a ContentsAnimator from a Context, then injects its CyreRelUtility field as a separate
 * step.
 */
public final class ContentsAnimator_Factory implements Factory<ContentsAnimator> {
    private final Provider<Context> contextProvider;
    private final Provider<CyreRelUtility> cyreRelUtilityProvider;

    public ContentsAnimator_Factory(Provider<Context> contextProvider, Provider<CyreRelUtility> cyreRelUtilityProvider) {
        this.contextProvider = contextProvider;
        this.cyreRelUtilityProvider = cyreRelUtilityProvider;
    }

    /**
     * Each call creates a new instance. cyreRelUtility is assigned only after the constructor
     * returns, so the constructor cannot rely on it.
     */
    @Override // javax.inject.Provider
    public ContentsAnimator get() {
        ContentsAnimator instance = newInstance(this.contextProvider.get());
        ContentsAnimator_MembersInjector.injectCyreRelUtility(instance, this.cyreRelUtilityProvider.get());
        return instance;
    }

    public static ContentsAnimator_Factory create(Provider<Context> contextProvider, Provider<CyreRelUtility> cyreRelUtilityProvider) {
        return new ContentsAnimator_Factory(contextProvider, cyreRelUtilityProvider);
    }

    public static ContentsAnimator newInstance(Context context) {
        return new ContentsAnimator(context);
    }
}
