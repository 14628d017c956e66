/*
 * Holds one provider and resolves it again on each injectMembers call, so injecting two animators
 * calls get() twice.
 */
package com.cyrerel.transition.anim;

import com.cyrerel.common.interfaces.CyreRelUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the single cyreRelUtility field of an already constructed ContentsAnimator.
 */
public final class ContentsAnimator_MembersInjector implements MembersInjector<ContentsAnimator> {
    private final Provider<CyreRelUtility> cyreRelUtilityProvider;

    public ContentsAnimator_MembersInjector(Provider<CyreRelUtility> cyreRelUtilityProvider) {
        this.cyreRelUtilityProvider = cyreRelUtilityProvider;
    }

    /**
     * Returns the interface type, so callers need only injectMembers.
     */
    public static MembersInjector<ContentsAnimator> create(Provider<CyreRelUtility> cyreRelUtilityProvider) {
        return new ContentsAnimator_MembersInjector(cyreRelUtilityProvider);
    }

    /**
     * The instance must already be constructed; this sets a field and creates nothing.
     */
    @Override // dagger.MembersInjector
    public void injectMembers(ContentsAnimator instance) {
        injectCyreRelUtility(instance, this.cyreRelUtilityProvider.get());
    }

    /**
     * Static so a factory can set the field right after construction without building an injector,
     * as ContentsAnimator_Factory.get does.
     */
    public static void injectCyreRelUtility(ContentsAnimator instance, CyreRelUtility cyreRelUtility) {
        instance.cyreRelUtility = cyreRelUtility;
    }
}
