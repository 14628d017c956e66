/*
 * Fills the generatedComponentManager field of an already constructed DBDumpHelper with a value
 * taken from one provider. injectMembers reads the provider on each call and delegates to the
 * static setter, which can also be called on its own with a ready value.
 */
package com.cyrerel.ui.common.dump;

import com.cyrerel.common.di.HoneyGeneratedComponentManager;
import com.cyrerel.common.di.CyreRelComponent;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DBDumpHelper_MembersInjector implements MembersInjector<DBDumpHelper> {
    private final Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider;

    public DBDumpHelper_MembersInjector(Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
        this.generatedComponentManagerProvider = generatedComponentManagerProvider;
    }

    public static MembersInjector<DBDumpHelper> create(Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
        return new DBDumpHelper_MembersInjector(generatedComponentManagerProvider);
    }

    public void injectMembers(DBDumpHelper dbDumpHelper) {
        injectGeneratedComponentManager(dbDumpHelper, this.generatedComponentManagerProvider.get());
    }

    /**
     * Writes the field directly, so it must stay non-private and visible from this package. The
     * value is stored as given, without a null check.
     */
    public static void injectGeneratedComponentManager(DBDumpHelper dbDumpHelper, HoneyGeneratedComponentManager<CyreRelComponent> honeyGeneratedComponentManager) {
        dbDumpHelper.generatedComponentManager = honeyGeneratedComponentManager;
    }
}
