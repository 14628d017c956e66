/*
 * Supplies MinusOnePageUtilsImpl objects to Dagger. It collects five dependencies from providers
 * and passes them in a fixed order to the constructor. The parser dependency is the type that
 * MinusOnePageAppDataParser_Factory constructs. Nothing is cached, so each get() builds a new
 * MinusOnePageUtilsImpl.
 */
package com.cyrerel.common.minusonepage;

import android.content.Context;

import com.cyrerel.sdk.HoneySystemSource;
import com.cyrerel.sdk.source.CommonSettingsDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class MinusOnePageUtilsImpl_Factory implements Factory<MinusOnePageUtilsImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * This is the source of the parser that the utility object receives. It is read only when get()
   * runs, not when the factory is created.
   */
  private final Provider<MinusOnePageAppDataParser> dataParserProvider;

  private final Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider;

  private final Provider<HoneySystemSource> honeySystemSourceProvider;

  public MinusOnePageUtilsImpl_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<MinusOnePageAppDataParser> dataParserProvider,
      Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider,
      Provider<HoneySystemSource> honeySystemSourceProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.dataParserProvider = dataParserProvider;
    this.commonSettingsDataSourceProvider = commonSettingsDataSourceProvider;
    this.honeySystemSourceProvider = honeySystemSourceProvider;
  }

  @Override
  public MinusOnePageUtilsImpl get() {
    // The providers are read in order: context, scope, parser, common settings, system source.
    // Whether these dependencies are shared between calls depends on how their providers are
    // bound, not on this factory.
    return newInstance(contextProvider.get(), scopeProvider.get(), dataParserProvider.get(), commonSettingsDataSourceProvider.get(), honeySystemSourceProvider.get());
  }

  public static MinusOnePageUtilsImpl_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<MinusOnePageAppDataParser> dataParserProvider,
      Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider,
      Provider<HoneySystemSource> honeySystemSourceProvider) {
    return new MinusOnePageUtilsImpl_Factory(contextProvider, scopeProvider, dataParserProvider, commonSettingsDataSourceProvider, honeySystemSourceProvider);
  }

  /**
   * Callers that already hold all five dependencies can use this directly and skip the providers.
   * The argument order matches the constructor call below.
   */
  public static MinusOnePageUtilsImpl newInstance(Context context, CoroutineScope scope,
      MinusOnePageAppDataParser dataParser,
      CommonSettingsDataSource commonSettingsDataSource, HoneySystemSource honeySystemSource) {
    return new MinusOnePageUtilsImpl(context, scope, dataParser, commonSettingsDataSource, honeySystemSource);
  }
}
