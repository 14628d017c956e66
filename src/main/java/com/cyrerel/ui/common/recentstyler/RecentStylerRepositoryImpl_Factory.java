/*
 * Assembles a RecentStylerRepositoryImpl from twelve dependencies. These are a coroutine scope,
 * the SyreVel and insets-manager repositories, a utility, a suggested-apps layout factory, a
 * settings source, and six LayoutStyle values. The factory stores only providers. Each get call
 * resolves all twelve in a fixed order and passes them to newInstance, which calls the
 * constructor, so every call yields a new repository.
 */
package com.cyrerel.ui.common.recentstyler;

import com.cyrerel.common.interfaces.CyreRelUtility;
import com.cyrerel.common.recents.insetsmanager.InsetsManagerRepository;
import com.cyrerel.sdk.source.CommonSettingsDataSource;
import com.cyrerel.ui.common.suggestedapps.presentation.SuggestedAppsLayoutFactory;
import com.cyrerel.ui.common.syreVelLayout.LayoutStyle;
import com.cyrerel.ui.common.syreVelLayout.SyreVelRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class RecentStylerRepositoryImpl_Factory implements Factory<RecentStylerRepositoryImpl> {
    /**
     * Six fields share the LayoutStyle type, so nothing but position and name keeps the list,
     * grid, stack, vertical, slim and tilt-stack styles apart.
     */
    private final Provider<LayoutStyle> listStyleProvider;
    private final Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider;
    private final Provider<CyreRelUtility> cyreRelUtilityProvider;
    private final Provider<LayoutStyle> gridStyleProvider;
    private final Provider<InsetsManagerRepository> insetsManagerRepositoryProvider;
    private final Provider<LayoutStyle> slimStyleProvider;
    private final Provider<CoroutineScope> scopeProvider;
    private final Provider<SyreVelRepository> syreVelRepositoryProvider;
    private final Provider<LayoutStyle> tiltStackStyleProvider;
    private final Provider<LayoutStyle> verticalStyleProvider;
    private final Provider<SuggestedAppsLayoutFactory> suggestedAppsLayoutFactoryProvider;
    private final Provider<LayoutStyle> stackStyleProvider;

    /**
     * The fields are declared in a different order from these parameters, so each one is assigned
     * by name. The parameter order is the one that must stay in step with create, get and
     * newInstance.
     */
    public RecentStylerRepositoryImpl_Factory(Provider<CoroutineScope> scopeProvider, Provider<SyreVelRepository> syreVelRepositoryProvider, Provider<InsetsManagerRepository> insetsManagerRepositoryProvider, Provider<CyreRelUtility> cyreRelUtilityProvider, Provider<SuggestedAppsLayoutFactory> suggestedAppsLayoutFactoryProvider, Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider, Provider<LayoutStyle> listStyleProvider, Provider<LayoutStyle> gridStyleProvider, Provider<LayoutStyle> stackStyleProvider, Provider<LayoutStyle> verticalStyleProvider, Provider<LayoutStyle> slimStyleProvider, Provider<LayoutStyle> tiltStackStyleProvider) {
        this.scopeProvider = scopeProvider;
        this.syreVelRepositoryProvider = syreVelRepositoryProvider;
        this.insetsManagerRepositoryProvider = insetsManagerRepositoryProvider;
        this.cyreRelUtilityProvider = cyreRelUtilityProvider;
        this.suggestedAppsLayoutFactoryProvider = suggestedAppsLayoutFactoryProvider;
        this.commonSettingsDataSourceProvider = commonSettingsDataSourceProvider;
        this.listStyleProvider = listStyleProvider;
        this.gridStyleProvider = gridStyleProvider;
        this.stackStyleProvider = stackStyleProvider;
        this.verticalStyleProvider = verticalStyleProvider;
        this.slimStyleProvider = slimStyleProvider;
        this.tiltStackStyleProvider = tiltStackStyleProvider;
    }

    @Override // javax.inject.Provider
    public RecentStylerRepositoryImpl get() {
        // Providers are resolved left to right in constructor order: scope, syreVel repository,
        // insets repository, utility, layout factory, settings, then the styles list, grid, stack,
        // vertical, slim, tilt-stack. A style passed in the wrong slot still compiles.
        return newInstance(this.scopeProvider.get(), this.syreVelRepositoryProvider.get(), this.insetsManagerRepositoryProvider.get(), this.cyreRelUtilityProvider.get(), this.suggestedAppsLayoutFactoryProvider.get(), this.commonSettingsDataSourceProvider.get(), this.listStyleProvider.get(), this.gridStyleProvider.get(), this.stackStyleProvider.get(), this.verticalStyleProvider.get(), this.slimStyleProvider.get(), this.tiltStackStyleProvider.get());
    }

    public static RecentStylerRepositoryImpl_Factory create(Provider<CoroutineScope> scopeProvider, Provider<SyreVelRepository> syreVelRepositoryProvider, Provider<InsetsManagerRepository> insetsManagerRepositoryProvider, Provider<CyreRelUtility> cyreRelUtilityProvider, Provider<SuggestedAppsLayoutFactory> suggestedAppsLayoutFactoryProvider, Provider<CommonSettingsDataSource> commonSettingsDataSourceProvider, Provider<LayoutStyle> listStyleProvider, Provider<LayoutStyle> gridStyleProvider, Provider<LayoutStyle> stackStyleProvider, Provider<LayoutStyle> verticalStyleProvider, Provider<LayoutStyle> slimStyleProvider, Provider<LayoutStyle> tiltStackStyleProvider) {
        return new RecentStylerRepositoryImpl_Factory(scopeProvider, syreVelRepositoryProvider, insetsManagerRepositoryProvider, cyreRelUtilityProvider, suggestedAppsLayoutFactoryProvider, commonSettingsDataSourceProvider, listStyleProvider, gridStyleProvider, stackStyleProvider, verticalStyleProvider, slimStyleProvider, tiltStackStyleProvider);
    }

    /**
     * All dependencies arrive already resolved, so a caller holding concrete instances can build
     * the repository directly. The six LayoutStyle arguments must keep the order list, grid,
     * stack, vertical, slim, tiltStack.
     */
    public static RecentStylerRepositoryImpl newInstance(CoroutineScope scope, SyreVelRepository syreVelRepository, InsetsManagerRepository insetsManagerRepository, CyreRelUtility cyreRelUtility, SuggestedAppsLayoutFactory suggestedAppsLayoutFactory, CommonSettingsDataSource commonSettingsDataSource, LayoutStyle listStyle, LayoutStyle gridStyle, LayoutStyle stackStyle, LayoutStyle verticalStyle, LayoutStyle slimStyle, LayoutStyle tiltStackStyle) {
        return new RecentStylerRepositoryImpl(scope, syreVelRepository, insetsManagerRepository, cyreRelUtility, suggestedAppsLayoutFactory, commonSettingsDataSource, listStyle, gridStyle, stackStyle, verticalStyle, slimStyle, tiltStackStyle);
    }
}
