/*
 * Builds StickerListViewModel instances for Dagger from seven providers, one per constructor
 * argument. The providers are captured once, when the factory is made through create() or the
 * constructor. Each get() asks every provider for a value and passes the results to newInstance in
 * constructor order. Nothing is cached here, so whether collaborators are shared across view
 * models depends on how each provider is scoped.
 */
package com.cyrerel.ui.honeypots.stickerlist.viewmodel;

import android.content.Context;

import com.cyrerel.common.interfaces.BroadcastDispatcher;
import com.cyrerel.sdk.HoneyScreenManager;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.sdk.source.PreferenceDataSource;
import com.cyrerel.ui.honeypots.stickerlist.domain.repository.StickerListRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StickerListViewModel_Factory implements Factory<StickerListViewModel> {
  /**
   * Each provider field is final and set only in the constructor; get() reads all seven on every
   * call.
   */
  private final Provider<Context> contextProvider;

  private final Provider<StickerListRepository> stickerListRepositoryProvider;

  private final Provider<HoneyScreenManager> honeyScreenManagerProvider;

  private final Provider<HoneySharedData> honeySharedDataProvider;

  private final Provider<PreferenceDataSource> preferenceDataSourceProvider;

  private final Provider<StickerListEventOperator> stickerListEventOperatorProvider;

  private final Provider<BroadcastDispatcher> broadcastDispatcherProvider;

  public StickerListViewModel_Factory(Provider<Context> contextProvider,
      Provider<StickerListRepository> stickerListRepositoryProvider,
      Provider<HoneyScreenManager> honeyScreenManagerProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<StickerListEventOperator> stickerListEventOperatorProvider,
      Provider<BroadcastDispatcher> broadcastDispatcherProvider) {
    this.contextProvider = contextProvider;
    this.stickerListRepositoryProvider = stickerListRepositoryProvider;
    this.honeyScreenManagerProvider = honeyScreenManagerProvider;
    this.honeySharedDataProvider = honeySharedDataProvider;
    this.preferenceDataSourceProvider = preferenceDataSourceProvider;
    this.stickerListEventOperatorProvider = stickerListEventOperatorProvider;
    this.broadcastDispatcherProvider = broadcastDispatcherProvider;
  }

  @Override
  public StickerListViewModel get() {
    // Providers are queried left to right in constructor-parameter order, so a provider that
    // throws stops construction before later ones are asked.
    return newInstance(contextProvider.get(), stickerListRepositoryProvider.get(), honeyScreenManagerProvider.get(), honeySharedDataProvider.get(), preferenceDataSourceProvider.get(), stickerListEventOperatorProvider.get(), broadcastDispatcherProvider.get());
  }

  /**
   * The static entry point wraps the given providers without calling any of them; values are
   * fetched only later, in get().
   */
  public static StickerListViewModel_Factory create(Provider<Context> contextProvider,
      Provider<StickerListRepository> stickerListRepositoryProvider,
      Provider<HoneyScreenManager> honeyScreenManagerProvider,
      Provider<HoneySharedData> honeySharedDataProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider,
      Provider<StickerListEventOperator> stickerListEventOperatorProvider,
      Provider<BroadcastDispatcher> broadcastDispatcherProvider) {
    return new StickerListViewModel_Factory(contextProvider, stickerListRepositoryProvider, honeyScreenManagerProvider, honeySharedDataProvider, preferenceDataSourceProvider, stickerListEventOperatorProvider, broadcastDispatcherProvider);
  }

  /**
   * Calls the constructor directly, for callers that already hold concrete dependencies rather
   * than providers. The argument order must match StickerListViewModel's constructor.
   */
  public static StickerListViewModel newInstance(Context context,
      StickerListRepository stickerListRepository, HoneyScreenManager honeyScreenManager,
      HoneySharedData honeySharedData, PreferenceDataSource preferenceDataSource,
      StickerListEventOperator stickerListEventOperator,
      BroadcastDispatcher broadcastDispatcher) {
    return new StickerListViewModel(context, stickerListRepository, honeyScreenManager, honeySharedData, preferenceDataSource, stickerListEventOperator, broadcastDispatcher);
  }
}
