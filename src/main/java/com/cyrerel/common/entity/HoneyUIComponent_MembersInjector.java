/*
 * Injects a HoneyUIComponent's two fields from providers: injectMembers asks each provider for a
 * value and writes it through the static inject methods, which can also be called directly.
 * create() builds the injector once, and every injectMembers call gets fresh values from the
 * providers.
 */
package com.cyrerel.common.entity;

import androidx.lifecycle.ViewModelProvider;
import dagger.MembersInjector;
import dagger.internal.InjectedFieldSignature;
import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class HoneyUIComponent_MembersInjector implements MembersInjector<HoneyUIComponent> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<HoneyViewModelStoreOwner> spaceViewModelStoreOwnerProvider;

  public HoneyUIComponent_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<HoneyViewModelStoreOwner> spaceViewModelStoreOwnerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.spaceViewModelStoreOwnerProvider = spaceViewModelStoreOwnerProvider;
  }

  public static MembersInjector<HoneyUIComponent> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<HoneyViewModelStoreOwner> spaceViewModelStoreOwnerProvider) {
    return new HoneyUIComponent_MembersInjector(viewModelFactoryProvider, spaceViewModelStoreOwnerProvider);
  }

  @Override
  public void injectMembers(HoneyUIComponent instance) {
    // The view-model factory is set before the store owner. Each provider's get() runs once per
    // injected instance, so an unscoped binding gives every component its own object.
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectSpaceViewModelStoreOwner(instance, spaceViewModelStoreOwnerProvider.get());
  }

  @InjectedFieldSignature("com.cyrerel.common.entity.HoneyUIComponent.viewModelFactory")
  public static void injectViewModelFactory(HoneyUIComponent instance,
      ViewModelProvider.Factory viewModelFactory) {
    // Writes the field directly, so the field must be visible within the package and is
    // overwritten on repeated injection.
    instance.viewModelFactory = viewModelFactory;
  }

  @InjectedFieldSignature("com.cyrerel.common.entity.HoneyUIComponent.spaceViewModelStoreOwner")
  public static void injectSpaceViewModelStoreOwner(HoneyUIComponent instance,
      HoneyViewModelStoreOwner spaceViewModelStoreOwner) {
    instance.spaceViewModelStoreOwner = spaceViewModelStoreOwner;
  }
}
