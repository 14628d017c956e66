/*
 * Builds ResizableFrameHolderImpl in two stages. The constructor receives only the Context, and
 * the other four dependencies are then written into its fields through the static helpers of
 * ResizableFrameHolderImpl_MembersInjector. The object returned by get() is complete only after
 * all four field assignments have run, so the ResizableFrameHolderImpl constructor itself cannot
 * rely on those fields.
 */
package com.cyrerel.ui.common.widget;

import android.content.Context;

import com.cyrerel.common.interfaces.SupportedGridStyle;
import com.cyrerel.common.interfaces.quickoption.QuickOptionController;
import com.cyrerel.sdk.source.CommonSettingsDataSource;
import com.cyrerel.sdk.source.PreferenceDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResizableFrameHolderImpl_Factory implements Factory<ResizableFrameHolderImpl> {
  private final Provider<Context> contextProvider;

  /**
   * This provider and the three below feed field injection only; contextProvider alone goes to the
   * constructor.
   */
  private final Provider<QuickOptionController> quickOptionControllerProvider;

  private final Provider<PreferenceDataSource> preferenceDataSourceProvider;

  private final Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider;

  private final Provider<SupportedGridStyle> supportedGridStyleProvider;

  public ResizableFrameHolderImpl_Factory(Provider<Context> contextProvider,
      Provider<QuickOptionController> quickOptionControllerProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider,
      Provider<SupportedGridStyle> supportedGridStyleProvider) {
    this.contextProvider = contextProvider;
    this.quickOptionControllerProvider = quickOptionControllerProvider;
    this.preferenceDataSourceProvider = preferenceDataSourceProvider;
    this.commonSettingsDataSourceProvider = commonSettingsDataSourceProvider;
    this.supportedGridStyleProvider = supportedGridStyleProvider;
  }

  @Override
  public ResizableFrameHolderImpl get() {
    // The constructor runs first because the instance must exist before its fields can be set; the
    // four injected fields are still unset at this point.
    ResizableFrameHolderImpl instance = newInstance(contextProvider.get());
    // The four assignments run in this order, and each one resolves its provider just before use;
    // if a provider throws, the partly filled instance is never returned.
    ResizableFrameHolderImpl_MembersInjector.injectQuickOptionController(instance, quickOptionControllerProvider.get());
    ResizableFrameHolderImpl_MembersInjector.injectPreferenceDataSource(instance, preferenceDataSourceProvider.get());
    ResizableFrameHolderImpl_MembersInjector.injectCommonSettingsDataSource(instance, commonSettingsDataSourceProvider.get());
    ResizableFrameHolderImpl_MembersInjector.injectSupportedGridStyle(instance, supportedGridStyleProvider.get());
    return instance;
  }

  public static ResizableFrameHolderImpl_Factory create(Provider<Context> contextProvider,
      Provider<QuickOptionController> quickOptionControllerProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider,
      Provider<SupportedGridStyle> supportedGridStyleProvider) {
    return new ResizableFrameHolderImpl_Factory(contextProvider, quickOptionControllerProvider, preferenceDataSourceProvider, commonSettingsDataSourceProvider, supportedGridStyleProvider);
  }

  /**
   * Performs only constructor injection; an object made here has none of the four fields set
   * unless the caller also runs the members injector or its static helpers.
   */
  public static ResizableFrameHolderImpl newInstance(Context context) {
    return new ResizableFrameHolderImpl(context);
  }
}
