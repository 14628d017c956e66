package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.res.Configuration
import android.view.View
import androidx.databinding.DataBindingUtil
import com.cyrerel.common.Rune
import com.cyrerel.common.Scrollable
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.SpannableItemContainer
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.AppTransitionListener
import com.cyrerel.sdk.ConfigurationHandler
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.KeyEventActionReceiver
import com.cyrerel.sdk.NavigationModeSource
import com.cyrerel.ui.common.ScreenChangeListener
import com.cyrerel.ui.common.pagereorder.PageReorder
import com.cyrerel.ui.common.util.GridController
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridWorkspacePotViewBinding
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

// Members of this class declared elsewhere in it and used here:
//   var pageReorder: PageReorder
//   val freeGridViewModel: FreeGridViewModel
//   val freeGridPageIndicatorViewModel: FreeGridPageIndicatorViewModel
//   val freeGridSharedViewModel: FreeGridSharedViewModel
//   val freeGridSpaceSharedViewModel: FreeGridSpaceSharedViewModel
//   val workspaceFastRecyclerViewAdapter: FastRecyclerView.FastRecyclerViewAdapter<RecyclerView.ViewHolder>
//   private fun FreeGridViewModel.load(oldDisplayType: DisplayType)
//   private fun setWindowBounds()
//   private fun setSnapToPage()
//   private fun setUpWorkspacePIVModel(): FreeGridPageIndicatorViewModel
//   private fun registerHomeUp()
//   private fun updateSelectedItems()
//   fun onWhiteBgChanged(type: Int)
//   private fun bindViews(binding: FreeGridWorkspacePotViewBinding)
//   private fun bindRemainedViews(binding: FreeGridWorkspacePotViewBinding)
//   fun updateLayoutStyle()
//   private fun setOpenFolderFlow(): Job
//   private fun setLocatedAppFlow(): Job
//   private fun setCreateFolderEventHandler()
//   private fun setMultiSelectMode(binding: FreeGridWorkspacePotViewBinding)
//   private fun initInjection(view: View)
//   private fun handleFolderIconCacheDirtyPackage()
//   private fun initUserUnlockedEvent()
class FreeGridWorkspacePot @Inject constructor(
    private val appWidgetHostHolder: HoneyAppWidgetHostHolder,
    private val whiteBgColorUpdater: WhiteBgColorUpdater,
    private val navigationModeSource: NavigationModeSource,
    private val gridController: GridController,
    private var appWidgetHost: HoneyAppWidgetHost,
    val homeOrientation: StateFlow<Int>,
    windowBoundsLazy: Lazy<WindowBounds>,
) : HoneyPot(), Scrollable, ScreenChangeListener, LogTag, KeyEventActionReceiver, AppTransitionListener,
    ConfigurationHandler, SpannableItemContainer {

    /**
     * Assigned only in createView; getMonitoringView and the go-to-home lambda throw
     * UninitializedPropertyAccessException if used before that.
     */
    private lateinit var freeGridFastRecyclerView: FreeGridFastRecyclerView

    override fun getMonitoringView(): View = freeGridFastRecyclerView

    /**
     * A missing bundle or missing "preview" key counts as not a preview.
     */
    private val isPreview: Boolean
        get() = (root as HoneyPot).honeyData.bundleData?.getBoolean("preview") ?: false

    private val windowBounds: WindowBounds by windowBoundsLazy
    private lateinit var freeGridWorkspaceBinding: FreeGridWorkspacePotViewBinding

    /**
     * On each show, the status bar (2) and navigation bar (3) colours are applied again, except
     * while the home state is the widget list.
     */
    override fun notifyOnShown() {
        freeGridPageIndicatorViewModel.updatePayHandler()
        if (freeGridViewModel.changedHoneyState != HomeScreen.WidgetList) {
            onWhiteBgChanged(2)
            onWhiteBgChanged(3)
        }
    }

    override fun createView(): View {
        info("createView itemId=${honeyData.id}")
        if (isPreview) {
            info("createView preview")
            // Swapped before providerChangeFlow is collected further down, because that collection
            // reads appWidgetHost at that moment; a preview therefore follows the preview host's
            // provider changes.
            appWidgetHost = appWidgetHostHolder.previewHost
            freeGridSpaceSharedViewModel.setHasPreviewBoundsReflected(true)
        }
        // Inflated without a parent and not attached; the root is handed back to the caller at the
        // end.
        val binding =
            DataBindingUtil.inflate<FreeGridWorkspacePotViewBinding>(
                layoutInflater,
                R.layout.free_grid_workspace_pot_view,
                null,
                false
            )!!
        freeGridWorkspaceBinding = binding
        with(freeGridViewModel) {
            setGridController(gridController)
            info("VMCHECK - Workspace(${hashCode()})")
            // Qualified with the pot so the flag comes from the root's bundle data rather than
            // from the with-receiver.
            if (this@FreeGridWorkspacePot.isPreview) setPreview(true)

            updateLayoutStyle()
            initEventListener()
            setContainerId(honeyData.id)
            // Read before updateDisplayType below, so load can compare the display type from
            // before this view was created with the new one.
            val oldDisplayType = freeGridSharedViewModel.getDisplayType()
            freeGridSharedViewModel.updateDisplayType(this.defaultPageRank)
            registerHomeUp()
            honeyPotScope.launch(mainDispatcher) {
                // Suspends until the home orientation first reports portrait, so the load never
                // runs while the home is held in another orientation; if portrait never arrives,
                // nothing is loaded.
                this@FreeGridWorkspacePot.homeOrientation.first { it == Configuration.ORIENTATION_PORTRAIT }
                this@with.load(oldDisplayType)
            }
            freeGridSharedViewModel.updateOrientation(context.resources.configuration.orientation)
            if (!isPreview) {
                setGoToHomeScreen { freeGridFastRecyclerView.snapToPage(defaultPageRank) }
                setSnapToPage()
                setUpWidgetConfigurationRunnable(this@FreeGridWorkspacePot::startWidgetConfiguration)
                setUpShortcutConfigurationRunnable(this@FreeGridWorkspacePot::startShortcutConfiguration)
                setUpStackedWidgetUpdateRunnable(this@FreeGridWorkspacePot::updateStackedWidget)
                setUpStackedWidgetChildPackageRetriever(
                    this@FreeGridWorkspacePot::getStackedWidgetChildPackages
                )
                setUpWhiteBgColorUpdater(this@FreeGridWorkspacePot::onWhiteBgChanged)
                setUpShutdownTasksRunnable(this@FreeGridWorkspacePot::runShutdownTasks)
                if (Rune.WIDGET_IMAGE_CACHE) {
                    registerBroadcast()
                }
                // drop(1) skips the first emitted value, so the view only reacts to later changes
                // of page edit visibility.
                pageEditVisibility
                    .drop(1)
                    .onEach { binding.freeGridWorkspacePotView.updatePageEditVisibility(it) }
                    .launchIn(honeyPotScope)

                cellLayoutScale
                    .onEach { scale ->
                        pageReorder.updateCellLayoutScale(scale)
                    }
                    .launchIn(honeyPotScope)

                removePageWithRank.onEach { rank ->
                    removePageView(rank, binding.freeGridFastRecyclerView)
                }.launchIn(honeyPotScope)
                currentCellLayoutSize
                    .onEach {
                        updateCellLayoutSize(it)
                        // The window bounds depend on the cell layout size, so they are recomputed
                        // on every size change.
                        setWindowBounds()
                    }
                    .launchIn(honeyPotScope)
                setConfigWaitingItem(freeGridSharedViewModel.configWaitingItem)
                setConfigTargetItem(freeGridSharedViewModel.configTargetItem)
            }

            commonItemStyle
                .onEach { updateItemStyle(it) }
                .launchIn(honeyPotScope)
            layoutStyleInfo
                .onEach {
                    updateLayoutStyleInfo(it)
                    // Qualified so the pot's own updateLayoutStyle runs after the view model has
                    // taken the new info, not the with-receiver's.
                    this@FreeGridWorkspacePot.updateLayoutStyle()
                }
                .launchIn(honeyPotScope)

            commonStyleOption
                .onEach {
                    updateStyleOption(it)
                    this@FreeGridWorkspacePot.updateLayoutStyle()
                }
                .launchIn(honeyPotScope)

            pageSpacing
                .onEach { binding.freeGridFastRecyclerView.setPageSpacing(it) }
                .launchIn(honeyPotScope)

            appWidgetHost.providerChangeFlow
                .onEach { onProviderChanged(binding.freeGridFastRecyclerView) }
                .launchIn(honeyPotScope)
        }
        binding.viewModel = freeGridViewModel

        binding.freeGridWorkspacePotView.setup(
            freeGridViewModel,
            navigationModeSource
        )

        handleFolderIconCacheDirtyPackage()

        binding.freeGridPIVModel = setUpWorkspacePIVModel()
        binding.freeGridFastRecyclerView.setPiViewModel(
            freeGridPageIndicatorViewModel
        )
        freeGridPageIndicatorViewModel.loading
            .onEach { binding.freeGridFastRecyclerView.setLoading(it) }
            .launchIn(honeyPotScope)
        // Injection runs on the recycler view before it starts observing page moves for this pot.
        binding.freeGridFastRecyclerView.also {
            initInjection(it)
        }.observePageMoved(this)

        freeGridFastRecyclerView = binding.freeGridFastRecyclerView.also {
            it.setAdapter(workspaceFastRecyclerViewAdapter)
        }
        // A preview gets no page reordering, so the binding receives null and no reorder callback
        // is set.
        val pageReorder: PageReorder? =
            if (!isPreview) {
                this.pageReorder
            } else {
                null
            }
        pageReorder?.setNotifyPageReorder(this::onPageReordered)
        binding.pageReorder = pageReorder
        setWindowBounds()
        bindRemainedViews(binding)
        bindViews(binding)
        initUserUnlockedEvent()
        // The font colour follows darkFont in both preview and normal mode; the bar colours below
        // are only tracked outside preview.
        whiteBgColorUpdater.darkFont.onEach {
            info(" get white bg flag darkFont=${it}")
            onWhiteBgChanged(1)
        }.launchIn(honeyPotScope)
        if (!isPreview) {
            whiteBgColorUpdater.darkStatusBar.onEach {
                info("get white bg flag darkStatusBar=${it}")
                onWhiteBgChanged(2)
            }.launchIn(honeyPotScope)
            whiteBgColorUpdater.darkNavigationBar.onEach {
                info("get white bg flag darkNavigationBar=${it}")
                onWhiteBgChanged(3)
            }.launchIn(honeyPotScope)
            setOpenFolderFlow()
            setLocatedAppFlow()
            setCreateFolderEventHandler()
            setMultiSelectMode(binding)
            updateSelectedItems()
        }
        // Set last so the data binding observes the view models with the pot's lifecycle once
        // every binding variable is in place.
        binding.apply {
            lifecycleOwner = this@FreeGridWorkspacePot
        }
        return binding.root
    }

}
