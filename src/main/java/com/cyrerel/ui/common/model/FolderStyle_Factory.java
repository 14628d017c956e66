/*
 * Builds FolderStyle from a Context and a CoroutineScope. get() asks both providers on every call
 * and passes the values to newInstance, which calls the constructor; create wraps the two
 * providers in a new factory.
 */
package com.cyrerel.ui.common.model;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FolderStyle_Factory implements Factory<FolderStyle> {
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  public FolderStyle_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
  }

  @Override
  public FolderStyle get() {
    // Nothing is cached, so each call returns a new FolderStyle.
    return newInstance(contextProvider.get(), scopeProvider.get());
  }

  public static FolderStyle_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider) {
    return new FolderStyle_Factory(contextProvider, scopeProvider);
  }

  public static FolderStyle newInstance(Context context, CoroutineScope scope) {
    return new FolderStyle(context, scope);
  }
}
