/*
 * Gives Dagger ListStyle objects: create() always returns the one factory held in InstanceHolder,
 * while each get() call constructs a separate ListStyle through newInstance().
 */
package com.cyrerel.ui.common.syreVelLayout;

import dagger.internal.Factory;

public final class ListStyle_Factory implements Factory<ListStyle> {
    @Override // javax.inject.Provider
    public ListStyle get() {
        return newInstance();
    }

    public static ListStyle_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ListStyle newInstance() {
        return new ListStyle();
    }

    private static final class InstanceHolder {
        private static final ListStyle_Factory INSTANCE = new ListStyle_Factory();

        private InstanceHolder() {
        }
    }
}
