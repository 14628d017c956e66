/*
 * Follows the same shape as the ContentsAnimator injector: one provider, resolved on every
 * injectMembers call and written through the static injectCyreRelUtility.
 */
package com.cyrerel.transition.anim;

import com.cyrerel.common.interfaces.CyreRelUtility;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the single cyreRelUtility field of an already constructed WallpaperAnimator.
 */
public final class WallpaperAnimator_MembersInjector implements MembersInjector<WallpaperAnimator> {
    private final Provider<CyreRelUtility> cyreRelUtilityProvider;

    public WallpaperAnimator_MembersInjector(Provider<CyreRelUtility> cyreRelUtilityProvider) {
        this.cyreRelUtilityProvider = cyreRelUtilityProvider;
    }

    /**
     * Returns the interface so callers need only injectMembers.
     */
    public static MembersInjector<WallpaperAnimator> create(Provider<CyreRelUtility> cyreRelUtilityProvider) {
        return new WallpaperAnimator_MembersInjector(cyreRelUtilityProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(WallpaperAnimator instance) {
        injectCyreRelUtility(instance, this.cyreRelUtilityProvider.get());
    }

    /**
     * Called by WallpaperAnimator_Factory.get right after construction; it overwrites any value
     * already in the field, including with null.
     */
    public static void injectCyreRelUtility(WallpaperAnimator instance, CyreRelUtility cyreRelUtility) {
        instance.cyreRelUtility = cyreRelUtility;
    }
}
