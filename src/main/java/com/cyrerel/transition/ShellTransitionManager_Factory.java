/*
 * Assembles ShellTransitionManager from twenty-five providers in two phases. First, get() resolves
 * eighteen of them in a fixed order and passes the values to the constructor through newInstance.
 * It then hands seven more to the finished object through ShellTransitionManager_MembersInjector:
 * six as resolved values and one as the provider itself. create() wraps the providers in a new
 * factory, and newInstance() covers the constructor phase alone. The only state kept between calls
 * is the stored providers, so every get() resolves them again and returns a fresh manager.
 */
package com.cyrerel.transition;

import android.content.Context;

import com.android.wm.shell.recents.IRecentTasks;
import com.android.wm.shell.splitscreen.ISplitScreen;
import com.android.wm.shell.startingsurface.IStartingWindow;
import com.cyrerel.common.data.CyreRelInfo;
import com.cyrerel.common.interfaces.DisplayHelper;
import com.cyrerel.sdk.HoneyScreenManager;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.sdk.CyreRelManager;
import com.cyrerel.sdk.NavigationModeSource;
import com.cyrerel.sdk.source.PreferenceDataSource;
import com.cyrerel.sdk.transition.ShellTransitions;
import com.cyrerel.transition.anim.ContentsAnimator;
import com.cyrerel.transition.anim.WallpaperAnimator;
import com.cyrerel.transition.anim.floating.FloatingAnimator;
import com.cyrerel.transition.data.AppTransitionParams;
import com.cyrerel.transition.datasource.RefreshRateSource;
import com.cyrerel.ui.recents.progress.CloseAllProgressRepository;
import com.cyrerel.ui.recents.progress.SubViewsProgressRepository;
import com.cyrerel.ui.recents.progress.SuggestedAppsProgressRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class ShellTransitionManager_Factory implements Factory<ShellTransitionManager> {
  /**
   * The first eighteen providers, from here through suggestedAppsProgressRepositoryProvider, feed
   * the constructor in declaration order.
   */
  private final Provider<Context> contextProvider;

  private final Provider<CoroutineScope> scopeProvider;

  /**
   * Three providers share the type CoroutineDispatcher and are told apart only by position.
   * Swapping two of them in get() or in the constructor call still compiles, but hands the manager
   * the wrong dispatcher.
   */
  private final Provider<CoroutineDispatcher> mainImmediateDispatcherProvider;

  private final Provider<CoroutineDispatcher> mainDispatcherProvider;

  private final Provider<CoroutineDispatcher> transitionDispatcherProvider;

  /**
   * The starting window, split screen, space info and display helper providers come next, each
   * read once per get(). IStartingWindow, ISplitScreen and IRecentTasks come from the window
   * manager shell packages.
   */
  private final Provider<IStartingWindow> startingWindowProvider;

  private final Provider<ISplitScreen> splitScreenProvider;

  private final Provider<CyreRelInfo> spaceInfoProvider;

  private final Provider<DisplayHelper> displayHelperProvider;

  private final Provider<IRecentTasks> recentTasksProvider;

  private final Provider<HoneySharedData> sharedDataProvider;

  /**
   * The animator and transition parameter providers come next. Swapping two of these would not
   * compile because their types differ, unlike the dispatchers above.
   */
  private final Provider<ContentsAnimator> contentsAnimatorProvider;

  private final Provider<WallpaperAnimator> wallpaperAnimatorProvider;

  private final Provider<FloatingAnimator> floatingAnimatorProvider;

  private final Provider<AppTransitionParams> appTransitionParamsProvider;

  /**
   * Three progress repositories close out the constructor inputs;
   * suggestedAppsProgressRepositoryProvider is the eighteenth and last.
   */
  private final Provider<SubViewsProgressRepository> subViewsProgressRepositoryProvider;

  private final Provider<CloseAllProgressRepository> closeAllProgressRepositoryProvider;

  private final Provider<SuggestedAppsProgressRepository> suggestedAppsProgressRepositoryProvider;

  /**
   * From here on, the providers are not constructor arguments. Their values reach the manager only
   * after it exists, through the members injector.
   */
  private final Provider<ShellTransitions> proxyProvider;

  private final Provider<HoneyScreenManager> screenMgrProvider;

  private final Provider<CyreRelManager> spaceManagerProvider;

  private final Provider<RefreshRateSource> refreshRateSourceProvider;

  private final Provider<PredictiveBackAnimationController> predictiveBackAnimationControllerProvider;

  private final Provider<NavigationModeSource> navigationModeSourceProvider;

  private final Provider<PreferenceDataSource> preferenceDataSourceProvider;

  /**
   * Only stores the providers. Nothing is resolved until get(), so a provider that fails does so
   * there, not here.
   */
  public ShellTransitionManager_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> transitionDispatcherProvider,
      Provider<IStartingWindow> startingWindowProvider,
      Provider<ISplitScreen> splitScreenProvider, Provider<CyreRelInfo> spaceInfoProvider,
      Provider<DisplayHelper> displayHelperProvider,
      Provider<IRecentTasks> recentTasksProvider, Provider<HoneySharedData> sharedDataProvider,
      Provider<ContentsAnimator> contentsAnimatorProvider,
      Provider<WallpaperAnimator> wallpaperAnimatorProvider,
      Provider<FloatingAnimator> floatingAnimatorProvider,
      Provider<AppTransitionParams> appTransitionParamsProvider,
      Provider<SubViewsProgressRepository> subViewsProgressRepositoryProvider,
      Provider<CloseAllProgressRepository> closeAllProgressRepositoryProvider,
      Provider<SuggestedAppsProgressRepository> suggestedAppsProgressRepositoryProvider,
      Provider<ShellTransitions> proxyProvider, Provider<HoneyScreenManager> screenMgrProvider,
      Provider<CyreRelManager> spaceManagerProvider,
      Provider<RefreshRateSource> refreshRateSourceProvider,
      Provider<PredictiveBackAnimationController> predictiveBackAnimationControllerProvider,
      Provider<NavigationModeSource> navigationModeSourceProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider) {
    this.contextProvider = contextProvider;
    this.scopeProvider = scopeProvider;
    this.mainImmediateDispatcherProvider = mainImmediateDispatcherProvider;
    this.mainDispatcherProvider = mainDispatcherProvider;
    this.transitionDispatcherProvider = transitionDispatcherProvider;
    this.startingWindowProvider = startingWindowProvider;
    this.splitScreenProvider = splitScreenProvider;
    this.spaceInfoProvider = spaceInfoProvider;
    this.displayHelperProvider = displayHelperProvider;
    this.recentTasksProvider = recentTasksProvider;
    this.sharedDataProvider = sharedDataProvider;
    this.contentsAnimatorProvider = contentsAnimatorProvider;
    this.wallpaperAnimatorProvider = wallpaperAnimatorProvider;
    this.floatingAnimatorProvider = floatingAnimatorProvider;
    this.appTransitionParamsProvider = appTransitionParamsProvider;
    this.subViewsProgressRepositoryProvider = subViewsProgressRepositoryProvider;
    this.closeAllProgressRepositoryProvider = closeAllProgressRepositoryProvider;
    this.suggestedAppsProgressRepositoryProvider = suggestedAppsProgressRepositoryProvider;
    this.proxyProvider = proxyProvider;
    this.screenMgrProvider = screenMgrProvider;
    this.spaceManagerProvider = spaceManagerProvider;
    this.refreshRateSourceProvider = refreshRateSourceProvider;
    this.predictiveBackAnimationControllerProvider = predictiveBackAnimationControllerProvider;
    this.navigationModeSourceProvider = navigationModeSourceProvider;
    this.preferenceDataSourceProvider = preferenceDataSourceProvider;
  }

  /**
   * Resolves the providers in a fixed order: first the eighteen constructor values, then the
   * injected members one call at a time. If any provider throws, the exception leaves get(), and
   * any manager already constructed is not returned.
   */
  @Override
  public ShellTransitionManager get() {
    // Java evaluates the eighteen get() calls left to right before the constructor runs. The
    // manager therefore starts with every constructor dependency in hand but none of the seven
    // injected members set.
    ShellTransitionManager instance = newInstance(contextProvider.get(), scopeProvider.get(), mainImmediateDispatcherProvider.get(), mainDispatcherProvider.get(), transitionDispatcherProvider.get(), startingWindowProvider.get(), splitScreenProvider.get(), spaceInfoProvider.get(), displayHelperProvider.get(), recentTasksProvider.get(), sharedDataProvider.get(), contentsAnimatorProvider.get(), wallpaperAnimatorProvider.get(), floatingAnimatorProvider.get(), appTransitionParamsProvider.get(), subViewsProgressRepositoryProvider.get(), closeAllProgressRepositoryProvider.get(), suggestedAppsProgressRepositoryProvider.get());
    // Member injection starts only after construction. Code inside the ShellTransitionManager
    // constructor would see proxy, and every field set below, still unset.
    ShellTransitionManager_MembersInjector.injectProxy(instance, proxyProvider.get());
    // screenMgr is resolved after proxy, so any work the HoneyScreenManager provider does runs
    // after the ShellTransitions provider's.
    ShellTransitionManager_MembersInjector.injectScreenMgr(instance, screenMgrProvider.get());
    // Unlike its neighbours, this hands over the provider itself rather than a resolved value.
    // CyreRelManager is fetched only when the manager calls get() on it, and may be fetched
    // more than once.
    ShellTransitionManager_MembersInjector.injectSpaceManagerProvider(instance, spaceManagerProvider);
    // These four follow the same pattern as proxy and screenMgr: one get() on the provider, then a
    // static setter on the injector.
    ShellTransitionManager_MembersInjector.injectRefreshRateSource(instance, refreshRateSourceProvider.get());
    // The controller arrives from its provider as a finished object. This factory does not set
    // that controller's proxy.
    ShellTransitionManager_MembersInjector.injectPredictiveBackAnimationController(instance, predictiveBackAnimationControllerProvider.get());
    ShellTransitionManager_MembersInjector.injectNavigationModeSource(instance, navigationModeSourceProvider.get());
    ShellTransitionManager_MembersInjector.injectPreferenceDataSource(instance, preferenceDataSourceProvider.get());
    // Returned only after all seven members are set, so this method never hands out a partly
    // injected manager.
    return instance;
  }

  /**
   * Builds a new factory on each call. The argument order must match the constructor's exactly,
   * because several parameters share a type, including the three CoroutineDispatcher ones.
   */
  public static ShellTransitionManager_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> scopeProvider,
      Provider<CoroutineDispatcher> mainImmediateDispatcherProvider,
      Provider<CoroutineDispatcher> mainDispatcherProvider,
      Provider<CoroutineDispatcher> transitionDispatcherProvider,
      Provider<IStartingWindow> startingWindowProvider,
      Provider<ISplitScreen> splitScreenProvider, Provider<CyreRelInfo> spaceInfoProvider,
      Provider<DisplayHelper> displayHelperProvider,
      Provider<IRecentTasks> recentTasksProvider, Provider<HoneySharedData> sharedDataProvider,
      Provider<ContentsAnimator> contentsAnimatorProvider,
      Provider<WallpaperAnimator> wallpaperAnimatorProvider,
      Provider<FloatingAnimator> floatingAnimatorProvider,
      Provider<AppTransitionParams> appTransitionParamsProvider,
      Provider<SubViewsProgressRepository> subViewsProgressRepositoryProvider,
      Provider<CloseAllProgressRepository> closeAllProgressRepositoryProvider,
      Provider<SuggestedAppsProgressRepository> suggestedAppsProgressRepositoryProvider,
      Provider<ShellTransitions> proxyProvider, Provider<HoneyScreenManager> screenMgrProvider,
      Provider<CyreRelManager> spaceManagerProvider,
      Provider<RefreshRateSource> refreshRateSourceProvider,
      Provider<PredictiveBackAnimationController> predictiveBackAnimationControllerProvider,
      Provider<NavigationModeSource> navigationModeSourceProvider,
      Provider<PreferenceDataSource> preferenceDataSourceProvider) {
    return new ShellTransitionManager_Factory(contextProvider, scopeProvider, mainImmediateDispatcherProvider, mainDispatcherProvider, transitionDispatcherProvider, startingWindowProvider, splitScreenProvider, spaceInfoProvider, displayHelperProvider, recentTasksProvider, sharedDataProvider, contentsAnimatorProvider, wallpaperAnimatorProvider, floatingAnimatorProvider, appTransitionParamsProvider, subViewsProgressRepositoryProvider, closeAllProgressRepositoryProvider, suggestedAppsProgressRepositoryProvider, proxyProvider, screenMgrProvider, spaceManagerProvider, refreshRateSourceProvider, predictiveBackAnimationControllerProvider, navigationModeSourceProvider, preferenceDataSourceProvider);
  }

  /**
   * Runs the constructor phase only. A manager built here has none of the seven members from proxy
   * through preferenceDataSource until a caller supplies them through
   * ShellTransitionManager_MembersInjector.
   */
  public static ShellTransitionManager newInstance(Context context, CoroutineScope scope,
      CoroutineDispatcher mainImmediateDispatcher, CoroutineDispatcher mainDispatcher,
      CoroutineDispatcher transitionDispatcher, IStartingWindow startingWindow,
      ISplitScreen splitScreen, CyreRelInfo spaceInfo, DisplayHelper displayHelper,
      IRecentTasks recentTasks, HoneySharedData sharedData, ContentsAnimator contentsAnimator,
      WallpaperAnimator wallpaperAnimator, FloatingAnimator floatingAnimator,
      AppTransitionParams appTransitionParams,
      SubViewsProgressRepository subViewsProgressRepository,
      CloseAllProgressRepository closeAllProgressRepository,
      SuggestedAppsProgressRepository suggestedAppsProgressRepository) {
    // Passes the arguments through unchanged and in the same order. This list and the one in get()
    // must therefore stay aligned with the constructor's parameters.
    return new ShellTransitionManager(context, scope, mainImmediateDispatcher, mainDispatcher, transitionDispatcher, startingWindow, splitScreen, spaceInfo, displayHelper, recentTasks, sharedData, contentsAnimator, wallpaperAnimator, floatingAnimator, appTransitionParams, subViewsProgressRepository, closeAllProgressRepository, suggestedAppsProgressRepository);
  }
}
