/*
 * Sets the ClipDataHelper field on a DeepShortcut that already exists; DeepShortcut_Factory calls
 * the static injectClipDataHelper right after construction, and injectMembers does the same with a
 * value from the stored provider.
 */
package com.cyrerel.ui.common.quickoption;

import com.cyrerel.common.interfaces.ClipDataHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeepShortcut_MembersInjector implements MembersInjector<DeepShortcut> {
    private final Provider<ClipDataHelper> clipDataHelperProvider;

    public DeepShortcut_MembersInjector(Provider<ClipDataHelper> clipDataHelper) {
        this.clipDataHelperProvider = clipDataHelper;
    }

    public static MembersInjector<DeepShortcut> create(Provider<ClipDataHelper> clipDataHelper) {
        return new DeepShortcut_MembersInjector(clipDataHelper);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(DeepShortcut instance) {
        injectClipDataHelper(instance, this.clipDataHelperProvider.get());
    }

    public static void injectClipDataHelper(DeepShortcut instance, ClipDataHelper clipDataHelper) {
        // Plain assignment with no null check, so the field must remain accessible from this
        // package.
        instance.clipDataHelper = clipDataHelper;
    }
}
