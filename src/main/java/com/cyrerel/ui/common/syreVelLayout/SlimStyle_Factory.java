/*
 * Supplies SlimStyle objects to Dagger: create() shares one lazily created factory from
 * InstanceHolder, and get() makes a new SlimStyle through newInstance() on each call.
 */
package com.cyrerel.ui.common.syreVelLayout;

import dagger.internal.Factory;

public final class SlimStyle_Factory implements Factory<SlimStyle> {
    @Override // javax.inject.Provider
    public SlimStyle get() {
        return newInstance();
    }

    public static SlimStyle_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static SlimStyle newInstance() {
        return new SlimStyle();
    }

    private static final class InstanceHolder {
        private static final SlimStyle_Factory INSTANCE = new SlimStyle_Factory();

        private InstanceHolder() {
        }
    }
}
