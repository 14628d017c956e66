/*
 * Builds the plugin's object graph as a two-level Dagger component. The outer component is created
 * from three Contexts and a host-supplied HoneyPluginModuleDependencies. The child component is
 * created per honey from a HoneyInfo, a HoneyData and an optional UI Lifecycle. The outer
 * component gives PluginHoneyFactory a provider of child builders, so each child gets its own
 * coroutine scope and GridController while sharing the plugin-wide singletons. Objects come from
 * SwitchingProvider classes that dispatch on an integer id: providers wrapped in DoubleCheck cache
 * their first result for the life of their component, and the others build a new object on every
 * get(). Host dependencies are fetched from HoneyPluginModuleDependencies when a binding needs
 * them and are null-checked at that moment.
 */
package com.samsung.android.app.fentavex.di;

import static dagger.internal.Preconditions.checkNotNullFromComponent;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;

import com.cyrerel.common.di.ApplicationScopeModule;
import com.cyrerel.common.di.ApplicationScopeModule_ProvideApplicationScopeFactory;
import com.cyrerel.common.di.CoroutineModule;
import com.cyrerel.common.di.CoroutineModule_ProvideDefaultDispatcherFactory;
import com.cyrerel.common.di.CoroutineModule_ProvideIoDispatcherFactory;
import com.cyrerel.common.di.CoroutineModule_ProvideMainDispatcherFactory;
import com.cyrerel.common.di.CoroutineModule_ProvideMainImmediateDispatcherFactory;
import com.cyrerel.common.di.HoneyCoroutineModule;
import com.cyrerel.common.di.HoneyCoroutineModule_ProvideHoneyScopeFactory;
import com.cyrerel.common.di.HoneyPluginModuleDependencies;
import com.cyrerel.common.di.CyreRelCoroutineModule;
import com.cyrerel.common.di.CyreRelCoroutineModule_ProvideCyreRelScopeFactory;
import com.cyrerel.common.di.CyreRelCoroutineModule_ProvideWidgetDispatcherFactory;
import com.cyrerel.common.entity.HoneyPot_MembersInjector;
import com.cyrerel.common.entity.HoneyUIComponent_MembersInjector;
import com.cyrerel.common.entity.HoneyViewModelFactory;
import com.cyrerel.common.entity.HoneyViewModelStoreOwner;
import com.cyrerel.common.interfaces.quickoption.QuickOptionUtil;
import com.cyrerel.common.minusonepage.MinusOnePagePolicy;
import com.cyrerel.common.minusonepage.MinusOnePagePolicy_Factory;
import com.cyrerel.common.minusonepage.MinusOnePagePolicy_MembersInjector;
import com.cyrerel.common.omc.OpenMarketCustomizationOperator;
import com.cyrerel.sdk.Honey;
import com.cyrerel.sdk.HoneyData;
import com.cyrerel.sdk.HoneyInfo;
import com.cyrerel.sdk.source.AppTimerDataSource;
import com.cyrerel.ui.common.InstallSessionHelper;
import com.cyrerel.ui.common.InstallSessionHelper_Factory;
import com.cyrerel.ui.common.InstallSessionHelper_MembersInjector;
import com.cyrerel.ui.common.LocatedAppBouncing;
import com.cyrerel.ui.common.iconview.IconViewCreatorImpl;
import com.cyrerel.ui.common.model.AppItemCreator;
import com.cyrerel.ui.common.model.AppItemCreator_Factory;
import com.cyrerel.ui.common.model.AppItemCreator_MembersInjector;
import com.cyrerel.ui.common.model.ChangeDialerOperator;
import com.cyrerel.ui.common.model.ContainerDataRetriever;
import com.cyrerel.ui.common.model.FolderStyle;
import com.cyrerel.ui.common.model.HiddenEventOperator;
import com.cyrerel.ui.common.model.CyreRelRepositoryBase_MembersInjector;
import com.cyrerel.ui.common.model.IconItemDataCreator;
import com.cyrerel.ui.common.model.PackageArchiveOperator;
import com.cyrerel.ui.common.model.PackageEventOperator;
import com.cyrerel.ui.common.model.PendingAddItemOperator;
import com.cyrerel.ui.common.pagereorder.PageReorder;
import com.cyrerel.ui.common.pai.AutoInstallsLayout;
import com.cyrerel.ui.common.quickoption.DeepShortcut;
import com.cyrerel.ui.common.quickoption.DeepShortcutView;
import com.cyrerel.ui.common.quickoption.DeepShortcutView_MembersInjector;
import com.cyrerel.ui.common.quickoption.DeepShortcut_Factory;
import com.cyrerel.ui.common.quickoption.DeepShortcut_MembersInjector;
import com.cyrerel.ui.common.quickoption.NotificationManager;
import com.cyrerel.ui.common.quickoption.NotificationView;
import com.cyrerel.ui.common.quickoption.NotificationView_MembersInjector;
import com.cyrerel.ui.common.quickoption.QuickOptionColorUtils;
import com.cyrerel.ui.common.quickoption.QuickOptionPopup;
import com.cyrerel.ui.common.quickoption.QuickOptionPopup_MembersInjector;
import com.cyrerel.ui.common.quickoption.QuickOptionUtilImpl;
import com.cyrerel.ui.common.quickoption.StackedWidgetSetting;
import com.cyrerel.ui.common.quickoption.StackedWidgetSetting_MembersInjector;
import com.cyrerel.ui.common.quickoption.WidgetSetting;
import com.cyrerel.ui.common.quickoption.WidgetSetting_MembersInjector;
import com.cyrerel.ui.common.util.GridController;
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder;
import com.cyrerel.ui.common.widget.WidgetFocusOutlineHolder;
import com.cyrerel.ui.common.widget.WidgetSizeUtil;
import com.cyrerel.ui.honeypots.freegrid.data.repository.FreeGridRepositoryImpl;
import com.cyrerel.ui.honeypots.freegrid.data.repository.FreeGridRepositoryImpl_Factory;
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem;
import com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridFastRecyclerView;
import com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridFastRecyclerView_MembersInjector;
import com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridWorkspacePot;
import com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridWorkspacePot_Factory;
import com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridWorkspacePot_MembersInjector;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeEditHistoryManager;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel_Factory;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel_MembersInjector;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSharedViewModel;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSpaceSharedViewModel;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel_Factory;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel_MembersInjector;
import com.cyrerel.ui.honeypots.stackedwidget.data.StackedWidgetRepositoryImpl;
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetChildItem;
import com.cyrerel.ui.honeypots.stackedwidget.presentation.StackedWidgetPot;
import com.cyrerel.ui.honeypots.stackedwidget.presentation.StackedWidgetPot_Factory;
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetSharedViewModel;
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel;
import com.cyrerel.ui.honeypots.stickerlist.data.repository.StickerListRepositoryImpl;
import com.cyrerel.ui.honeypots.stickerlist.presentation.StickerListPot;
import com.cyrerel.ui.honeypots.stickerlist.presentation.StickerListPot_Factory;
import com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListEventOperator;
import com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel;
import com.samsung.android.app.fentavex.HoneyPluginService;
import com.samsung.android.app.fentavex.HoneyPluginService_MembersInjector;
import com.samsung.android.app.fentavex.factory.PluginHoneyFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

/**
 * Holds the component implementations and cannot be instantiated; callers reach the graph only
 * through builder().
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerHoneyPluginComponent {
  private DaggerHoneyPluginComponent() {
  }

  // Returns a new Builder on each call. Two builds never share state, so each resulting plugin
  // component has its own set of cached singletons.
  public static HoneyPluginComponent.Builder builder() {
    return new Builder();
  }

  // Collects the four inputs every plugin component needs. Each setter rejects null at once with
  // checkNotNull, which throws NullPointerException at the call. Calling a setter twice keeps the
  // later value.
  private static final class Builder implements HoneyPluginComponent.Builder {
    private HoneyPluginModuleDependencies honeyPluginModuleDependencies;

    /**
     * The three contexts are kept apart because the graph routes each to different consumers; see
     * the context fields of HoneyPluginComponentImpl for which objects receive which.
     */
    private Context homeApplicationContext;

    private Context pluginContext;

    private Context uiContext;

    private Builder() {
    }

    @Override
    public Builder homeApplicationContext(Context homeAppContext) {
      this.homeApplicationContext = Preconditions.checkNotNull(homeAppContext);
      return this;
    }

    @Override
    public Builder pluginContext(Context pluginContext) {
      this.pluginContext = Preconditions.checkNotNull(pluginContext);
      return this;
    }

    @Override
    public Builder uiContext(Context uiContext) {
      this.uiContext = Preconditions.checkNotNull(uiContext);
      return this;
    }

    @Override
    public Builder honeyPluginDependencies(HoneyPluginModuleDependencies honeyPluginModuleDependencies) {
      this.honeyPluginModuleDependencies = Preconditions.checkNotNull(honeyPluginModuleDependencies);
      return this;
    }

    @Override
    public HoneyPluginComponent build() {
      // checkBuilderRequirement throws IllegalStateException naming the missing type when a setter
      // was never called. Three of the four requirements share the type Context, so the message
      // alone does not tell which context was left out. The checks run in this order and stop at
      // the first missing value.
      Preconditions.checkBuilderRequirement(homeApplicationContext, Context.class);
      Preconditions.checkBuilderRequirement(pluginContext, Context.class);
      Preconditions.checkBuilderRequirement(uiContext, Context.class);
      Preconditions.checkBuilderRequirement(honeyPluginModuleDependencies, HoneyPluginModuleDependencies.class);
      // Each build creates fresh CoroutineModule, ApplicationScopeModule and
      // CyreRelCoroutineModule instances. Only the caller's contexts and dependencies object are
      // passed through, so building twice from one Builder gives two components that share those
      // inputs but no cached objects.
      return new HoneyPluginComponentImpl(new CoroutineModule(), new ApplicationScopeModule(), new CyreRelCoroutineModule(), honeyPluginModuleDependencies, homeApplicationContext, pluginContext, uiContext);
    }
  }

  // Per-honey child component. It keeps the HoneyInfo and HoneyData given to its builder and
  // reaches every plugin-wide provider through honeyPluginComponentImpl. The objects it caches
  // itself (the honey scope and the GridController) are unique to it, while everything taken from
  // the parent is shared with sibling child components.
  private static final class HoneyComponentImpl implements HoneyComponent {
    /**
     * A new module for each child, read by case 1 of the local SwitchingProvider when the honey
     * scope is first built.
     */
    private final HoneyCoroutineModule honeyCoroutineModule;

    private final HoneyInfo honeyInfo;

    private final HoneyData honeyData;

    private final HoneyPluginComponentImpl honeyPluginComponentImpl;

    /**
     * Self reference passed to each local SwitchingProvider so its cases can call this component's
     * private injectors and read honeyInfo.
     */
    private final HoneyComponentImpl honeyComponentImpl = this;

    /**
     * Wrapped in DoubleCheck, so every pot built by this child component receives the same
     * CoroutineScope, created on the first request and then reused.
     */
    private Provider<CoroutineScope> provideHoneyScopeProvider;

    /**
     * Built with createNullable because a HoneyComponentBuilder may leave the lifecycle unset.
     * get() then returns null instead of failing.
     */
    private Provider<Lifecycle> uiLifecycleProvider;

    /**
     * Unscoped: each get() constructs and injects a new StickerListPot. The workspace and stacked
     * widget pot providers below behave the same way.
     */
    private Provider<StickerListPot> stickerListPotProvider;

    /**
     * Cached per child component, so a FreeGridWorkspacePot and a StackedWidgetPot built by the
     * same child share one GridController, which was constructed with that child's HoneyInfo.
     */
    private Provider<GridController> gridControllerProvider;

    private Provider<FreeGridWorkspacePot> freeGridWorkspacePotProvider;

    private Provider<StackedWidgetPot> stackedWidgetPotProvider;

    /**
     * Fields are assigned before initialize runs. The providers that initialize creates read those
     * fields only later, when get() is called.
     */
    private HoneyComponentImpl(HoneyPluginComponentImpl honeyPluginComponentImpl,
        HoneyCoroutineModule honeyCoroutineModuleParam, HoneyInfo honeyInfoParam,
        HoneyData honeyDataParam, Lifecycle uiLifecycleParam) {
      this.honeyPluginComponentImpl = honeyPluginComponentImpl;
      this.honeyInfo = honeyInfoParam;
      this.honeyData = honeyDataParam;
      this.honeyCoroutineModule = honeyCoroutineModuleParam;
      initialize(honeyCoroutineModuleParam, honeyInfoParam, honeyDataParam, uiLifecycleParam);

    }

    /**
     * Each SwitchingProvider carries an id that selects its case in get(). The ids here must match
     * the case labels. A wrong id would hand out the wrong type through the unchecked cast, and
     * this would show up as a ClassCastException where the value is used. Providers look fields up
     * lazily, so the order of these assignments does not matter.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final HoneyCoroutineModule honeyCoroutineModuleParam,
        final HoneyInfo honeyInfoParam, final HoneyData honeyDataParam,
        final Lifecycle uiLifecycleParam) {
      this.provideHoneyScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(honeyPluginComponentImpl, honeyComponentImpl, 1));
      this.uiLifecycleProvider = InstanceFactory.createNullable(uiLifecycleParam);
      this.stickerListPotProvider = new SwitchingProvider<>(honeyPluginComponentImpl, honeyComponentImpl, 0);
      this.gridControllerProvider = DoubleCheck.provider(new SwitchingProvider<GridController>(honeyPluginComponentImpl, honeyComponentImpl, 3));
      this.freeGridWorkspacePotProvider = new SwitchingProvider<>(honeyPluginComponentImpl, honeyComponentImpl, 2);
      this.stackedWidgetPotProvider = new SwitchingProvider<>(honeyPluginComponentImpl, honeyComponentImpl, 4);
    }

    @Override
    public QuickOptionUtil getQuickOptionUtil() {
      // Creates a new QuickOptionUtilImpl on every call. Only the DeepShortcut,
      // NotificationManager and CyreRel scope inside it are shared singletons.
      return honeyPluginComponentImpl.quickOptionUtilImpl();
    }

    /**
     * Builds a new three-entry map on each call, keyed by honey type strings. The values are the
     * unscoped pot providers, so two get() calls on one key yield two pots that still share this
     * child's scope and GridController. The raw casts are needed because a Provider of a pot
     * subtype is not a Provider of Honey under Java generics.
     */
    @Override
    public Map<String, javax.inject.Provider<Honey>> getHoneyMap() {
      return MapBuilder.<String, javax.inject.Provider<Honey>>newMapBuilder(3).put("stickerlist", (javax.inject.Provider) stickerListPotProvider).put("workspace", (javax.inject.Provider) freeGridWorkspacePotProvider).put("stackedwidget", (javax.inject.Provider) stackedWidgetPotProvider).build();
    }

    /**
     * The inject overloads fill fields of objects constructed elsewhere, such as views and
     * settings screens. They use only plugin-wide singletons and host dependencies; none of them
     * reads this child's HoneyInfo, HoneyData, scope or GridController.
     */
    @Override
    public void inject(FreeGridFastRecyclerView freeGridFastRecyclerView) {
      injectFreeGridFastRecyclerView(freeGridFastRecyclerView);
    }

    @Override
    public void inject(QuickOptionPopup quickOptionPopup) {
      injectQuickOptionPopup(quickOptionPopup);
    }

    @Override
    public void inject(NotificationView notificationView) {
      injectNotificationView(notificationView);
    }

    @Override
    public void inject(DeepShortcutView deepShortcutView) {
      injectDeepShortcutView(deepShortcutView);
    }

    @Override
    public void inject(WidgetSetting deepShortcutView) {
      injectWidgetSetting(deepShortcutView);
    }

    @Override
    public void inject(StackedWidgetSetting stackedWidgetSetting) {
      injectStackedWidgetSetting(stackedWidgetSetting);
    }

    /**
     * Each host getter is called afresh and passed through checkNotNullFromComponent, which throws
     * NullPointerException if the host returns null. MinusOnePagePolicy and WidgetSizeUtil come
     * from plugin-wide DoubleCheck providers, so every recycler view receives the same two
     * instances.
     */
    private FreeGridFastRecyclerView injectFreeGridFastRecyclerView(
        FreeGridFastRecyclerView instance) {
      FreeGridFastRecyclerView_MembersInjector.injectHoneyScreenManager(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyScreenManager()));
      FreeGridFastRecyclerView_MembersInjector.injectMinusOnePageUtils(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getMinusOnePageUtils()));
      FreeGridFastRecyclerView_MembersInjector.injectCyreRelInfo(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getSpaceInfo()));
      FreeGridFastRecyclerView_MembersInjector.injectMinusOnePagePolicy(instance, honeyPluginComponentImpl.minusOnePagePolicyProvider.get());
      FreeGridFastRecyclerView_MembersInjector.injectHoneySharedData(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySharedData()));
      FreeGridFastRecyclerView_MembersInjector.injectWidgetSizeUtil(instance, honeyPluginComponentImpl.widgetSizeUtilProvider.get());
      return instance;
    }

    /**
     * QuickOptionPopup and NotificationView receive the same QuickOptionColorUtils, which is built
     * once per plugin component from pluginContext.
     */
    private QuickOptionPopup injectQuickOptionPopup(QuickOptionPopup instance) {
      QuickOptionPopup_MembersInjector.injectQuickOptionColorUtils(instance, honeyPluginComponentImpl.quickOptionColorUtilsProvider.get());
      QuickOptionPopup_MembersInjector.injectSaLogging(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getSALoggingHelper()));
      return instance;
    }

    private NotificationView injectNotificationView(NotificationView instance) {
      // This NotificationManager is the instance also passed into every QuickOptionUtilImpl, since
      // both read the same cached provider.
      NotificationView_MembersInjector.injectNotificationManager(instance, honeyPluginComponentImpl.notificationManagerProvider.get());
      NotificationView_MembersInjector.injectQuickOptionColorUtils(instance, honeyPluginComponentImpl.quickOptionColorUtilsProvider.get());
      NotificationView_MembersInjector.injectSaLogging(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getSALoggingHelper()));
      return instance;
    }

    private DeepShortcutView injectDeepShortcutView(DeepShortcutView instance) {
      // Same DeepShortcut instance that quickOptionUtilImpl() passes into every
      // QuickOptionUtilImpl.
      DeepShortcutView_MembersInjector.injectDeepShortcut(instance, honeyPluginComponentImpl.deepShortcutProvider.get());
      DeepShortcutView_MembersInjector.injectCommonDataSource(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCommonSettingsDataSource()));
      DeepShortcutView_MembersInjector.injectShortcutDataSource(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getShortcutDataSource()));
      DeepShortcutView_MembersInjector.injectSaLogging(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getSALoggingHelper()));
      return instance;
    }

    /**
     * WidgetSetting and StackedWidgetSetting share the plugin-wide HoneyAppWidgetHostHolder with
     * the pots, FreeGridViewModel and FreeGridRepositoryImpl.
     */
    private WidgetSetting injectWidgetSetting(WidgetSetting instance) {
      WidgetSetting_MembersInjector.injectHoneyAppWidgetHostHolder(instance, honeyPluginComponentImpl.honeyAppWidgetHostHolderProvider.get());
      return instance;
    }

    private StackedWidgetSetting injectStackedWidgetSetting(StackedWidgetSetting instance) {
      StackedWidgetSetting_MembersInjector.injectHoneyAppWidgetHostHolder(instance, honeyPluginComponentImpl.honeyAppWidgetHostHolderProvider.get());
      return instance;
    }

    /**
     * Sets the fields all three pots have in common. First come the view-model store owner and
     * factory, which are single instances across every child component. Then come this child's
     * HoneyInfo, HoneyData and scope. The same sequence is repeated in the other two pot
     * injectors, so a new common field has to be added to all three.
     */
    private StickerListPot injectStickerListPot(StickerListPot instance) {
      HoneyUIComponent_MembersInjector.injectSpaceViewModelStoreOwner(instance, honeyPluginComponentImpl.honeyViewModelStoreOwnerProvider.get());
      HoneyUIComponent_MembersInjector.injectViewModelFactory(instance, honeyPluginComponentImpl.honeyViewModelFactoryProvider.get());
      HoneyPot_MembersInjector.injectHoneyInfo(instance, honeyInfo);
      HoneyPot_MembersInjector.injectHoneyData(instance, honeyData);
      HoneyPot_MembersInjector.injectHoneyFactory(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyFactory()));
      HoneyPot_MembersInjector.injectHoneyScreenManager(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyScreenManager()));
      HoneyPot_MembersInjector.injectBackgroundManager(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getBackgroundManager()));
      HoneyPot_MembersInjector.injectCyreRelInfo(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getSpaceInfo()));
      // The first pot injected in a child component triggers creation of the honey scope; later
      // pots from the same child reuse it.
      HoneyPot_MembersInjector.injectHoneyPotScope(instance, provideHoneyScopeProvider.get());
      HoneyPot_MembersInjector.injectAccessibilityUtils(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getAccessibilityUtils()));
      // The provider itself is stored, not its value, so the pot reads the lifecycle only when it
      // asks for it, and may get null then.
      HoneyPot_MembersInjector.injectUiLifecycleProvider(instance, uiLifecycleProvider);
      HoneyPot_MembersInjector.injectHoneyGeneratedComponentManager(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyGeneratedComponentManager()));
      return instance;
    }

    /**
     * Runs the common pot sequence, then sets five workspace-only fields. PageReorder,
     * LocatedAppBouncing and ContainerDataRetriever are plugin-wide singletons, so workspace pots
     * in different child components, FreeGridViewModel and the page indicator ViewModel work on
     * the same PageReorder.
     */
    private FreeGridWorkspacePot injectFreeGridWorkspacePot(FreeGridWorkspacePot instance) {
      HoneyUIComponent_MembersInjector.injectSpaceViewModelStoreOwner(instance, honeyPluginComponentImpl.honeyViewModelStoreOwnerProvider.get());
      HoneyUIComponent_MembersInjector.injectViewModelFactory(instance, honeyPluginComponentImpl.honeyViewModelFactoryProvider.get());
      HoneyPot_MembersInjector.injectHoneyInfo(instance, honeyInfo);
      HoneyPot_MembersInjector.injectHoneyData(instance, honeyData);
      HoneyPot_MembersInjector.injectHoneyFactory(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyFactory()));
      HoneyPot_MembersInjector.injectHoneyScreenManager(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyScreenManager()));
      HoneyPot_MembersInjector.injectBackgroundManager(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getBackgroundManager()));
      HoneyPot_MembersInjector.injectCyreRelInfo(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getSpaceInfo()));
      HoneyPot_MembersInjector.injectHoneyPotScope(instance, provideHoneyScopeProvider.get());
      HoneyPot_MembersInjector.injectAccessibilityUtils(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getAccessibilityUtils()));
      HoneyPot_MembersInjector.injectUiLifecycleProvider(instance, uiLifecycleProvider);
      HoneyPot_MembersInjector.injectHoneyGeneratedComponentManager(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyGeneratedComponentManager()));
      FreeGridWorkspacePot_MembersInjector.injectDeJankUtils(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getDeJankUtils()));
      FreeGridWorkspacePot_MembersInjector.injectPageReorder(instance, honeyPluginComponentImpl.pageReorderProvider.get());
      FreeGridWorkspacePot_MembersInjector.injectHoneyWindowController(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyWindowController()));
      FreeGridWorkspacePot_MembersInjector.injectLocatedAppBouncing(instance, honeyPluginComponentImpl.locatedAppBouncingProvider.get());
      FreeGridWorkspacePot_MembersInjector.injectContainerDataRetriever(instance, honeyPluginComponentImpl.containerDataRetrieverProvider.get());
      return instance;
    }

    /**
     * Only the common pot fields are set here; the stacked widget pot's other collaborators arrive
     * through its constructor in case 4.
     */
    private StackedWidgetPot injectStackedWidgetPot(StackedWidgetPot instance) {
      HoneyUIComponent_MembersInjector.injectSpaceViewModelStoreOwner(instance, honeyPluginComponentImpl.honeyViewModelStoreOwnerProvider.get());
      HoneyUIComponent_MembersInjector.injectViewModelFactory(instance, honeyPluginComponentImpl.honeyViewModelFactoryProvider.get());
      HoneyPot_MembersInjector.injectHoneyInfo(instance, honeyInfo);
      HoneyPot_MembersInjector.injectHoneyData(instance, honeyData);
      HoneyPot_MembersInjector.injectHoneyFactory(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyFactory()));
      HoneyPot_MembersInjector.injectHoneyScreenManager(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyScreenManager()));
      HoneyPot_MembersInjector.injectBackgroundManager(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getBackgroundManager()));
      HoneyPot_MembersInjector.injectCyreRelInfo(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getSpaceInfo()));
      HoneyPot_MembersInjector.injectHoneyPotScope(instance, provideHoneyScopeProvider.get());
      HoneyPot_MembersInjector.injectAccessibilityUtils(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getAccessibilityUtils()));
      HoneyPot_MembersInjector.injectUiLifecycleProvider(instance, uiLifecycleProvider);
      HoneyPot_MembersInjector.injectHoneyGeneratedComponentManager(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyGeneratedComponentManager()));
      return instance;
    }

    /**
     * One provider class serves every binding of the child component. get() builds the object for
     * its id on each call; any caching comes from the DoubleCheck wrapper applied in initialize,
     * not from this class.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final HoneyPluginComponentImpl honeyPluginComponentImpl;

      private final HoneyComponentImpl honeyComponentImpl;

      private final int id;

      SwitchingProvider(HoneyPluginComponentImpl honeyPluginComponentImpl,
          HoneyComponentImpl honeyComponentImpl, int id) {
        this.honeyPluginComponentImpl = honeyPluginComponentImpl;
        this.honeyComponentImpl = honeyComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.cyrerel.ui.honeypots.stickerlist.presentation.StickerListPot 
          // The constructor takes only the UI context; everything else reaches the pot afterwards
          // through injectStickerListPot.
          return (T) honeyComponentImpl.injectStickerListPot(StickerListPot_Factory.newInstance(honeyPluginComponentImpl.uiContext));

          case 1: // kotlinx.coroutines.CoroutineScope 
          // Id 1 is used only behind the DoubleCheck in initialize, so this case runs at most once
          // per child component. The scope comes from this child's own HoneyCoroutineModule.
          return (T) HoneyCoroutineModule_ProvideHoneyScopeFactory.provideHoneyScope(honeyComponentImpl.honeyCoroutineModule, CoroutineModule_ProvideMainImmediateDispatcherFactory.provideMainImmediateDispatcher(honeyPluginComponentImpl.coroutineModule));

          case 2: // com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridWorkspacePot 
          // Arguments are evaluated left to right. The first workspace pot can therefore trigger
          // creation of the host holder, WidgetSizeUtil (and through it ContainerDataRetriever),
          // the focus outline holder and this child's GridController. The main, default and
          // main-immediate dispatchers are requested from CoroutineModule on every build rather
          // than cached here.
          return (T) honeyComponentImpl.injectFreeGridWorkspacePot(FreeGridWorkspacePot_Factory.newInstance(honeyPluginComponentImpl.uiContext, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySharedData()), honeyPluginComponentImpl.honeyAppWidgetHostHolderProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyActionController()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySystemSource()), honeyPluginComponentImpl.widgetSizeUtilProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getResizableFrameHolder()), honeyPluginComponentImpl.widgetFocusOutlineHolderProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getQuickOptionController()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getWhiteBgColorUpdater()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getShortcutDataSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCommonSettingsDataSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCoverSyncHelper()), CoroutineModule_ProvideMainDispatcherFactory.provideMainDispatcher(honeyPluginComponentImpl.coroutineModule), CoroutineModule_ProvideDefaultDispatcherFactory.provideDefaultDispatcher(honeyPluginComponentImpl.coroutineModule), CoroutineModule_ProvideMainImmediateDispatcherFactory.provideMainImmediateDispatcher(honeyPluginComponentImpl.coroutineModule), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getVibratorUtil()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCombinedDexInfo()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySystemController()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getPreferenceDataSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getNavigationModeSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getDeviceStatusSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getTaskbarUtil()), honeyComponentImpl.gridControllerProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getBroadcastDispatcher()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getTemplateSpanManager())));

          case 3: // com.cyrerel.ui.common.util.GridController 
          // Takes this child's HoneyInfo, so one GridController belongs to one honey; it is
          // reached only through the per-child DoubleCheck.
          return (T) new GridController(honeyPluginComponentImpl.uiContext, honeyComponentImpl.honeyInfo, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getPreferenceDataSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCoverSyncHelper()));

          case 4: // com.cyrerel.ui.honeypots.stackedwidget.presentation.StackedWidgetPot 
          // Shares GridController with any workspace pot of the same child component. It shares
          // the host holder and WidgetSizeUtil with every child component.
          return (T) honeyComponentImpl.injectStackedWidgetPot(StackedWidgetPot_Factory.newInstance(honeyPluginComponentImpl.uiContext, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySharedData()), honeyPluginComponentImpl.honeyAppWidgetHostHolderProvider.get(), honeyPluginComponentImpl.widgetSizeUtilProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getPreferenceDataSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getVibratorUtil()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCommonSettingsDataSource()), honeyComponentImpl.gridControllerProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getTemplateSpanManager()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getWhiteBgColorUpdater())));

          // Reached only if initialize assigns an id with no case here; the ids in use are 0 to 4.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Plugin-wide component. It owns the host dependencies and the three contexts, injects
  // HoneyPluginService, and hands out HoneyComponent builders. Its DoubleCheck providers give one
  // instance per plugin component, shared by every child component built from it.
  private static final class HoneyPluginComponentImpl implements HoneyPluginComponent {
    private final CoroutineModule coroutineModule;

    private final ApplicationScopeModule applicationScopeModule;

    /**
     * The host-supplied source of most collaborators. Its getters are invoked each time a binding
     * needs them, not once. A null result throws NullPointerException from
     * checkNotNullFromComponent when that binding is built, which can be long after this component
     * was created.
     */
    private final HoneyPluginModuleDependencies honeyPluginModuleDependencies;

    /**
     * uiContext goes only to the pots and GridController. pluginContext goes to the quick-option,
     * widget host, sticker list and folder style objects. homeApplicationContext goes to the data,
     * package, widget-size and page objects. FreeGridViewModel is the one binding given both home
     * and plugin contexts.
     */
    private final Context uiContext;

    private final Context pluginContext;

    private final Context homeApplicationContext;

    private final CyreRelCoroutineModule cyreRelCoroutineModule;

    private final HoneyPluginComponentImpl honeyPluginComponentImpl = this;

    private Provider<PluginHoneyFactory> pluginHoneyFactoryProvider;

    private Provider<MinusOnePagePolicy> minusOnePagePolicyProvider;

    private Provider<ContainerDataRetriever> containerDataRetrieverProvider;

    private Provider<WidgetSizeUtil> widgetSizeUtilProvider;

    private Provider<QuickOptionColorUtils> quickOptionColorUtilsProvider;

    private Provider<NotificationManager> notificationManagerProvider;

    private Provider<DeepShortcut> deepShortcutProvider;

    private Provider<CoroutineScope> provideCyreRelScopeProvider;

    private Provider<IconViewCreatorImpl> iconViewCreatorImplProvider;

    private Provider<FreeGridPageIndicatorViewModel> freeGridPageIndicatorViewModelProvider;

    private Provider<FreeGridViewModel> freeGridViewModelProvider;

    private Provider<HoneyAppWidgetHostHolder> honeyAppWidgetHostHolderProvider;

    private Provider<HoneyViewModelStoreOwner> honeyViewModelStoreOwnerProvider;

    private Provider<FreeGridSharedViewModel> freeGridSharedViewModelProvider;

    private Provider<FreeGridSpaceSharedViewModel> freeGridSpaceSharedViewModelProvider;

    private Provider<StickerListRepositoryImpl> stickerListRepositoryImplProvider;

    private Provider<StickerListViewModel> stickerListViewModelProvider;

    /**
     * Unscoped: each get() asks the host again. FreeGridRepositoryImpl and both
     * PackageEventOperator variants keep this provider itself, so their host lookup is deferred
     * until they call it. FreeGridViewModel instead takes a value at construction.
     */
    private Provider<AppTimerDataSource> getAppTimerDataSourceProvider;

    private Provider<IconItemDataCreator> iconItemDataCreatorProvider;

    private Provider<OpenMarketCustomizationOperator> openMarketCustomizationOperatorProvider;

    private Provider<InstallSessionHelper> installSessionHelperProvider;

    private Provider<AppItemCreator> appItemCreatorProvider;

    private Provider<HiddenEventOperator<FreeGridItem>> hiddenEventOperatorProvider;

    private Provider<FreeGridRepositoryImpl> freeGridRepositoryImplProvider;

    private Provider<PendingAddItemOperator> pendingAddItemOperatorProvider;

    private Provider<FreeEditHistoryManager> freeEditHistoryManagerProvider;

    private Provider<PageReorder> pageReorderProvider;

    private Provider<FolderStyle> folderStyleProvider;

    private Provider<StackedWidgetRepositoryImpl> stackedWidgetRepositoryImplProvider;

    private Provider<StackedWidgetViewModel> stackedWidgetViewModelProvider;

    private Provider<StackedWidgetSharedViewModel> stackedWidgetSharedViewModelProvider;

    private Provider<HoneyViewModelFactory> honeyViewModelFactoryProvider;

    private Provider<CoroutineScope> provideApplicationScopeProvider;

    private Provider<CoroutineDispatcher> provideWidgetDispatcherProvider;

    /**
     * Unscoped, so each get() returns a new HoneyComponentBuilder. A builder reused after build()
     * still holds its previous HoneyInfo, HoneyData and lifecycle.
     */
    private Provider<HoneyComponent.Builder> honeyComponentBuilderProvider;

    private Provider<WidgetFocusOutlineHolder> widgetFocusOutlineHolderProvider;

    private Provider<LocatedAppBouncing> locatedAppBouncingProvider;

    /**
     * As in the child component, fields are set before initialize so that providers created there
     * can read them whenever get() is first called.
     */
    private HoneyPluginComponentImpl(CoroutineModule coroutineModuleParam,
        ApplicationScopeModule applicationScopeModuleParam,
        CyreRelCoroutineModule cyreRelCoroutineModuleParam,
        HoneyPluginModuleDependencies honeyPluginModuleDependenciesParam,
        Context homeApplicationContextParam, Context pluginContextParam, Context uiContextParam) {
      this.coroutineModule = coroutineModuleParam;
      this.applicationScopeModule = applicationScopeModuleParam;
      this.honeyPluginModuleDependencies = honeyPluginModuleDependenciesParam;
      this.uiContext = uiContextParam;
      this.pluginContext = pluginContextParam;
      this.homeApplicationContext = homeApplicationContextParam;
      this.cyreRelCoroutineModule = cyreRelCoroutineModuleParam;
      initialize(coroutineModuleParam, applicationScopeModuleParam, cyreRelCoroutineModuleParam, honeyPluginModuleDependenciesParam, homeApplicationContextParam, pluginContextParam, uiContextParam);

    }

    /**
     * Argument evaluation may trigger the first creation of DeepShortcut, which in turn creates
     * the CyreRel scope and IconViewCreatorImpl if they are not yet built.
     */
    private QuickOptionUtilImpl quickOptionUtilImpl() {
      return new QuickOptionUtilImpl(checkNotNullFromComponent(honeyPluginModuleDependencies.getHoneySharedData()), checkNotNullFromComponent(honeyPluginModuleDependencies.getHoneyScreenManager()), checkNotNullFromComponent(honeyPluginModuleDependencies.getGlobalSettingsDataSource()), checkNotNullFromComponent(honeyPluginModuleDependencies.getBackgroundUtils()), checkNotNullFromComponent(honeyPluginModuleDependencies.getShortcutDataSource()), deepShortcutProvider.get(), notificationManagerProvider.get(), checkNotNullFromComponent(honeyPluginModuleDependencies.getPreferenceDataSource()), provideCyreRelScopeProvider.get(), pluginContext, checkNotNullFromComponent(honeyPluginModuleDependencies.getSALoggingHelper()));
    }

    /**
     * Not cached. Its only caller is injectAppItemCreator, which runs once per plugin component
     * because AppItemCreator is cached, so in practice one layout exists per component.
     */
    private AutoInstallsLayout autoInstallsLayout() {
      return new AutoInstallsLayout(homeApplicationContext, installSessionHelperProvider.get());
    }

    /**
     * A new operator per call; each FreeGridViewModel build calls this once. The FreeGridItem and
     * StackedWidgetChildItem versions take identical arguments and differ only in their type
     * parameter.
     */
    private PackageEventOperator<FreeGridItem> packageEventOperatorOfFreeGridItem() {
      return new PackageEventOperator<>(homeApplicationContext, checkNotNullFromComponent(honeyPluginModuleDependencies.getHoneySystemSource()), checkNotNullFromComponent(honeyPluginModuleDependencies.getCyreRelPackageSource()), checkNotNullFromComponent(honeyPluginModuleDependencies.getBadgeDataSource()), CoroutineModule_ProvideMainDispatcherFactory.provideMainDispatcher(coroutineModule), provideCyreRelScopeProvider.get(), checkNotNullFromComponent(honeyPluginModuleDependencies.getShortcutDataSource()), CoroutineModule_ProvideDefaultDispatcherFactory.provideDefaultDispatcher(coroutineModule), checkNotNullFromComponent(honeyPluginModuleDependencies.getHoneyDataSource()), checkNotNullFromComponent(honeyPluginModuleDependencies.getSpaceInfo()), getAppTimerDataSourceProvider);
    }

    /**
     * A new operator for each FreeGridViewModel built; it is not shared between ViewModels.
     */
    private ChangeDialerOperator changeDialerOperator() {
      return new ChangeDialerOperator(homeApplicationContext, checkNotNullFromComponent(honeyPluginModuleDependencies.getSpaceInfo()), checkNotNullFromComponent(honeyPluginModuleDependencies.getHoneyDataSource()), checkNotNullFromComponent(honeyPluginModuleDependencies.getHoneySharedData()), checkNotNullFromComponent(honeyPluginModuleDependencies.getCoverSyncHelper()), checkNotNullFromComponent(honeyPluginModuleDependencies.getHoneySystemSource()), checkNotNullFromComponent(honeyPluginModuleDependencies.getPreferenceDataSource()));
    }

    private PackageEventOperator<StackedWidgetChildItem> packageEventOperatorOfStackedWidgetChildItem() {
      return new PackageEventOperator<>(homeApplicationContext, checkNotNullFromComponent(honeyPluginModuleDependencies.getHoneySystemSource()), checkNotNullFromComponent(honeyPluginModuleDependencies.getCyreRelPackageSource()), checkNotNullFromComponent(honeyPluginModuleDependencies.getBadgeDataSource()), CoroutineModule_ProvideMainDispatcherFactory.provideMainDispatcher(coroutineModule), provideCyreRelScopeProvider.get(), checkNotNullFromComponent(honeyPluginModuleDependencies.getShortcutDataSource()), CoroutineModule_ProvideDefaultDispatcherFactory.provideDefaultDispatcher(coroutineModule), checkNotNullFromComponent(honeyPluginModuleDependencies.getHoneyDataSource()), checkNotNullFromComponent(honeyPluginModuleDependencies.getSpaceInfo()), getAppTimerDataSourceProvider);
    }

    /**
     * Seven entries keyed by the fully qualified class names of the ViewModels. The map is read
     * only once, when HoneyViewModelFactory is first created, so it holds providers rather than
     * instances. All seven providers are unscoped, so each get() on them builds a new ViewModel.
     * Adding a ViewModel needs a provider field, a case and an entry here. The 7 passed to
     * newMapBuilder is a sizing hint.
     */
    private Map<String, javax.inject.Provider<ViewModel>> honeyViewModelMapMapOfStringAndProviderOfViewModel() {
      return MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(7).put("com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel", (javax.inject.Provider) stickerListViewModelProvider).put("com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel", (javax.inject.Provider) freeGridViewModelProvider).put("com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel", (javax.inject.Provider) freeGridPageIndicatorViewModelProvider).put("com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSharedViewModel", (javax.inject.Provider) freeGridSharedViewModelProvider).put("com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSpaceSharedViewModel", (javax.inject.Provider) freeGridSpaceSharedViewModelProvider).put("com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel", (javax.inject.Provider) stackedWidgetViewModelProvider).put("com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetSharedViewModel", (javax.inject.Provider) stackedWidgetSharedViewModelProvider).build();
    }

    /**
     * Ids 0 to 36 select cases in SwitchingProvider.get(). Assignment order has no effect because
     * providers read fields at get() time. Every field must still be set before the first get(),
     * and the constructor ensures this by running this method before the component is returned.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final CoroutineModule coroutineModuleParam,
        final ApplicationScopeModule applicationScopeModuleParam,
        final CyreRelCoroutineModule cyreRelCoroutineModuleParam,
        final HoneyPluginModuleDependencies honeyPluginModuleDependenciesParam,
        final Context homeApplicationContextParam, final Context pluginContextParam,
        final Context uiContextParam) {
      this.honeyComponentBuilderProvider = new SwitchingProvider<>(honeyPluginComponentImpl, 1);
      this.pluginHoneyFactoryProvider = DoubleCheck.provider(new SwitchingProvider<PluginHoneyFactory>(honeyPluginComponentImpl, 0));
      this.minusOnePagePolicyProvider = DoubleCheck.provider(new SwitchingProvider<MinusOnePagePolicy>(honeyPluginComponentImpl, 2));
      this.containerDataRetrieverProvider = DoubleCheck.provider(new SwitchingProvider<ContainerDataRetriever>(honeyPluginComponentImpl, 4));
      this.widgetSizeUtilProvider = DoubleCheck.provider(new SwitchingProvider<WidgetSizeUtil>(honeyPluginComponentImpl, 3));
      this.quickOptionColorUtilsProvider = DoubleCheck.provider(new SwitchingProvider<QuickOptionColorUtils>(honeyPluginComponentImpl, 5));
      this.notificationManagerProvider = DoubleCheck.provider(new SwitchingProvider<NotificationManager>(honeyPluginComponentImpl, 6));
      this.provideCyreRelScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(honeyPluginComponentImpl, 8));
      this.iconViewCreatorImplProvider = DoubleCheck.provider(new SwitchingProvider<IconViewCreatorImpl>(honeyPluginComponentImpl, 9));
      this.deepShortcutProvider = DoubleCheck.provider(new SwitchingProvider<DeepShortcut>(honeyPluginComponentImpl, 7));
      this.provideApplicationScopeProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineScope>(honeyPluginComponentImpl, 11));
      this.provideWidgetDispatcherProvider = DoubleCheck.provider(new SwitchingProvider<CoroutineDispatcher>(honeyPluginComponentImpl, 12));
      this.honeyAppWidgetHostHolderProvider = DoubleCheck.provider(new SwitchingProvider<HoneyAppWidgetHostHolder>(honeyPluginComponentImpl, 10));
      this.honeyViewModelStoreOwnerProvider = DoubleCheck.provider(new SwitchingProvider<HoneyViewModelStoreOwner>(honeyPluginComponentImpl, 13));
      this.stickerListRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<StickerListRepositoryImpl>(honeyPluginComponentImpl, 16));
      // Left unwrapped, like the builder provider and the other six ViewModel providers: nine
      // bindings in all build anew on every get(), and every other binding here is
      // DoubleCheck-cached.
      this.stickerListViewModelProvider = new SwitchingProvider<>(honeyPluginComponentImpl, 15);
      this.getAppTimerDataSourceProvider = new SwitchingProvider<>(honeyPluginComponentImpl, 19);
      this.iconItemDataCreatorProvider = DoubleCheck.provider(new SwitchingProvider<IconItemDataCreator>(honeyPluginComponentImpl, 20));
      this.openMarketCustomizationOperatorProvider = DoubleCheck.provider(new SwitchingProvider<OpenMarketCustomizationOperator>(honeyPluginComponentImpl, 22));
      this.installSessionHelperProvider = DoubleCheck.provider(new SwitchingProvider<InstallSessionHelper>(honeyPluginComponentImpl, 23));
      this.appItemCreatorProvider = DoubleCheck.provider(new SwitchingProvider<AppItemCreator>(honeyPluginComponentImpl, 21));
      this.hiddenEventOperatorProvider = DoubleCheck.provider(new SwitchingProvider<HiddenEventOperator<FreeGridItem>>(honeyPluginComponentImpl, 24));
      this.freeGridRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<FreeGridRepositoryImpl>(honeyPluginComponentImpl, 18));
      this.pendingAddItemOperatorProvider = DoubleCheck.provider(new SwitchingProvider<PendingAddItemOperator>(honeyPluginComponentImpl, 25));
      this.freeEditHistoryManagerProvider = DoubleCheck.provider(new SwitchingProvider<FreeEditHistoryManager>(honeyPluginComponentImpl, 26));
      this.pageReorderProvider = DoubleCheck.provider(new SwitchingProvider<PageReorder>(honeyPluginComponentImpl, 27));
      this.folderStyleProvider = DoubleCheck.provider(new SwitchingProvider<FolderStyle>(honeyPluginComponentImpl, 28));
      this.freeGridViewModelProvider = new SwitchingProvider<>(honeyPluginComponentImpl, 17);
      this.freeGridPageIndicatorViewModelProvider = new SwitchingProvider<>(honeyPluginComponentImpl, 29);
      this.freeGridSharedViewModelProvider = new SwitchingProvider<>(honeyPluginComponentImpl, 30);
      this.freeGridSpaceSharedViewModelProvider = new SwitchingProvider<>(honeyPluginComponentImpl, 31);
      this.stackedWidgetRepositoryImplProvider = DoubleCheck.provider(new SwitchingProvider<StackedWidgetRepositoryImpl>(honeyPluginComponentImpl, 33));
      this.stackedWidgetViewModelProvider = new SwitchingProvider<>(honeyPluginComponentImpl, 32);
      this.stackedWidgetSharedViewModelProvider = new SwitchingProvider<>(honeyPluginComponentImpl, 34);
      this.honeyViewModelFactoryProvider = DoubleCheck.provider(new SwitchingProvider<HoneyViewModelFactory>(honeyPluginComponentImpl, 14));
      this.widgetFocusOutlineHolderProvider = DoubleCheck.provider(new SwitchingProvider<WidgetFocusOutlineHolder>(honeyPluginComponentImpl, 35));
      this.locatedAppBouncingProvider = DoubleCheck.provider(new SwitchingProvider<LocatedAppBouncing>(honeyPluginComponentImpl, 36));
    }

    @Override
    public void inject(HoneyPluginService honeyPluginService) {
      injectHoneyPluginService(honeyPluginService);
    }

    /**
     * Sets only the PluginHoneyFactory, which is cached, so every service injected by this
     * component receives the same factory and through it the same plugin-wide graph.
     */
    private HoneyPluginService injectHoneyPluginService(HoneyPluginService instance) {
      HoneyPluginService_MembersInjector.injectPluginHoneyFactory(instance, pluginHoneyFactoryProvider.get());
      return instance;
    }

    /**
     * Reads everything from honeyPluginComponentImpl at get() time. Several cases call other
     * providers, so one get() can build a chain of objects. DoubleCheck ensures that a cached link
     * in that chain is built once, even when two cases ask for it.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final HoneyPluginComponentImpl honeyPluginComponentImpl;

      private final int id;

      SwitchingProvider(HoneyPluginComponentImpl honeyPluginComponentImpl, int id) {
        this.honeyPluginComponentImpl = honeyPluginComponentImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.samsung.android.app.fentavex.factory.PluginHoneyFactory 
          // The factory receives the builder provider rather than a builder, so it can obtain a
          // new HoneyComponentBuilder for each honey it creates.
          return (T) new PluginHoneyFactory(honeyPluginComponentImpl.honeyComponentBuilderProvider);

          case 1: // com.samsung.android.app.fentavex.di.HoneyComponent.Builder 
          // Each builder keeps a reference to this plugin component, which is how every child
          // component comes to share its singletons.
          return (T) new HoneyComponentBuilder(honeyPluginComponentImpl);

          case 2: // com.cyrerel.common.minusonepage.MinusOnePagePolicy 
          // Constructed with SpaceInfo, then given MinusOnePageUtils by field injection in
          // injectMinusOnePagePolicy.
          return (T) injectMinusOnePagePolicy(MinusOnePagePolicy_Factory.newInstance(checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getSpaceInfo())));

          case 3: // com.cyrerel.ui.common.widget.WidgetSizeUtil 
          // Pulls ContainerDataRetriever from its cached provider, so building WidgetSizeUtil
          // first also creates the retriever. Both then live for the plugin component.
          return (T) new WidgetSizeUtil(honeyPluginComponentImpl.homeApplicationContext, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySharedData()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getPreferenceDataSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCoverSyncHelper()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getDeviceStatusSource()), honeyPluginComponentImpl.containerDataRetrieverProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getSupportedGridStyle()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCommonSettingsDataSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getSpaceInfo()));

          case 4: // com.cyrerel.ui.common.model.ContainerDataRetriever 
          return (T) new ContainerDataRetriever(checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyDataSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getSpaceInfo()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCoverSyncHelper()));

          case 5: // com.cyrerel.ui.common.quickoption.QuickOptionColorUtils 
          // Built from pluginContext, not the UI context, and cached; popups and notification
          // views all read this instance.
          return (T) new QuickOptionColorUtils(honeyPluginComponentImpl.pluginContext);

          case 6: // com.cyrerel.ui.common.quickoption.NotificationManager 
          return (T) new NotificationManager();

          case 7: // com.cyrerel.ui.common.quickoption.DeepShortcut 
          // Takes the CyreRel scope and IconViewCreatorImpl from cached providers. It then
          // receives ClipDataHelper by field injection in injectDeepShortcut.
          return (T) injectDeepShortcut(DeepShortcut_Factory.newInstance(honeyPluginComponentImpl.pluginContext, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySharedData()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getShortcutDataSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySystemSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyDataSource()), honeyPluginComponentImpl.provideCyreRelScopeProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getSALoggingHelper()), honeyPluginComponentImpl.iconViewCreatorImplProvider.get()));

          case 8: // kotlinx.coroutines.CoroutineScope 
          // One CyreRel scope per plugin component, on the default dispatcher. It is separate
          // from the per-honey scope, which uses main-immediate.
          return (T) CyreRelCoroutineModule_ProvideCyreRelScopeFactory.provideCyreRelScope(honeyPluginComponentImpl.cyreRelCoroutineModule, CoroutineModule_ProvideDefaultDispatcherFactory.provideDefaultDispatcher(honeyPluginComponentImpl.coroutineModule));

          case 9: // com.cyrerel.ui.common.iconview.IconViewCreatorImpl 
          return (T) new IconViewCreatorImpl();

          case 10: // com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder 
          // Needs both the CyreRel and application scopes and the widget dispatcher; whichever
          // request first reaches this case creates any of the three not yet built. The one holder
          // is then shared by pots, widget settings screens, FreeGridViewModel and
          // FreeGridRepositoryImpl.
          return (T) new HoneyAppWidgetHostHolder(honeyPluginComponentImpl.pluginContext, honeyPluginComponentImpl.provideCyreRelScopeProvider.get(), honeyPluginComponentImpl.provideApplicationScopeProvider.get(), honeyPluginComponentImpl.provideWidgetDispatcherProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getWidgetInteraction()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getPreferenceDataSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCoverSyncHelper()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getDeviceStatusSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySystemSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getSpaceInfo()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySharedData()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getBackgroundManager()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyDataSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getTemplateSpanManager()));

          case 11: // kotlinx.coroutines.CoroutineScope 
          // The application scope also runs on the default dispatcher, but it is a different
          // object from the CyreRel scope.
          return (T) ApplicationScopeModule_ProvideApplicationScopeFactory.provideApplicationScope(honeyPluginComponentImpl.applicationScopeModule, CoroutineModule_ProvideDefaultDispatcherFactory.provideDefaultDispatcher(honeyPluginComponentImpl.coroutineModule));

          case 12: // kotlinx.coroutines.CoroutineDispatcher 
          // Comes from CyreRelCoroutineModule alone, with no CoroutineModule input, and is cached
          // once per plugin component.
          return (T) CyreRelCoroutineModule_ProvideWidgetDispatcherFactory.provideWidgetDispatcher(honeyPluginComponentImpl.cyreRelCoroutineModule);

          case 13: // com.cyrerel.common.entity.HoneyViewModelStoreOwner 
          // One store owner per plugin component, injected into every pot of every child
          // component, so all pots share a single store.
          return (T) new HoneyViewModelStoreOwner();

          case 14: // com.cyrerel.common.entity.HoneyViewModelFactory 
          // Receives the ViewModel map built at this moment. Because this provider is cached, the
          // map is never rebuilt for this component.
          return (T) new HoneyViewModelFactory(honeyPluginComponentImpl.honeyViewModelMapMapOfStringAndProviderOfViewModel());

          case 15: // com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel 
          // A new StickerListEventOperator is created for each ViewModel, while the repository is
          // the cached one. Two sticker list ViewModels therefore share data access but not their
          // event operator.
          return (T) new StickerListViewModel(honeyPluginComponentImpl.pluginContext, honeyPluginComponentImpl.stickerListRepositoryImplProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyScreenManager()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySharedData()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getPreferenceDataSource()), new StickerListEventOperator(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getBroadcastDispatcher()));

          case 16: // com.cyrerel.ui.honeypots.stickerlist.data.repository.StickerListRepositoryImpl 
          // Cached; its data work is given the default dispatcher, and it uses pluginContext
          // rather than the home context.
          return (T) new StickerListRepositoryImpl(honeyPluginComponentImpl.pluginContext, CoroutineModule_ProvideDefaultDispatcherFactory.provideDefaultDispatcher(honeyPluginComponentImpl.coroutineModule));

          case 17: // com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel 
          // Created inline for each ViewModel: the PackageEventOperator, the ChangeDialerOperator
          // and the PackageArchiveOperator. Other objects from this component are cached
          // singletons. This is the only binding here given the IO, main and default dispatchers
          // together. Its AppTimerDataSource is fetched from the host now, at construction, unlike
          // the operators that keep the provider.
          return (T) injectFreeGridViewModel(FreeGridViewModel_Factory.newInstance(honeyPluginComponentImpl.homeApplicationContext, honeyPluginComponentImpl.pluginContext, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySystemSource()), honeyPluginComponentImpl.freeGridRepositoryImplProvider.get(), honeyPluginComponentImpl.packageEventOperatorOfFreeGridItem(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getBroadcastDispatcher()), CoroutineModule_ProvideIoDispatcherFactory.provideIoDispatcher(honeyPluginComponentImpl.coroutineModule), CoroutineModule_ProvideMainDispatcherFactory.provideMainDispatcher(honeyPluginComponentImpl.coroutineModule), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySharedData()), honeyPluginComponentImpl.containerDataRetrieverProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getPreferenceDataSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCommonSettingsDataSource()), honeyPluginComponentImpl.iconItemDataCreatorProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyDataSource()), honeyPluginComponentImpl.honeyAppWidgetHostHolderProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getShortcutDataSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyScreenManager()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getExternalMethodEventSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getMinusOnePageUtils()), honeyPluginComponentImpl.appItemCreatorProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getDeviceStatusSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCyreRelPackageSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCoverSyncHelper()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySystemController()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getInstallSessionSource()), honeyPluginComponentImpl.changeDialerOperator(), CoroutineModule_ProvideDefaultDispatcherFactory.provideDefaultDispatcher(honeyPluginComponentImpl.coroutineModule), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getGamePackageSource()), honeyPluginComponentImpl.getAppTimerDataSourceProvider.get(), honeyPluginComponentImpl.pendingAddItemOperatorProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getQuickOptionController()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getAppTransitionAnimationAwait()), new PackageArchiveOperator<FreeGridItem>(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getWhiteBgColorUpdater()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getResizableFrameHolder()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getVibratorUtil())));

          case 18: // com.cyrerel.ui.honeypots.freegrid.data.repository.FreeGridRepositoryImpl 
          // Receives the AppTimerDataSource provider rather than an instance. The main-immediate
          // dispatcher is passed alongside the CyreRel scope.
          return (T) injectFreeGridRepositoryImpl(FreeGridRepositoryImpl_Factory.newInstance(honeyPluginComponentImpl.provideCyreRelScopeProvider.get(), CoroutineModule_ProvideMainImmediateDispatcherFactory.provideMainImmediateDispatcher(honeyPluginComponentImpl.coroutineModule), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getPreferenceDataSource()), honeyPluginComponentImpl.honeyAppWidgetHostHolderProvider.get(), honeyPluginComponentImpl.getAppTimerDataSourceProvider));

          case 19: // com.cyrerel.sdk.source.AppTimerDataSource 
          // Returns whatever the host supplies on each call, after a null check; nothing is cached
          // for this binding.
          return (T) checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getAppTimerDataSource());

          case 20: // com.cyrerel.ui.common.model.IconItemDataCreator 
          // Uses the application scope rather than the CyreRel scope, with IO and main
          // dispatchers. It is cached, and FreeGridViewModel, AppItemCreator and
          // FreeGridRepositoryImpl all share it.
          return (T) new IconItemDataCreator(checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySystemSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getBadgeDataSource()), honeyPluginComponentImpl.homeApplicationContext, honeyPluginComponentImpl.provideApplicationScopeProvider.get(), CoroutineModule_ProvideIoDispatcherFactory.provideIoDispatcher(honeyPluginComponentImpl.coroutineModule), CoroutineModule_ProvideMainDispatcherFactory.provideMainDispatcher(honeyPluginComponentImpl.coroutineModule));

          case 21: // com.cyrerel.ui.common.model.AppItemCreator 
          // No-argument construction, followed by eleven field injections in injectAppItemCreator.
          return (T) injectAppItemCreator(AppItemCreator_Factory.newInstance());

          case 22: // com.cyrerel.common.omc.OpenMarketCustomizationOperator 
          // Cached; it runs on the CyreRel scope and is consumed only by AppItemCreator.
          return (T) new OpenMarketCustomizationOperator(honeyPluginComponentImpl.homeApplicationContext, honeyPluginComponentImpl.provideCyreRelScopeProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySharedData()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySystemSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getBroadcastDispatcher()));

          case 23: // com.cyrerel.ui.common.InstallSessionHelper 
          // Cached, so AppItemCreator and the AutoInstallsLayout built for it share one helper.
          return (T) injectInstallSessionHelper(InstallSessionHelper_Factory.newInstance(honeyPluginComponentImpl.homeApplicationContext));

          case 24: // com.cyrerel.ui.common.model.HiddenEventOperator<com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem> 
          // Bound only for FreeGridItem. It is a cached singleton, injected into
          // FreeGridRepositoryImpl.
          return (T) new HiddenEventOperator<FreeGridItem>(honeyPluginComponentImpl.homeApplicationContext, honeyPluginComponentImpl.provideCyreRelScopeProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyDataSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCyreRelPackageSource()), honeyPluginComponentImpl.appItemCreatorProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCoverSyncHelper()));

          case 25: // com.cyrerel.ui.common.model.PendingAddItemOperator 
          // Cached per plugin component and handed to FreeGridViewModel.
          return (T) new PendingAddItemOperator(honeyPluginComponentImpl.homeApplicationContext, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyGeneratedComponentManager()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getShortcutDataSource()));

          case 26: // com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeEditHistoryManager 
          // One history manager per plugin component; every FreeGridViewModel built here receives
          // this same instance through field injection.
          return (T) new FreeEditHistoryManager();

          case 27: // com.cyrerel.ui.common.pagereorder.PageReorder 
          // Cached, and handed alike to the workspace pot, FreeGridViewModel and the page
          // indicator ViewModel.
          return (T) new PageReorder(honeyPluginComponentImpl.homeApplicationContext, honeyPluginComponentImpl.provideCyreRelScopeProvider.get(), CoroutineModule_ProvideMainDispatcherFactory.provideMainDispatcher(honeyPluginComponentImpl.coroutineModule), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySharedData()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getVibratorUtil()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCoverSyncHelper()));

          case 28: // com.cyrerel.ui.common.model.FolderStyle 
          // Uses pluginContext and the application scope; cached and field-injected into
          // FreeGridViewModel.
          return (T) new FolderStyle(honeyPluginComponentImpl.pluginContext, honeyPluginComponentImpl.provideApplicationScopeProvider.get());

          case 29: // com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel 
          // Shares the cached FreeGridRepositoryImpl with FreeGridViewModel, then gets PayHandler
          // and PageReorder by field injection.
          return (T) injectFreeGridPageIndicatorViewModel(FreeGridPageIndicatorViewModel_Factory.newInstance(honeyPluginComponentImpl.homeApplicationContext, honeyPluginComponentImpl.freeGridRepositoryImplProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getPreferenceDataSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCoverSyncHelper()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getDeviceStatusSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyScreenManager())));

          case 30: // com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSharedViewModel 
          // The provider for this binding is unscoped, so each get() returns a new
          // FreeGridSharedViewModel built from the host's DeviceStatusSource.
          return (T) new FreeGridSharedViewModel(checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getDeviceStatusSource()));

          case 31: // com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSpaceSharedViewModel 
          // Unscoped as well: a new instance on every get().
          return (T) new FreeGridSpaceSharedViewModel();

          case 32: // com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel 
          // A new PackageEventOperator for stacked widget child items is created per ViewModel.
          // The repository and WidgetSizeUtil are the cached ones.
          return (T) new StackedWidgetViewModel(honeyPluginComponentImpl.homeApplicationContext, honeyPluginComponentImpl.stackedWidgetRepositoryImplProvider.get(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyScreenManager()), honeyPluginComponentImpl.widgetSizeUtilProvider.get(), honeyPluginComponentImpl.packageEventOperatorOfStackedWidgetChildItem(), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getSALoggingHelper()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCommonSettingsDataSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getSupportedGridStyle()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getPreferenceDataSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getItemStyleCreator()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getSpaceInfo()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySharedData()));

          case 33: // com.cyrerel.ui.honeypots.stackedwidget.data.StackedWidgetRepositoryImpl 
          // Cached, so every StackedWidgetViewModel reads through one repository.
          return (T) new StackedWidgetRepositoryImpl(checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyDataSource()), checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySystemSource()));

          case 34: // com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetSharedViewModel 
          // Unscoped: a new instance on every get().
          return (T) new StackedWidgetSharedViewModel();

          case 35: // com.cyrerel.ui.common.widget.WidgetFocusOutlineHolder 
          // Cached; every workspace pot receives this one holder.
          return (T) new WidgetFocusOutlineHolder();

          case 36: // com.cyrerel.ui.common.LocatedAppBouncing 
          // Cached and built from the home context; only workspace pots receive it.
          return (T) new LocatedAppBouncing(honeyPluginComponentImpl.homeApplicationContext);

          // Reached only if initialize assigns an id with no case; the ids in use are 0 to 36.
          default: throw new AssertionError(id);
        }
      }

      /**
       * Supplies the one field MinusOnePagePolicy does not receive through its constructor.
       */
      private MinusOnePagePolicy injectMinusOnePagePolicy(MinusOnePagePolicy instance) {
        MinusOnePagePolicy_MembersInjector.injectMinusOnePageUtils(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getMinusOnePageUtils()));
        return instance;
      }

      /**
       * Adds the host's ClipDataHelper after construction; DeepShortcut is cached, so this runs
       * once per plugin component.
       */
      private DeepShortcut injectDeepShortcut(DeepShortcut instance) {
        DeepShortcut_MembersInjector.injectClipDataHelper(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getClipDataHelper()));
        return instance;
      }

      /**
       * Gives the helper the host's HoneySystemSource after construction from the home context.
       */
      private InstallSessionHelper injectInstallSessionHelper(InstallSessionHelper instance) {
        InstallSessionHelper_MembersInjector.injectHoneySystemSource(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySystemSource()));
        return instance;
      }

      /**
       * Sets the fields in this order. The IconItemDataCreator, OMC operator and
       * InstallSessionHelper requests may each create their singleton on first use. The
       * AutoInstallsLayout built here belongs to this AppItemCreator alone.
       */
      private AppItemCreator injectAppItemCreator(AppItemCreator instance) {
        AppItemCreator_MembersInjector.injectIconItemDataCreator(instance, honeyPluginComponentImpl.iconItemDataCreatorProvider.get());
        AppItemCreator_MembersInjector.injectOmcOperator(instance, honeyPluginComponentImpl.openMarketCustomizationOperatorProvider.get());
        AppItemCreator_MembersInjector.injectAutoInstallsLayout(instance, honeyPluginComponentImpl.autoInstallsLayout());
        AppItemCreator_MembersInjector.injectHoneySystemSource(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySystemSource()));
        AppItemCreator_MembersInjector.injectHoneyDataSource(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyDataSource()));
        AppItemCreator_MembersInjector.injectInstallSessionHelper(instance, honeyPluginComponentImpl.installSessionHelperProvider.get());
        AppItemCreator_MembersInjector.injectContainerDataRetriever(instance, honeyPluginComponentImpl.containerDataRetrieverProvider.get());
        AppItemCreator_MembersInjector.injectDenyIconDataSource(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getDenyIconDataSource()));
        AppItemCreator_MembersInjector.injectContext(instance, honeyPluginComponentImpl.homeApplicationContext);
        AppItemCreator_MembersInjector.injectScope(instance, honeyPluginComponentImpl.provideCyreRelScopeProvider.get());
        AppItemCreator_MembersInjector.injectDefaultDispatcher(instance, CoroutineModule_ProvideDefaultDispatcherFactory.provideDefaultDispatcher(honeyPluginComponentImpl.coroutineModule));
        return instance;
      }

      /**
       * Fills fields declared on CyreRelRepositoryBase. HiddenEventOperator also needs
       * AppItemCreator, so both paths ask for it; the DoubleCheck wrapper ensures they receive the
       * same instance.
       */
      private FreeGridRepositoryImpl injectFreeGridRepositoryImpl(FreeGridRepositoryImpl instance) {
        CyreRelRepositoryBase_MembersInjector.injectContext(instance, honeyPluginComponentImpl.homeApplicationContext);
        CyreRelRepositoryBase_MembersInjector.injectHoneySystemSource(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneySystemSource()));
        CyreRelRepositoryBase_MembersInjector.injectHoneyDataSource(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getHoneyDataSource()));
        CyreRelRepositoryBase_MembersInjector.injectIconItemDataCreator(instance, honeyPluginComponentImpl.iconItemDataCreatorProvider.get());
        CyreRelRepositoryBase_MembersInjector.injectCyreRelPackageSource(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCyreRelPackageSource()));
        CyreRelRepositoryBase_MembersInjector.injectShortcutDataSource(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getShortcutDataSource()));
        CyreRelRepositoryBase_MembersInjector.injectAppItemCreator(instance, honeyPluginComponentImpl.appItemCreatorProvider.get());
        CyreRelRepositoryBase_MembersInjector.injectDataSanitizer(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getDataSanitizer()));
        CyreRelRepositoryBase_MembersInjector.injectDeviceStatusSource(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getDeviceStatusSource()));
        CyreRelRepositoryBase_MembersInjector.injectHiddenEventOperator(instance, honeyPluginComponentImpl.hiddenEventOperatorProvider.get());
        CyreRelRepositoryBase_MembersInjector.injectCoverSyncHelper(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getCoverSyncHelper()));
        CyreRelRepositoryBase_MembersInjector.injectDefaultDispatcher(instance, CoroutineModule_ProvideDefaultDispatcherFactory.provideDefaultDispatcher(honeyPluginComponentImpl.coroutineModule));
        return instance;
      }

      /**
       * Runs after the constructor. PayHandler, ClipDataHelper and GlobalSettingsDataSource are
       * fetched from the host each time a ViewModel is built, while the other three fields are
       * plugin-wide singletons.
       */
      private FreeGridViewModel injectFreeGridViewModel(FreeGridViewModel instance) {
        FreeGridViewModel_MembersInjector.injectGlobalSettingsDataSource(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getGlobalSettingsDataSource()));
        FreeGridViewModel_MembersInjector.injectFreeEditHistoryManager(instance, honeyPluginComponentImpl.freeEditHistoryManagerProvider.get());
        FreeGridViewModel_MembersInjector.injectPageReorder(instance, honeyPluginComponentImpl.pageReorderProvider.get());
        FreeGridViewModel_MembersInjector.injectFolderStyle(instance, honeyPluginComponentImpl.folderStyleProvider.get());
        FreeGridViewModel_MembersInjector.injectPayHandler(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getSPayHandler()));
        FreeGridViewModel_MembersInjector.injectClipDataHelper(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getClipDataHelper()));
        return instance;
      }

      /**
       * Shares PageReorder with FreeGridViewModel and the workspace pot; PayHandler is fetched
       * from the host for each ViewModel.
       */
      private FreeGridPageIndicatorViewModel injectFreeGridPageIndicatorViewModel(
          FreeGridPageIndicatorViewModel instance) {
        FreeGridPageIndicatorViewModel_MembersInjector.injectPayHandler(instance, checkNotNullFromComponent(honeyPluginComponentImpl.honeyPluginModuleDependencies.getSPayHandler()));
        FreeGridPageIndicatorViewModel_MembersInjector.injectPageReorder(instance, honeyPluginComponentImpl.pageReorderProvider.get());
        return instance;
      }
    }
  }

  // Child builder bound to the plugin component that created it. honeyInfo and honeyData reject
  // null at once; build() then requires both to have been set.
  private static final class HoneyComponentBuilder implements HoneyComponent.Builder {
    private final HoneyPluginComponentImpl honeyPluginComponentImpl;

    private HoneyInfo honeyInfo;

    private HoneyData honeyData;

    private Lifecycle uiLifecycle;

    private HoneyComponentBuilder(HoneyPluginComponentImpl honeyPluginComponentImpl) {
      this.honeyPluginComponentImpl = honeyPluginComponentImpl;
    }

    /**
     * checkNotNull throws NullPointerException at this call for a null HoneyInfo.
     */
    @Override
    public HoneyComponentBuilder honeyInfo(HoneyInfo honeyInfo) {
      this.honeyInfo = Preconditions.checkNotNull(honeyInfo);
      return this;
    }

    @Override
    public HoneyComponentBuilder honeyData(HoneyData honeyData) {
      this.honeyData = Preconditions.checkNotNull(honeyData);
      return this;
    }

    // The UI lifecycle is optional and may be null.
    @Override
    public HoneyComponentBuilder uiLifecycle(Lifecycle lifecycle) {
      this.uiLifecycle = lifecycle;
      return this;
    }

    /**
     * Throws IllegalStateException if honeyInfo or honeyData was never set; the lifecycle is not
     * checked.
     */
    @Override
    public HoneyComponent build() {
      Preconditions.checkBuilderRequirement(honeyInfo, HoneyInfo.class);
      Preconditions.checkBuilderRequirement(honeyData, HoneyData.class);
      // Each build gets a new HoneyCoroutineModule and a new child component, so no two child
      // components share a honey scope or GridController, even when built from the same builder.
      return new HoneyComponentImpl(honeyPluginComponentImpl, new HoneyCoroutineModule(), honeyInfo, honeyData, uiLifecycle);
    }
  }
}
