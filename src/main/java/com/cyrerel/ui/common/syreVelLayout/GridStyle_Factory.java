/*
 * Provides GridStyle objects to Dagger: create() returns a single factory that InstanceHolder
 * builds lazily, and get() creates a new GridStyle through newInstance() on each call.
 */
package com.cyrerel.ui.common.syreVelLayout;

import dagger.internal.Factory;

public final class GridStyle_Factory implements Factory<GridStyle> {
    @Override // javax.inject.Provider
    public GridStyle get() {
        return newInstance();
    }

    public static GridStyle_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static GridStyle newInstance() {
        return new GridStyle();
    }

    private static final class InstanceHolder {
        private static final GridStyle_Factory INSTANCE = new GridStyle_Factory();

        private InstanceHolder() {
        }
    }
}
