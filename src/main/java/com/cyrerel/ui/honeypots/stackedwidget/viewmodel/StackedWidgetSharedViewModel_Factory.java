/*
 * Supplies StackedWidgetSharedViewModel instances through one shared factory object. create
 * returns that single factory each time, while get and newInstance each build a new view model
 * with the no-argument constructor.
 */
package com.cyrerel.ui.honeypots.stackedwidget.viewmodel;

import dagger.internal.Factory;

public final class StackedWidgetSharedViewModel_Factory implements Factory<StackedWidgetSharedViewModel> {

    /**
     * The holder class is initialised by the JVM on first access to INSTANCE, so the single
     * factory is created the first time create is called.
     */
    private static final class InstanceHolder {
        private static final StackedWidgetSharedViewModel_Factory INSTANCE = new StackedWidgetSharedViewModel_Factory();
    }

    @Override
    public StackedWidgetSharedViewModel get() {
        return newInstance();
    }

    public static StackedWidgetSharedViewModel_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static StackedWidgetSharedViewModel newInstance() {
        return new StackedWidgetSharedViewModel();
    }
}
