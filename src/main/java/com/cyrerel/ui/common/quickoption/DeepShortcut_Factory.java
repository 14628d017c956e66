/*
 * Creates DeepShortcut objects in two steps: eight dependencies go through the constructor via
 * newInstance, then the ninth, a ClipDataHelper, is set as a field through
 * DeepShortcut_MembersInjector. All nine providers are stored at construction, and get() reads
 * each of them once per created object. The static create and newInstance mirror the constructor
 * and the constructor call, so other code can build either piece without holding a factory.
 */
package com.cyrerel.ui.common.quickoption;

import android.content.Context;

import com.cyrerel.common.iconview.IconViewCreator;
import com.cyrerel.common.interfaces.ClipDataHelper;
import com.cyrerel.common.interfaces.SALogging;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.sdk.database.HoneyDataSource;
import com.cyrerel.sdk.source.ShortcutDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class DeepShortcut_Factory implements Factory<DeepShortcut> {
    private final Provider<Context> contextProvider;
    private final Provider<HoneySharedData> honeySharedDataProvider;
    private final Provider<ShortcutDataSource> shortcutDataSourceProvider;
    private final Provider<HoneySystemSource> honeySystemSourceProvider;
    private final Provider<HoneyDataSource> honeyDataSourceProvider;
    private final Provider<CoroutineScope> scopeProvider;
    private final Provider<SALogging> saLoggingProvider;
    private final Provider<IconViewCreator> iconViewCreatorProvider;
    private final Provider<ClipDataHelper> clipDataHelperProvider;

    /**
     * Providers are only stored here; no value is pulled until get(), so building the factory
     * constructs none of the dependencies.
     */
    public DeepShortcut_Factory(Provider<Context> contextProvider, Provider<HoneySharedData> honeySharedDataProvider, Provider<ShortcutDataSource> shortcutDataSourceProvider, Provider<HoneySystemSource> honeySystemSourceProvider, Provider<HoneyDataSource> honeyDataSourceProvider, Provider<CoroutineScope> scopeProvider, Provider<SALogging> saLoggingProvider, Provider<IconViewCreator> iconViewCreatorProvider, Provider<ClipDataHelper> clipDataHelperProvider) {
        this.contextProvider = contextProvider;
        this.honeySharedDataProvider = honeySharedDataProvider;
        this.shortcutDataSourceProvider = shortcutDataSourceProvider;
        this.honeySystemSourceProvider = honeySystemSourceProvider;
        this.honeyDataSourceProvider = honeyDataSourceProvider;
        this.scopeProvider = scopeProvider;
        this.saLoggingProvider = saLoggingProvider;
        this.iconViewCreatorProvider = iconViewCreatorProvider;
        this.clipDataHelperProvider = clipDataHelperProvider;
    }

    @Override // javax.inject.Provider
    public DeepShortcut get() {
        // Providers are read in the constructor's parameter order; clipDataHelperProvider is not
        // read here because the DeepShortcut constructor has no ClipDataHelper parameter.
        DeepShortcut deepShortcut = newInstance(this.contextProvider.get(), this.honeySharedDataProvider.get(), this.shortcutDataSourceProvider.get(), this.honeySystemSourceProvider.get(), this.honeyDataSourceProvider.get(), this.scopeProvider.get(), this.saLoggingProvider.get(), this.iconViewCreatorProvider.get());
        // Field injection runs after construction, so this factory has not yet written
        // clipDataHelper while the DeepShortcut constructor runs, and constructor logic cannot
        // rely on it. Going through DeepShortcut_MembersInjector keeps a single place that writes
        // the field.
        DeepShortcut_MembersInjector.injectClipDataHelper(deepShortcut, this.clipDataHelperProvider.get());
        return deepShortcut;
    }

    public static DeepShortcut_Factory create(Provider<Context> contextProvider, Provider<HoneySharedData> honeySharedDataProvider, Provider<ShortcutDataSource> shortcutDataSourceProvider, Provider<HoneySystemSource> honeySystemSourceProvider, Provider<HoneyDataSource> honeyDataSourceProvider, Provider<CoroutineScope> scopeProvider, Provider<SALogging> saLoggingProvider, Provider<IconViewCreator> iconViewCreatorProvider, Provider<ClipDataHelper> clipDataHelperProvider) {
        return new DeepShortcut_Factory(contextProvider, honeySharedDataProvider, shortcutDataSourceProvider, honeySystemSourceProvider, honeyDataSourceProvider, scopeProvider, saLoggingProvider, iconViewCreatorProvider, clipDataHelperProvider);
    }

    /**
     * Returns a DeepShortcut without its ClipDataHelper; callers using this directly must set that
     * field themselves, for example through DeepShortcut_MembersInjector.injectClipDataHelper, as
     * get() does.
     */
    public static DeepShortcut newInstance(Context context, HoneySharedData honeySharedData, ShortcutDataSource shortcutDataSource, HoneySystemSource honeySystemSource, HoneyDataSource honeyDataSource, CoroutineScope scope, SALogging saLogging, IconViewCreator iconViewCreator) {
        return new DeepShortcut(context, honeySharedData, shortcutDataSource, honeySystemSource, honeyDataSource, scope, saLogging, iconViewCreator);
    }
}
