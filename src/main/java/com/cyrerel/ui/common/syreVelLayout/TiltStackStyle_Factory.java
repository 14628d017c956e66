/*
 * Hands TiltStackStyle objects to Dagger: create() returns one shared factory that InstanceHolder
 * initializes on first access, and each get() call constructs a fresh TiltStackStyle through
 * newInstance().
 */
package com.cyrerel.ui.common.syreVelLayout;

import dagger.internal.Factory;

public final class TiltStackStyle_Factory implements Factory<TiltStackStyle> {
    @Override // javax.inject.Provider
    public TiltStackStyle get() {
        return newInstance();
    }

    public static TiltStackStyle_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static TiltStackStyle newInstance() {
        return new TiltStackStyle();
    }

    private static final class InstanceHolder {
        private static final TiltStackStyle_Factory INSTANCE = new TiltStackStyle_Factory();

        private InstanceHolder() {
        }
    }
}
