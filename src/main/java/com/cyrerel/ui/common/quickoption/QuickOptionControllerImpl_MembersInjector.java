/*
 * Sets the generatedComponentManager field on an existing QuickOptionControllerImpl. injectMembers
 * reads the stored provider once per call and delegates to the static setter, which
 * QuickOptionControllerImpl_Factory also calls after creating the object, so both paths write the
 * field the same way.
 */
package com.cyrerel.ui.common.quickoption;

import com.cyrerel.common.di.HoneyGeneratedComponentManager;
import com.cyrerel.common.di.CyreRelComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QuickOptionControllerImpl_MembersInjector implements MembersInjector<QuickOptionControllerImpl> {
    /**
     * Held for the injector's lifetime; a value is pulled only when injectMembers runs, never at
     * construction.
     */
    private final Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider;

    public QuickOptionControllerImpl_MembersInjector(Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
        this.generatedComponentManagerProvider = generatedComponentManagerProvider;
    }

    public static MembersInjector<QuickOptionControllerImpl> create(Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
        return new QuickOptionControllerImpl_MembersInjector(generatedComponentManagerProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(QuickOptionControllerImpl instance) {
        // The provider is read again on each call, so injecting the same instance twice replaces
        // the manager with whatever the provider returns the second time.
        injectGeneratedComponentManager(instance, this.generatedComponentManagerProvider.get());
    }

    /**
     * Writes the field directly, so generatedComponentManager must stay accessible from this
     * package. Its declared type must remain HoneyGeneratedComponentManager<CyreRelComponent>.
     */
    public static void injectGeneratedComponentManager(QuickOptionControllerImpl instance, HoneyGeneratedComponentManager<CyreRelComponent> generatedComponentManager) {
        instance.generatedComponentManager = generatedComponentManager;
    }
}
