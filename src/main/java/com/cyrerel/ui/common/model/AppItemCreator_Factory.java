/*
 * Builds AppItemCreator for Dagger through a no-argument constructor followed by eleven field
 * writes. Each get() creates the object with newInstance, then pulls one value from each stored
 * provider and assigns it through the static setters in AppItemCreator_MembersInjector, in a fixed
 * order that ends with the default dispatcher. The object is fully wired only when get() returns.
 * A caller that uses newInstance alone receives an instance whose injected fields this class has
 * not set.
 */
package com.cyrerel.ui.common.model;

import android.content.Context;

import com.cyrerel.common.omc.OpenMarketCustomizationOperator;
import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.sdk.database.DenyIconDataSource;
import com.cyrerel.sdk.database.HoneyDataSource;
import com.cyrerel.ui.common.InstallSessionHelper;
import com.cyrerel.ui.common.pai.AutoInstallsLayout;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AppItemCreator_Factory implements Factory<AppItemCreator> {
  /**
   * The factory stores providers, not their values, so every dependency is resolved anew on each
   * get() call.
   */
  private final Provider<IconItemDataCreator> iconItemDataCreatorProvider;

  private final Provider<OpenMarketCustomizationOperator> omcOperatorProvider;

  private final Provider<AutoInstallsLayout> autoInstallsLayoutProvider;

  private final Provider<HoneySystemSource> honeySystemSourceProvider;

  private final Provider<HoneyDataSource> honeyDataSourceProvider;

  private final Provider<InstallSessionHelper> installSessionHelperProvider;

  private final Provider<ContainerDataRetriever> containerDataRetrieverProvider;

  private final Provider<DenyIconDataSource> denyIconDataSourceProvider;

  private final Provider<Context> contextProvider;

  /**
   * The scope and the dispatcher arrive as separate dependencies. This factory neither combines
   * them nor launches any work.
   */
  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  /**
   * The constructor only stores references. No provider is called until get(), so building the
   * factory resolves none of the eleven dependencies.
   */
  public AppItemCreator_Factory(Provider<IconItemDataCreator> iconItemDataCreatorProvider,
      Provider<OpenMarketCustomizationOperator> omcOperatorProvider,
      Provider<AutoInstallsLayout> autoInstallsLayoutProvider,
      Provider<HoneySystemSource> honeySystemSourceProvider,
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<InstallSessionHelper> installSessionHelperProvider,
      Provider<ContainerDataRetriever> containerDataRetrieverProvider,
      Provider<DenyIconDataSource> denyIconDataSourceProvider, Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    this.iconItemDataCreatorProvider = iconItemDataCreatorProvider;
    this.omcOperatorProvider = omcOperatorProvider;
    this.autoInstallsLayoutProvider = autoInstallsLayoutProvider;
    this.honeySystemSourceProvider = honeySystemSourceProvider;
    this.honeyDataSourceProvider = honeyDataSourceProvider;
    this.installSessionHelperProvider = installSessionHelperProvider;
    this.containerDataRetrieverProvider = containerDataRetrieverProvider;
    this.denyIconDataSourceProvider = denyIconDataSourceProvider;
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.defaultDispatcherProvider = defaultDispatcherProvider;
  }

  @Override
  public AppItemCreator get() {
    // Construction comes first because every following line writes onto this instance.
    AppItemCreator instance = newInstance();
    // Fields are assigned in a fixed order, starting with iconItemDataCreator. If any provider
    // throws, the partly filled instance is never returned.
    AppItemCreator_MembersInjector.injectIconItemDataCreator(instance, iconItemDataCreatorProvider.get());
    AppItemCreator_MembersInjector.injectOmcOperator(instance, omcOperatorProvider.get());
    AppItemCreator_MembersInjector.injectAutoInstallsLayout(instance, autoInstallsLayoutProvider.get());
    AppItemCreator_MembersInjector.injectHoneySystemSource(instance, honeySystemSourceProvider.get());
    AppItemCreator_MembersInjector.injectHoneyDataSource(instance, honeyDataSourceProvider.get());
    AppItemCreator_MembersInjector.injectInstallSessionHelper(instance, installSessionHelperProvider.get());
    AppItemCreator_MembersInjector.injectContainerDataRetriever(instance, containerDataRetrieverProvider.get());
    AppItemCreator_MembersInjector.injectDenyIconDataSource(instance, denyIconDataSourceProvider.get());
    AppItemCreator_MembersInjector.injectContext(instance, contextProvider.get());
    AppItemCreator_MembersInjector.injectScope(instance, scopeProvider.get());
    // The dispatcher is the last field set. After this line, all eleven injected fields hold
    // values from the providers.
    AppItemCreator_MembersInjector.injectDefaultDispatcher(instance, defaultDispatcherProvider.get());
    return instance;
  }

  /**
   * Arguments are matched by position. All eleven provider types differ, so passing two of them in
   * swapped places fails to compile rather than miswiring a field.
   */
  public static AppItemCreator_Factory create(
      Provider<IconItemDataCreator> iconItemDataCreatorProvider,
      Provider<OpenMarketCustomizationOperator> omcOperatorProvider,
      Provider<AutoInstallsLayout> autoInstallsLayoutProvider,
      Provider<HoneySystemSource> honeySystemSourceProvider,
      Provider<HoneyDataSource> honeyDataSourceProvider,
      Provider<InstallSessionHelper> installSessionHelperProvider,
      Provider<ContainerDataRetriever> containerDataRetrieverProvider,
      Provider<DenyIconDataSource> denyIconDataSourceProvider, Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> defaultDispatcherProvider) {
    return new AppItemCreator_Factory(iconItemDataCreatorProvider, omcOperatorProvider, autoInstallsLayoutProvider, honeySystemSourceProvider, honeyDataSourceProvider, installSessionHelperProvider, containerDataRetrieverProvider, denyIconDataSourceProvider, contextProvider, scopeProvider, defaultDispatcherProvider);
  }

  /**
   * Returns a bare instance with none of the eleven fields set by this method. get() is the path
   * that also injects them.
   */
  public static AppItemCreator newInstance() {
    return new AppItemCreator();
  }
}
