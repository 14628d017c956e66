/*
 * Supplies DefaultInsetsCalculator instances to Dagger through one shared factory that holds no
 * state. Each get call builds a new calculator with the no-argument constructor, so nothing is
 * cached between calls.
 */
package com.cyrerel.ui.common.recents.insetsmanager;

import dagger.internal.Factory;

public final class DefaultInsetsCalculator_Factory implements Factory<DefaultInsetsCalculator> {

    /**
     * The nested holder class creates the single factory lazily, the first time create reads
     * INSTANCE.
     */
    private static final class InstanceHolder {
        private static final DefaultInsetsCalculator_Factory INSTANCE = new DefaultInsetsCalculator_Factory();
    }

    @Override // javax.inject.Provider
    public DefaultInsetsCalculator get() {
        return newInstance();
    }

    public static DefaultInsetsCalculator_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static DefaultInsetsCalculator newInstance() {
        return new DefaultInsetsCalculator();
    }
}
