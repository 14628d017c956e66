/*
 * Supplies the plugin-wide bindings: a ViewModelProvider.Factory, icon view and quick option
 * helpers, each honey's repository interface bound to its implementation, and each view model
 * contributed into a string-keyed ViewModel map. Each map key spells the bound view model's fully
 * qualified class name. The included coroutine and application scope modules add their bindings to
 * the same graph, which here is HoneyPluginComponent.
 */
package com.samsung.android.app.fentavex.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cyrerel.common.di.ApplicationScopeModule
import com.cyrerel.common.di.CoroutineModule
import com.cyrerel.common.di.CyreRelCoroutineModule
import com.cyrerel.common.entity.HoneyViewModelFactory
import com.cyrerel.common.iconview.IconViewCreator
import com.cyrerel.common.interfaces.quickoption.QuickOptionUtil
import com.cyrerel.ui.common.iconview.IconViewCreatorImpl
import com.cyrerel.ui.common.quickoption.QuickOptionUtilImpl
import com.cyrerel.ui.honeypots.freegrid.data.repository.FreeGridRepositoryImpl
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSharedViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSpaceSharedViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import com.cyrerel.ui.honeypots.stackedwidget.data.StackedWidgetRepositoryImpl
import com.cyrerel.ui.honeypots.stackedwidget.domain.repository.StackedWidgetRepository
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetSharedViewModel
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel
import com.cyrerel.ui.honeypots.stickerlist.data.repository.StickerListRepositoryImpl
import com.cyrerel.ui.honeypots.stickerlist.domain.repository.StickerListRepository
import com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel
import dagger.Binds
import dagger.Module
import dagger.hilt.migration.DisableInstallInCheck
import dagger.multibindings.IntoMap
import dagger.multibindings.StringKey

@Module(
    includes = [
        CoroutineModule::class,
        ApplicationScopeModule::class,
        CyreRelCoroutineModule::class,
    ]
)
@DisableInstallInCheck
interface HoneyPluginModule {

    /**
     * Every request for ViewModelProvider.Factory in this graph receives HoneyViewModelFactory.
     */
    @Binds
    fun bindHoneyViewModelFactory(honeyViewModelFactory: HoneyViewModelFactory): ViewModelProvider.Factory

    /**
     * Interface-to-implementation alias, so consumers depend only on IconViewCreator.
     */
    @Binds
    fun bindIconViewCreator(iconViewCreator: IconViewCreatorImpl): IconViewCreator

    /**
     * Same aliasing pattern for the quick option helper.
     */
    @Binds
    fun bindQuickOptionUtil(quickOptionUtil: QuickOptionUtilImpl): QuickOptionUtil

    /**
     * [Free Grid] View model & Repository Binding method
     */
    @Binds
    @IntoMap
    @StringKey("com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSpaceSharedViewModel")
    fun bindFreeGridSpaceSharedViewModel(viewModel: FreeGridSpaceSharedViewModel): ViewModel

    @Binds
    @IntoMap
    @StringKey("com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSharedViewModel")
    fun bindFreeGridSharedViewModel(viewModel: FreeGridSharedViewModel): ViewModel

    @Binds
    @IntoMap
    @StringKey("com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel")
    fun bindFreeGridViewModel(viewModel: FreeGridViewModel): ViewModel

    @Binds
    @IntoMap
    @StringKey("com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel")
    fun bindFreeGridPageIndicatorViewModel(viewModel: FreeGridPageIndicatorViewModel): ViewModel

    /**
     * Repository bindings are plain aliases, one per honey, so consumers ask for the domain
     * interface rather than the data-layer class.
     */
    @Binds
    fun bindFreeGridRepository(freeGridRepositoryImpl: FreeGridRepositoryImpl): FreeGridRepository


    /**
     * [ Stacked Widget] View model & Repository Binding method
     */
    @Binds
    @IntoMap
    @StringKey("com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetSharedViewModel")
    fun bindStackedWidgetSharedViewModel(viewModel: StackedWidgetSharedViewModel): ViewModel

    /**
     * [ Sticker List] View model & Repository Binding method
     */
    @Binds
    @IntoMap
    @StringKey("com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel")
    fun bindStickerListViewModel(viewModel: StickerListViewModel): ViewModel

    /**
     * Binds the sticker list's domain interface to its data-layer implementation.
     */
    @Binds
    fun bindStickerListRepository(stickerListRepositoryImpl: StickerListRepositoryImpl) : StickerListRepository


    /**
     * [ Stacked Widget] View model & Repository Binding method
     */

    @Binds
    fun bindStackedWidgetRepository(stackedWidgetRepositoryImpl: StackedWidgetRepositoryImpl) : StackedWidgetRepository

    /**
     * The order of bindings inside a module does not matter, so this entry joins the same map as
     * those above.
     */
    @Binds
    @IntoMap
    @StringKey("com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel")
    fun bindStackedWidgetViewModel(viewModel: StackedWidgetViewModel) : ViewModel
}
