/*
 * Supplies VerticalStyle objects to Dagger: create() returns the one factory kept in
 * InstanceHolder, built when first needed, and get() creates a new VerticalStyle through
 * newInstance() on each call.
 */
package com.cyrerel.ui.common.syreVelLayout;

import dagger.internal.Factory;

public final class VerticalStyle_Factory implements Factory<VerticalStyle> {
    @Override // javax.inject.Provider
    public VerticalStyle get() {
        return newInstance();
    }

    public static VerticalStyle_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static VerticalStyle newInstance() {
        return new VerticalStyle();
    }

    private static final class InstanceHolder {
        private static final VerticalStyle_Factory INSTANCE = new VerticalStyle_Factory();

        private InstanceHolder() {
        }
    }
}
