/*
 * Makes FreeGridSpaceSharedViewModel objects with no constructor arguments. The factory itself is
 * a single instance, created by the holder class on the first create call, while get returns a new
 * view model each time.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel;

import dagger.internal.Factory;

public final class FreeGridSpaceSharedViewModel_Factory implements Factory<FreeGridSpaceSharedViewModel> {

    private static final class InstanceHolder {
        static final FreeGridSpaceSharedViewModel_Factory INSTANCE = new FreeGridSpaceSharedViewModel_Factory();
    }

    @Override
    public FreeGridSpaceSharedViewModel get() {
        return newInstance();
    }

    public static FreeGridSpaceSharedViewModel_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static FreeGridSpaceSharedViewModel newInstance() {
        return new FreeGridSpaceSharedViewModel();
    }
}
