/*
 * Supplies PAILayout objects, which need no dependencies, so one stateless factory serves every
 * caller; InstanceHolder creates it on the first call to create. get still builds a new PAILayout
 * each time.
 */
package com.cyrerel.ui.common.pai;

import dagger.internal.Factory;

public final class PAILayout_Factory implements Factory<PAILayout> {

    private static final class InstanceHolder {
        private static final PAILayout_Factory INSTANCE = new PAILayout_Factory();
    }

    public static PAILayout_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static PAILayout newInstance() {
        return new PAILayout();
    }

    @Override // javax.inject.Provider
    public PAILayout get() {
        return newInstance();
    }
}
