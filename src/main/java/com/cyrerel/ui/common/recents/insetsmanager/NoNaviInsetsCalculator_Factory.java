/*
 * Gives Dagger NoNaviInsetsCalculator objects from one shared stateless factory. Each get call
 * constructs a fresh calculator with no arguments, and the factory keeps no reference to it.
 */
package com.cyrerel.ui.common.recents.insetsmanager;

import dagger.internal.Factory;

public final class NoNaviInsetsCalculator_Factory implements Factory<NoNaviInsetsCalculator> {

    /**
     * The holder idiom defers building INSTANCE until create first reads it.
     */
    private static final class InstanceHolder {
        private static final NoNaviInsetsCalculator_Factory INSTANCE = new NoNaviInsetsCalculator_Factory();
    }

    @Override // javax.inject.Provider
    public NoNaviInsetsCalculator get() {
        return newInstance();
    }

    public static NoNaviInsetsCalculator_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static NoNaviInsetsCalculator newInstance() {
        return new NoNaviInsetsCalculator();
    }
}
