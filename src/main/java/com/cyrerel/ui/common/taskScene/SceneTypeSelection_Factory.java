/*
 * Provides SceneTypeSelection objects to Dagger: create() reuses a single factory that the
 * InstanceHolder class initializes lazily, and get() constructs a new SceneTypeSelection through
 * newInstance() every time it runs.
 */
package com.cyrerel.ui.common.taskScene;

import dagger.internal.Factory;

public final class SceneTypeSelection_Factory implements Factory<SceneTypeSelection> {
    @Override // javax.inject.Provider
    public SceneTypeSelection get() {
        return newInstance();
    }

    public static SceneTypeSelection_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static SceneTypeSelection newInstance() {
        return new SceneTypeSelection();
    }

    private static final class InstanceHolder {
        private static final SceneTypeSelection_Factory INSTANCE = new SceneTypeSelection_Factory();

        private InstanceHolder() {
        }
    }
}
