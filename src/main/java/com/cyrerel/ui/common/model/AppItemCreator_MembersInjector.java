/*
 * Writes eleven dependencies into an AppItemCreator that already exists. injectMembers pulls one
 * value from each stored provider and hands it to the matching static setter. Each setter assigns
 * a field of the instance directly, and AppItemCreator_Factory.get() calls those setters one by
 * one. Besides its providers the injector keeps no state, so one injector can fill any number of
 * AppItemCreator objects, each receiving values from fresh provider calls.
 */
package com.cyrerel.ui.common.model;

import android.content.Context;

import com.cyrerel.common.omc.OpenMarketCustomizationOperator;
import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.sdk.database.DenyIconDataSource;
import com.cyrerel.sdk.database.HoneyDataSource;
import com.cyrerel.ui.common.InstallSessionHelper;
import com.cyrerel.ui.common.pai.AutoInstallsLayout;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class AppItemCreator_MembersInjector implements MembersInjector<AppItemCreator> {
  /**
   * These are the same eleven provider types that AppItemCreator_Factory holds. The factory uses
   * only this class's static setters, never an injector instance.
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

  private final Provider<CoroutineScope> scopeProvider;

  private final Provider<CoroutineDispatcher> defaultDispatcherProvider;

  /**
   * Only stores the providers; no dependency is resolved until injectMembers runs.
   */
  public AppItemCreator_MembersInjector(Provider<IconItemDataCreator> iconItemDataCreatorProvider,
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

  /**
   * Returns the MembersInjector<AppItemCreator> interface rather than this class. Arguments are
   * positional, and because all eleven types differ, a call with two of them misordered fails to
   * compile.
   */
  public static MembersInjector<AppItemCreator> create(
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
    return new AppItemCreator_MembersInjector(iconItemDataCreatorProvider, omcOperatorProvider, autoInstallsLayoutProvider, honeySystemSourceProvider, honeyDataSourceProvider, installSessionHelperProvider, containerDataRetrieverProvider, denyIconDataSourceProvider, contextProvider, scopeProvider, defaultDispatcherProvider);
  }

  /**
   * The instance must already be constructed. The fields are set in the same order as
   * AppItemCreator_Factory.get(), so the provider calls happen in the same sequence on both paths.
   */
  @Override
  public void injectMembers(AppItemCreator instance) {
    // Calling injectMembers twice on one object replaces every injected field with newly provided
    // values.
    injectIconItemDataCreator(instance, iconItemDataCreatorProvider.get());
    injectOmcOperator(instance, omcOperatorProvider.get());
    injectAutoInstallsLayout(instance, autoInstallsLayoutProvider.get());
    injectHoneySystemSource(instance, honeySystemSourceProvider.get());
    injectHoneyDataSource(instance, honeyDataSourceProvider.get());
    injectInstallSessionHelper(instance, installSessionHelperProvider.get());
    injectContainerDataRetriever(instance, containerDataRetrieverProvider.get());
    injectDenyIconDataSource(instance, denyIconDataSourceProvider.get());
    injectContext(instance, contextProvider.get());
    // The scope and the default dispatcher are set independently, and nothing here ties the
    // dispatcher to the scope.
    injectScope(instance, scopeProvider.get());
    injectDefaultDispatcher(instance, defaultDispatcherProvider.get());
  }

  /**
   * Each static setter is a single assignment with no null check, so a null argument is stored as
   * it is.
   */
  public static void injectIconItemDataCreator(AppItemCreator instance,
      IconItemDataCreator iconItemDataCreator) {
    instance.iconItemDataCreator = iconItemDataCreator;
  }

  public static void injectOmcOperator(AppItemCreator instance,
      OpenMarketCustomizationOperator omcOperator) {
    instance.omcOperator = omcOperator;
  }

  public static void injectAutoInstallsLayout(AppItemCreator instance,
      AutoInstallsLayout autoInstallsLayout) {
    instance.autoInstallsLayout = autoInstallsLayout;
  }

  public static void injectHoneySystemSource(AppItemCreator instance,
      HoneySystemSource honeySystemSource) {
    instance.honeySystemSource = honeySystemSource;
  }

  public static void injectHoneyDataSource(AppItemCreator instance,
      HoneyDataSource honeyDataSource) {
    instance.honeyDataSource = honeyDataSource;
  }

  public static void injectInstallSessionHelper(AppItemCreator instance,
      InstallSessionHelper installSessionHelper) {
    instance.installSessionHelper = installSessionHelper;
  }

  public static void injectContainerDataRetriever(AppItemCreator instance,
      ContainerDataRetriever containerDataRetriever) {
    instance.containerDataRetriever = containerDataRetriever;
  }

  public static void injectDenyIconDataSource(AppItemCreator instance,
      DenyIconDataSource denyIconDataSource) {
    instance.denyIconDataSource = denyIconDataSource;
  }

  /**
   * Stores whichever Context the provider supplies. This class does no checking of which kind of
   * Context it receives.
   */
  public static void injectContext(AppItemCreator instance, Context context) {
    instance.context = context;
  }

  public static void injectScope(AppItemCreator instance, CoroutineScope scope) {
    instance.scope = scope;
  }

  public static void injectDefaultDispatcher(AppItemCreator instance,
      CoroutineDispatcher defaultDispatcher) {
    instance.defaultDispatcher = defaultDispatcher;
  }
}
