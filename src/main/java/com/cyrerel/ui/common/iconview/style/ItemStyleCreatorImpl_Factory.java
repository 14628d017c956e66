/*
 * Builds ItemStyleCreatorImpl in two steps. The Context goes through the constructor, then the
 * component manager is written into a field by ItemStyleCreatorImpl_MembersInjector. A caller that
 * uses newInstance alone gets only the first step.
 */
package com.cyrerel.ui.common.iconview.style;

import android.content.Context;

import com.cyrerel.common.di.HoneyGeneratedComponentManager;
import com.cyrerel.common.di.CyreRelComponent;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ItemStyleCreatorImpl_Factory implements Factory<ItemStyleCreatorImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider;

  public ItemStyleCreatorImpl_Factory(Provider<Context> contextProvider,
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
    this.contextProvider = contextProvider;
    this.generatedComponentManagerProvider = generatedComponentManagerProvider;
  }

  @Override
  public ItemStyleCreatorImpl get() {
    // Construction must come first because the next line writes onto this instance.
    ItemStyleCreatorImpl instance = newInstance(contextProvider.get());
    // This step is the only place in the factory that sets generatedComponentManager, so an object
    // taken straight from newInstance has not had it assigned here.
    ItemStyleCreatorImpl_MembersInjector.injectGeneratedComponentManager(instance, generatedComponentManagerProvider.get());
    return instance;
  }

  public static ItemStyleCreatorImpl_Factory create(Provider<Context> contextProvider,
      Provider<HoneyGeneratedComponentManager<CyreRelComponent>> generatedComponentManagerProvider) {
    return new ItemStyleCreatorImpl_Factory(contextProvider, generatedComponentManagerProvider);
  }

  public static ItemStyleCreatorImpl newInstance(Context context) {
    return new ItemStyleCreatorImpl(context);
  }
}
