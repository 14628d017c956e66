/*
 * Supplies SuggestedAppsLayoutFactory objects to Dagger: create() hands out one shared factory,
 * and get() builds a fresh instance through newInstance() on every call.
 */
package com.cyrerel.ui.common.suggestedapps.presentation;

import dagger.internal.Factory;

public final class SuggestedAppsLayoutFactory_Factory implements Factory<SuggestedAppsLayoutFactory> {
    @Override // javax.inject.Provider
    public SuggestedAppsLayoutFactory get() {
        return newInstance();
    }

    public static SuggestedAppsLayoutFactory_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static SuggestedAppsLayoutFactory newInstance() {
        return new SuggestedAppsLayoutFactory();
    }

    /**
     * The JVM initializes this holder only when create() first reads INSTANCE, so the shared
     * factory is built lazily and exactly once.
     */
    private static final class InstanceHolder {
        private static final SuggestedAppsLayoutFactory_Factory INSTANCE = new SuggestedAppsLayoutFactory_Factory();

        private InstanceHolder() {
        }
    }
}
