/*
 * Fills three fields of an already constructed SettingsDumpHelper: commonSettings, globalSettings
 * and generatedComponentManager. injectMembers reads each of the three providers once per call and
 * hands the values to static setters, one per field, in that order. The setters are public, so a
 * caller with ready values can set a single field without going through the providers.
 */
package com.cyrerel.ui.common.dump;

import com.cyrerel.common.di.HoneyGeneratedComponentManager;
import com.cyrerel.common.di.CyreRelComponent;
import com.cyrerel.sdk.source.CommonSettingsDataSource;
import com.cyrerel.sdk.source.GlobalSettingsDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsDumpHelper_MembersInjector implements MembersInjector<SettingsDumpHelper> {
    private final Provider<CommonSettingsDataSource> commonSettingsProvider;
    private final Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider;
    private final Provider<GlobalSettingsDataSource> globalSettingsProvider;

    /**
     * Takes the providers in the same order that injectMembers uses, which differs from the
     * alphabetical field declarations; create forwards its arguments unchanged.
     */
    public SettingsDumpHelper_MembersInjector(Provider<CommonSettingsDataSource> commonSettingsProvider, Provider<GlobalSettingsDataSource> globalSettingsProvider, Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
        this.commonSettingsProvider = commonSettingsProvider;
        this.globalSettingsProvider = globalSettingsProvider;
        this.generatedComponentManagerProvider = generatedComponentManagerProvider;
    }

    public static MembersInjector<SettingsDumpHelper> create(Provider<CommonSettingsDataSource> commonSettingsProvider, Provider<GlobalSettingsDataSource> globalSettingsProvider, Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
        return new SettingsDumpHelper_MembersInjector(commonSettingsProvider, globalSettingsProvider, generatedComponentManagerProvider);
    }

    /**
     * Each call requests new values from all three providers, so injecting two helpers with one
     * injector calls every provider twice.
     */
    public void injectMembers(SettingsDumpHelper settingsDumpHelper) {
        injectCommonSettings(settingsDumpHelper, this.commonSettingsProvider.get());
        injectGlobalSettings(settingsDumpHelper, this.globalSettingsProvider.get());
        injectGeneratedComponentManager(settingsDumpHelper, this.generatedComponentManagerProvider.get());
    }

    /**
     * Each setter assigns its field directly, so the target fields must stay non-private and
     * visible from this package.
     */
    public static void injectCommonSettings(SettingsDumpHelper settingsDumpHelper, CommonSettingsDataSource commonSettingsDataSource) {
        settingsDumpHelper.commonSettings = commonSettingsDataSource;
    }

    public static void injectGlobalSettings(SettingsDumpHelper settingsDumpHelper, GlobalSettingsDataSource globalSettingsDataSource) {
        settingsDumpHelper.globalSettings = globalSettingsDataSource;
    }

    public static void injectGeneratedComponentManager(SettingsDumpHelper settingsDumpHelper, HoneyGeneratedComponentManager<CyreRelComponent> honeyGeneratedComponentManager) {
        settingsDumpHelper.generatedComponentManager = honeyGeneratedComponentManager;
    }
}
