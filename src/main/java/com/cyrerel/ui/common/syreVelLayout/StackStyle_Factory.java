/*
 * Provides StackStyle objects to Dagger: create() returns the single factory from InstanceHolder,
 * created on first use, and every get() call builds a new StackStyle via newInstance().
 */
package com.cyrerel.ui.common.syreVelLayout;

import dagger.internal.Factory;

public final class StackStyle_Factory implements Factory<StackStyle> {
    @Override // javax.inject.Provider
    public StackStyle get() {
        return newInstance();
    }

    public static StackStyle_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static StackStyle newInstance() {
        return new StackStyle();
    }

    private static final class InstanceHolder {
        private static final StackStyle_Factory INSTANCE = new StackStyle_Factory();

        private InstanceHolder() {
        }
    }
}
