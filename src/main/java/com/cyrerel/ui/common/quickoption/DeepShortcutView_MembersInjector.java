/*
 * Fills the four injectable fields of a DeepShortcutView that already exists. injectMembers reads
 * one value from each stored provider and passes it to a static setter that writes the field
 * directly, and those setters can also be called alone by code that already holds the values. No
 * null check or guard against repeat calls is made, so calling injectMembers twice overwrites
 * every field with fresh provider results.
 */
package com.cyrerel.ui.common.quickoption;

import com.cyrerel.common.interfaces.SALogging;
import com.cyrerel.sdk.source.CommonSettingsDataSource;
import com.cyrerel.sdk.source.ShortcutDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeepShortcutView_MembersInjector implements MembersInjector<DeepShortcutView> {
    private final Provider<DeepShortcut> deepShortcutProvider;
    private final Provider<CommonSettingsDataSource> commonDataSourceProvider;
    private final Provider<ShortcutDataSource> shortcutDataSourceProvider;
    private final Provider<SALogging> saLoggingProvider;

    public DeepShortcutView_MembersInjector(Provider<DeepShortcut> deepShortcutProvider, Provider<CommonSettingsDataSource> commonDataSourceProvider, Provider<ShortcutDataSource> shortcutDataSourceProvider, Provider<SALogging> saLoggingProvider) {
        this.deepShortcutProvider = deepShortcutProvider;
        this.commonDataSourceProvider = commonDataSourceProvider;
        this.shortcutDataSourceProvider = shortcutDataSourceProvider;
        this.saLoggingProvider = saLoggingProvider;
    }

    public static MembersInjector<DeepShortcutView> create(Provider<DeepShortcut> deepShortcutProvider, Provider<CommonSettingsDataSource> commonDataSourceProvider, Provider<ShortcutDataSource> shortcutDataSourceProvider, Provider<SALogging> saLoggingProvider) {
        return new DeepShortcutView_MembersInjector(deepShortcutProvider, commonDataSourceProvider, shortcutDataSourceProvider, saLoggingProvider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(DeepShortcutView instance) {
        // Fields are written in the order deepShortcut, commonDataSource, shortcutDataSource,
        // saLogging; a provider that throws partway leaves the earlier fields set and the later
        // ones untouched.
        injectDeepShortcut(instance, this.deepShortcutProvider.get());
        injectCommonDataSource(instance, this.commonDataSourceProvider.get());
        injectShortcutDataSource(instance, this.shortcutDataSourceProvider.get());
        injectSaLogging(instance, this.saLoggingProvider.get());
    }

    public static void injectDeepShortcut(DeepShortcutView instance, DeepShortcut deepShortcut) {
        // Direct field write, so the field must stay non-private and visible from this package for
        // this class to compile.
        instance.deepShortcut = deepShortcut;
    }

    public static void injectCommonDataSource(DeepShortcutView instance, CommonSettingsDataSource commonDataSource) {
        instance.commonDataSource = commonDataSource;
    }

    public static void injectShortcutDataSource(DeepShortcutView instance, ShortcutDataSource shortcutDataSource) {
        instance.shortcutDataSource = shortcutDataSource;
    }

    public static void injectSaLogging(DeepShortcutView instance, SALogging saLogging) {
        instance.saLogging = saLogging;
    }
}
