/*
 * Supplies WidgetFocusOutlineHolder objects that need no dependencies, with one shared factory
 * object returned by create().
 */
package com.cyrerel.ui.common.widget;

import dagger.internal.Factory;

public final class WidgetFocusOutlineHolder_Factory implements Factory<WidgetFocusOutlineHolder> {

    /**
     * Lazy holder: INSTANCE is created when create() first touches this class, and class
     * initialization makes it visible to all threads.
     */
    private static final class InstanceHolder {
        private static final WidgetFocusOutlineHolder_Factory INSTANCE = new WidgetFocusOutlineHolder_Factory();
    }

    @Override // javax.inject.Provider
    public WidgetFocusOutlineHolder get() {
        return newInstance();
    }

    public static WidgetFocusOutlineHolder_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static WidgetFocusOutlineHolder newInstance() {
        return new WidgetFocusOutlineHolder();
    }
}
