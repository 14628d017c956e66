/*
 * Builds QuickOptionUtilImpl objects purely by constructor injection from eleven dependencies,
 * with no field injection step afterwards. The eleven providers are stored at construction, and
 * each get() reads every one of them once, in the order of the constructor's parameters, before
 * calling newInstance. Among the inputs are a DeepShortcut and a NotificationManager from this
 * package, so obtaining one QuickOptionUtilImpl also runs whatever construction those providers
 * perform. The static create and newInstance offer the same wiring without a factory instance.
 */
package com.cyrerel.ui.common.quickoption;

import android.content.Context;

import com.cyrerel.common.interfaces.SALogging;
import com.cyrerel.sdk.BackgroundUtils;
import com.cyrerel.sdk.HoneyScreenManager;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.sdk.source.GlobalSettingsDataSource;
import com.cyrerel.sdk.source.PreferenceDataSource;
import com.cyrerel.sdk.source.ShortcutDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class QuickOptionUtilImpl_Factory implements Factory<QuickOptionUtilImpl> {
    private final Provider<HoneySharedData> honeySharedDataProvider;
    private final Provider<HoneyScreenManager> honeyScreenManagerProvider;
    private final Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider;
    private final Provider<BackgroundUtils> backgroundUtilsProvider;
    private final Provider<ShortcutDataSource> shortcutDataSourceProvider;
    /**
     * Whether a QuickOptionUtilImpl shares its DeepShortcut with other holders depends only on
     * this provider; the factory caches nothing.
     */
    private final Provider<DeepShortcut> deepShortcutProvider;
    private final Provider<NotificationManager> notificationManagerProvider;
    private final Provider<PreferenceDataSource> preferenceDataSourceProvider;
    private final Provider<CoroutineScope> scopeProvider;
    /**
     * Context comes tenth here, unlike DeepShortcut_Factory where it is first; the order must
     * match the QuickOptionUtilImpl constructor, not other factories.
     */
    private final Provider<Context> contextProvider;
    private final Provider<SALogging> saLoggingProvider;

    /**
     * All parameter types are distinct, so passing providers in the wrong order fails to compile
     * rather than miswiring a dependency.
     */
    public QuickOptionUtilImpl_Factory(Provider<HoneySharedData> honeySharedDataProvider, Provider<HoneyScreenManager> honeyScreenManagerProvider, Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider, Provider<BackgroundUtils> backgroundUtilsProvider, Provider<ShortcutDataSource> shortcutDataSourceProvider, Provider<DeepShortcut> deepShortcutProvider, Provider<NotificationManager> notificationManagerProvider, Provider<PreferenceDataSource> preferenceDataSourceProvider, Provider<CoroutineScope> scopeProvider, Provider<Context> contextProvider, Provider<SALogging> saLoggingProvider) {
        this.honeySharedDataProvider = honeySharedDataProvider;
        this.honeyScreenManagerProvider = honeyScreenManagerProvider;
        this.globalSettingsDataSourceProvider = globalSettingsDataSourceProvider;
        this.backgroundUtilsProvider = backgroundUtilsProvider;
        this.shortcutDataSourceProvider = shortcutDataSourceProvider;
        this.deepShortcutProvider = deepShortcutProvider;
        this.notificationManagerProvider = notificationManagerProvider;
        this.preferenceDataSourceProvider = preferenceDataSourceProvider;
        this.scopeProvider = scopeProvider;
        this.contextProvider = contextProvider;
        this.saLoggingProvider = saLoggingProvider;
    }

    @Override // javax.inject.Provider
    public QuickOptionUtilImpl get() {
        // All eleven providers are read before the object exists; if one throws, no
        // QuickOptionUtilImpl is created, though values from earlier providers may already have
        // been built.
        return newInstance(this.honeySharedDataProvider.get(), this.honeyScreenManagerProvider.get(), this.globalSettingsDataSourceProvider.get(), this.backgroundUtilsProvider.get(), this.shortcutDataSourceProvider.get(), this.deepShortcutProvider.get(), this.notificationManagerProvider.get(), this.preferenceDataSourceProvider.get(), this.scopeProvider.get(), this.contextProvider.get(), this.saLoggingProvider.get());
    }

    public static QuickOptionUtilImpl_Factory create(Provider<HoneySharedData> honeySharedDataProvider, Provider<HoneyScreenManager> honeyScreenManagerProvider, Provider<GlobalSettingsDataSource> globalSettingsDataSourceProvider, Provider<BackgroundUtils> backgroundUtilsProvider, Provider<ShortcutDataSource> shortcutDataSourceProvider, Provider<DeepShortcut> deepShortcutProvider, Provider<NotificationManager> notificationManagerProvider, Provider<PreferenceDataSource> preferenceDataSourceProvider, Provider<CoroutineScope> scopeProvider, Provider<Context> contextProvider, Provider<SALogging> saLoggingProvider) {
        return new QuickOptionUtilImpl_Factory(honeySharedDataProvider, honeyScreenManagerProvider, globalSettingsDataSourceProvider, backgroundUtilsProvider, shortcutDataSourceProvider, deepShortcutProvider, notificationManagerProvider, preferenceDataSourceProvider, scopeProvider, contextProvider, saLoggingProvider);
    }

    /**
     * Takes the dependencies in the same order as the constructor and adds nothing, so other code
     * can build the object from values it already holds.
     */
    public static QuickOptionUtilImpl newInstance(HoneySharedData honeySharedData, HoneyScreenManager honeyScreenManager, GlobalSettingsDataSource globalSettingsDataSource, BackgroundUtils backgroundUtils, ShortcutDataSource shortcutDataSource, DeepShortcut deepShortcut, NotificationManager notificationManager, PreferenceDataSource preferenceDataSource, CoroutineScope scope, Context context, SALogging saLogging) {
        return new QuickOptionUtilImpl(honeySharedData, honeyScreenManager, globalSettingsDataSource, backgroundUtils, shortcutDataSource, deepShortcut, notificationManager, preferenceDataSource, scope, context, saLogging);
    }
}
