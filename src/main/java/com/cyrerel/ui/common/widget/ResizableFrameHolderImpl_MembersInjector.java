/*
 * Fills the four injectable fields of an existing ResizableFrameHolderImpl: the quick option
 * controller, preference data source, common settings data source and supported grid style.
 * injectMembers resolves each stored provider and passes the value to a matching static helper,
 * which writes the field directly. The factory calls these same helpers after it constructs the
 * object. The fields must therefore stay visible from this package, and renaming one means
 * updating its helper.
 */
package com.cyrerel.ui.common.widget;

import com.cyrerel.common.interfaces.SupportedGridStyle;
import com.cyrerel.common.interfaces.quickoption.QuickOptionController;
import com.cyrerel.sdk.source.CommonSettingsDataSource;
import com.cyrerel.sdk.source.PreferenceDataSource;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResizableFrameHolderImpl_MembersInjector implements MembersInjector<ResizableFrameHolderImpl> {
  private final Provider<QuickOptionController> quickOptionControllerProvider;

  private final Provider<PreferenceDataSource> preferenceDataSourceProvider;

  private final Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider;

  private final Provider<SupportedGridStyle> supportedGridStyleProvider;

  public ResizableFrameHolderImpl_MembersInjector(
      Provider<QuickOptionController> quickOptionControllerProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider,
      Provider<SupportedGridStyle> supportedGridStyleProvider) {
    this.quickOptionControllerProvider = quickOptionControllerProvider;
    this.preferenceDataSourceProvider = preferenceDataSourceProvider;
    this.commonSettingsDataSourceProvider = commonSettingsDataSourceProvider;
    this.supportedGridStyleProvider = supportedGridStyleProvider;
  }

  /**
   * Returns the injector as its MembersInjector interface type; none of the providers is resolved
   * until injectMembers runs.
   */
  public static MembersInjector<ResizableFrameHolderImpl> create(
      Provider<QuickOptionController> quickOptionControllerProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider,
      Provider<SupportedGridStyle> supportedGridStyleProvider) {
    return new ResizableFrameHolderImpl_MembersInjector(quickOptionControllerProvider, preferenceDataSourceProvider, commonSettingsDataSourceProvider, supportedGridStyleProvider);
  }

  @Override
  public void injectMembers(ResizableFrameHolderImpl instance) {
    injectQuickOptionController(instance, quickOptionControllerProvider.get());
    injectPreferenceDataSource(instance, preferenceDataSourceProvider.get());
    injectCommonSettingsDataSource(instance, commonSettingsDataSourceProvider.get());
    injectSupportedGridStyle(instance, supportedGridStyleProvider.get());
  }

  /**
   * Assigns the field with no check, so a null argument is stored as it is.
   */
  public static void injectQuickOptionController(ResizableFrameHolderImpl instance,
      QuickOptionController quickOptionController) {
    instance.quickOptionController = quickOptionController;
  }

  public static void injectPreferenceDataSource(ResizableFrameHolderImpl instance,
      PreferenceDataSource preferenceDataSource) {
    instance.preferenceDataSource = preferenceDataSource;
  }

  public static void injectCommonSettingsDataSource(ResizableFrameHolderImpl instance,
      CommonSettingsDataSource commonSettingsDataSource) {
    instance.commonSettingsDataSource = commonSettingsDataSource;
  }

  /**
   * The last of the four assignments, both in injectMembers and in the factory's get().
   */
  public static void injectSupportedGridStyle(ResizableFrameHolderImpl instance,
      SupportedGridStyle supportedGridStyle) {
    instance.supportedGridStyle = supportedGridStyle;
  }
}
