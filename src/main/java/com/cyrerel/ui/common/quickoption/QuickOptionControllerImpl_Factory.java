/*
 * Produces QuickOptionControllerImpl objects with a no-argument constructor followed by field
 * injection of a HoneyGeneratedComponentManager<CyreRelComponent>. get() creates the object
 * through newInstance and then sets the field through QuickOptionControllerImpl_MembersInjector,
 * so the manager has not been set by this factory while the constructor runs.
 */
package com.cyrerel.ui.common.quickoption;

import com.cyrerel.common.di.HoneyGeneratedComponentManager;
import com.cyrerel.common.di.CyreRelComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class QuickOptionControllerImpl_Factory implements Factory<QuickOptionControllerImpl> {
    private final Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider;

    public QuickOptionControllerImpl_Factory(Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
        this.generatedComponentManagerProvider = generatedComponentManagerProvider;
    }

    @Override // javax.inject.Provider
    public QuickOptionControllerImpl get() {
        QuickOptionControllerImpl quickOptionControllerImpl = newInstance();
        QuickOptionControllerImpl_MembersInjector.injectGeneratedComponentManager(quickOptionControllerImpl, this.generatedComponentManagerProvider.get());
        return quickOptionControllerImpl;
    }

    public static QuickOptionControllerImpl_Factory create(Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
        return new QuickOptionControllerImpl_Factory(generatedComponentManagerProvider);
    }

    /**
     * Returns an object without its component manager; code calling this directly has to set that
     * field itself, as get() does.
     */
    public static QuickOptionControllerImpl newInstance() {
        return new QuickOptionControllerImpl();
    }
}
