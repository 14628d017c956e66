/*
 * Builds FreeEditHistoryManager objects, which take no dependencies. One shared factory lives in a
 * lazily loaded holder, while get and newInstance each return a new manager.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel;

import dagger.internal.Factory;

public final class FreeEditHistoryManager_Factory implements Factory<FreeEditHistoryManager> {

    private static final class InstanceHolder {
        static final FreeEditHistoryManager_Factory INSTANCE = new FreeEditHistoryManager_Factory();
    }

    @Override
    public FreeEditHistoryManager get() {
        return newInstance();
    }

    public static FreeEditHistoryManager_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static FreeEditHistoryManager newInstance() {
        return new FreeEditHistoryManager();
    }
}
