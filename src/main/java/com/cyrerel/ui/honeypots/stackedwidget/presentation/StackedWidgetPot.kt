/*
 * createView wires the view model and binds the pages. onViewCreated then subscribes to the view
 * model's LiveData and to the flows that add widgets. State changes are forwarded to the view
 * model by every stack. Only the stack named in the shared view model shows the edit pager, on
 * entering StackedWidgetEdit, and removes it on leaving both edit states. The edit pager's drag
 * operator reports drag-out results back through handleDropForDragOutItem and
 * handleDropCancelForDragOutItem.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayoutMediator
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.context.isRtl
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.interfaces.widget.TemplateSpanManager
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.ActivityResultInfo
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.AddToStackedWidgetEventData
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.StackedWidgetCallback
import com.cyrerel.sdk.source.entity.StackedWidgetOption
import com.cyrerel.ui.common.CellLayoutInfo
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.PageIndicatorViewModel
import com.cyrerel.ui.common.data.StackedWidgetSpanOption
import com.cyrerel.ui.common.util.GridController
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostHolder
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.honeypots.stackedwidget.databinding.StackedWidgetContainerBinding
import com.cyrerel.ui.honeypots.stackedwidget.databinding.StackedWidgetEditContainerBinding
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetSharedViewModel
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel
import dagger.hilt.EntryPoints
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The stacked widget honey: several widgets in one cell that the user swipes between, and, while
 * HomeScreen.StackedWidgetEdit is open for this stack, the edit pager over the root honey's view
 * (on its parent, which the workspace's fade in that state does not touch).
 * The free grid creates it with a StackedWidgetCallback, a StackedWidgetOption and optionally a
 * StackedWidgetSpanOption in HoneyData.data; HoneyData.id is the stack's item id.
 */
class StackedWidgetPot @Inject constructor(
    context: Context,
    private val honeySharedData: HoneySharedData,
    private val appWidgetHostHolder: HoneyAppWidgetHostHolder,
    private val widgetSizeUtil: WidgetSizeUtil,
    private val preferenceDataSource: PreferenceDataSource,
    private val vibratorUtil: VibratorUtil,
    private val commonSettingsDataSource: CommonSettingsDataSource,
    private val gridController: GridController,
    private val templateSpanManager: TemplateSpanManager,
    val whiteBgColorUpdater: WhiteBgColorUpdater,
) : HoneyPot(context), LogTag {

    override val TAG = "StackedWidgetPot"

    /** This stack's own view model, in the pot's store. */
    val stackedWidgetViewModel: StackedWidgetViewModel by ViewModelLazy(
        StackedWidgetViewModel::class, ViewModelStoreProvider(this), ViewModelProviderFactoryProvider(this)
    )

    /** Shared by every stack under the same root: which stack has its edit open. */
    private val sharedViewModel: StackedWidgetSharedViewModel by ViewModelLazy(
        StackedWidgetSharedViewModel::class, HoneyPotViewModelStoreProvider(this), HoneyPotViewModelFactoryProvider(this)
    )

    /**
     * Both are set in createView and used by onViewCreated and every state change, so nothing may
     * reach them before createView.
     */
    private lateinit var binding: StackedWidgetContainerBinding
    private lateinit var adapter: StackedWidgetAdapter
    /**
     * These three are non-null only while the edit pager is shown. showEditContainer sets them
     * together, and hideEditContainer clears them together.
     */
    private var editBinding: StackedWidgetEditContainerBinding? = null
    private var editAdapter: StackedWidgetEditAdapter? = null
    private var editDragOperator: StackedWidgetEditDragOperator? = null

    /**
     * The holder is read on every access, so each use gets the host that is current at that
     * moment.
     */
    private val appWidgetHost get() = appWidgetHostHolder.currentHost

    /**
     * Stacks under the same root read the same editOpenId, so at most one of them is true.
     */
    private val isEditOwner get() = sharedViewModel.editOpenId == stackedWidgetViewModel.stackedWidgetId

    override fun createView(): View {
        val vm = stackedWidgetViewModel
        vm.parentHoneyPot = this
        vm.gridController = gridController
        vm.appWidgetHost = appWidgetHost
        // A new flow is created with each view, and onViewCreated collects it.
        vm.addItemToStackedWidgetFlow = MutableSharedFlow()
        vm.setUpWidgetConfigurationRunnable(StartWidgetConfigActivityFunction(this))

        // When data is null, no callback or option is found, and initStackedWidgetItem is never
        // called.
        val data = honeyData.data.orEmpty()
        data.filterIsInstance<StackedWidgetCallback>().firstOrNull()?.let { vm.stackedWidgetCallback = it }
        // Only the first option is used. The span option is optional and is passed as null when
        // absent.
        data.filterIsInstance<StackedWidgetOption>().firstOrNull()?.let { option ->
            vm.spannableStyle = option.spannableStyle
            vm.initStackedWidgetItem(honeyData.id, option, data.filterIsInstance<StackedWidgetSpanOption>().firstOrNull())
        }
        vm.updateLayoutStyle(context)
        vm.stackedWidgetId = honeyData.id
        info("createView id=${honeyData.id}")

        binding = StackedWidgetContainerBinding.inflate(layoutInflater)
        binding.vm = vm
        binding.setPIVModel(EntryPoints.get(context.getHomeAppContext(), CyreRelComponentEntryPoint::class.java).run {
            PageIndicatorViewModel(deviceStatusSource, coverSyncHelper, honeyScreenManager, cyreRelScope)
        })
        // This lets the binding's LiveData expressions follow the pot's lifecycle.
        binding.lifecycleOwner = this
        adapter = StackedWidgetAdapter(context, appWidgetHost, widgetSizeUtil, vm, this, AdapterSizeProvider(binding))
        binding.stackedWidgetContent.viewModel = vm
        // The adapter is cast to the RecyclerView.ViewHolder form that FastRecyclerView's adapter
        // property takes.
        @Suppress("UNCHECKED_CAST")
        binding.stackedWidgetContent.adapter =
            adapter as FastRecyclerView.FastRecyclerViewAdapter<RecyclerView.ViewHolder>
        return binding.root
    }

    /** The page it sits on hands in its cell layout size and grid as a bundle; the stack keeps its own id and data. */
    override fun updateData(honeyData: HoneyData) {
        // super.updateData returns Unit, so without a bundle the base handling runs and the
        // function ends there.
        val bundle = honeyData.bundleData ?: return super.updateData(honeyData)
        @Suppress("DEPRECATION")
        val info = CellLayoutInfo(
            bundle.getParcelable(CellLayoutInfo.SIZE), bundle.getParcelable(CellLayoutInfo.GRID),
            bundle.getBoolean(CellLayoutInfo.CHANGED_SPAN)
        )
        stackedWidgetViewModel.cellLayoutInfo = info
        // An open edit pager gets the same cell layout info as the stack, so both lay out against
        // one grid.
        editAdapter?.updateCellLayoutInfo(info)
    }

    override fun onViewCreated() {
        val vm = stackedWidgetViewModel
        // The pages are filled only once loading is done and the item exists.
        vm.loaded.observe(this, FunctionObserver { loaded ->
            val item = vm.stackedWidgetItem
            if (loaded && item != null) {
                adapter.setItemList(vm.childItems, item)
                binding.stackedWidgetContent.setCurrentPage(item.currentPage) // the page the stack was left on
            }
        })
        // After a child is removed, the stack's pages are rebound to the remaining children.
        vm.childItemRemoved.observe(this, FunctionObserver { removed ->
            if (removed) bindChildItems()
        })
        // Only the edit pager is refreshed here, and only while it is open.
        vm.editUpdate.observe(this, FunctionObserver { update ->
            if (update) editAdapter?.setItemList(vm.childItems, vm.stackedWidgetItem)
        })
        vm.updateDarkFont(WhiteBgColorLabelStyleAction(this))
        // Widgets emitted into the flow are appended at the end. For example, with 3 children the
        // new widget gets rank 3.
        vm.addItemToStackedWidgetFlow.onEach { item: BaseItem ->
            vm.addWidget(item, vm.childItems.size)
        }.launchIn(honeyPotScope)
        // getEvent may give null, and then no subscription is made. Events for other stacks are
        // dropped by the id check.
        honeySharedData.getEvent<AddToStackedWidgetEventData>("AddToStackedWidget")?.onEach { event ->
            if (event.id != vm.stackedWidgetId) return@onEach
            vm.addWidget(event.view, event.widgetItem, vm.childItems.size)
            if (event.shouldOpenEdit) {
                // editOpenId is set first, so isEditOwner is already true for the state change
                // that follows. In that branch the pages are rebound when edit closes, in
                // doOnStateChangeEnd.
                sharedViewModel.editOpenId = vm.stackedWidgetId
                vm.gotoStackedWidgetEditState(false)
            } else {
                bindChildItems()
            }
        }?.launchIn(honeyPotScope)
    }

    /** Starts the widget's configuration activity if it has one; true while its result is awaited. */
    fun startWidgetConfigActivity(id: Int): Boolean =
        appWidgetHost.startConfigActivityIfNeeded(context.getHomeContext(), id, REQUEST_CONFIGURE_WIDGET)

    /** A widget dragged out of the stack was dropped elsewhere: a stack left with one widget goes. */
    fun handleDropForDragOutItem() {
        val vm = stackedWidgetViewModel
        // The stack is removed only when the view model says it is needed.
        if (vm.isStackedWidgetRemoveNeeded()) vm.removeStackedWidget()
    }

    /** The drag-out was cancelled: the popped widget goes back to its rank. */
    fun handleDropCancelForDragOutItem() {
        stackedWidgetViewModel.pushPoppedWidget()
    }

    override fun doOnStateChangeStart(honeyState: HoneyState, globalDuration: Long, isReapplyState: Boolean) {
        super.doOnStateChangeStart(honeyState, globalDuration, isReapplyState)
        // Stacks that do not own the edit state neither show the pager nor report a state start.
        if (!isEditOwner) return
        if (honeyState == HomeScreen.StackedWidgetEdit) {
            showEditContainer()
            stackedWidgetViewModel.changeHoneyStateStart(true)
        } else if (honeyState != HomeScreen.EditStackWidgetList) {
            stackedWidgetViewModel.changeHoneyStateStart(false)
        }
    }

    override fun changeState(honeyState: HoneyState, progress: Float) {
        // Progress is forwarded by every stack, owner or not.
        stackedWidgetViewModel.changeHoneyStateWithProgress(honeyState, progress)
    }

    override fun doOnStateChangeEnd(honeyState: HoneyState) {
        super.doOnStateChangeEnd(honeyState)
        stackedWidgetViewModel.changeHoneyStateEnd(honeyState)
        // Every stack's pages learn the final state. The edit adapter learns it only while it
        // exists.
        adapter.updateHoneyState(honeyState)
        editAdapter?.updateHoneyState(honeyState)
        // Leaving both edit states removes the pager, rebinds the stack's pages to the current
        // children, and clears the shared owner, so no stack owns the edit state afterwards.
        if (isEditOwner && honeyState != HomeScreen.StackedWidgetEdit && honeyState != HomeScreen.EditStackWidgetList) {
            hideEditContainer()
            bindChildItems()
            sharedViewModel.clear()
        }
    }

    override fun handleActivityResult(activityResultInfo: ActivityResultInfo) {
        stackedWidgetViewModel.onActivityResult(activityResultInfo)
    }

    override fun onDestroy() {
        // The edit pager sits on a parent this pot does not own, so it is removed here before
        // destroy, or it would stay there.
        hideEditContainer()
        super.onDestroy()
    }

    private fun showEditContainer() {
        // A re-applied state start does not inflate a second pager.
        if (editBinding != null) return
        // If the root is not a HoneyPot, or its view has no ViewGroup parent, no pager is shown,
        // but changeHoneyStateStart(true) still runs.
        val overlay = (root as? HoneyPot)?.view?.parent as? ViewGroup ?: return
        val vm = stackedWidgetViewModel
        // The pager is inflated unattached and added only after the adapter, indicator and drag
        // operator are wired.
        val edit = StackedWidgetEditContainerBinding.inflate(layoutInflater, overlay, false)
        edit.vm = vm
        edit.lifecycleOwner = this
        val editAdapter = StackedWidgetEditAdapter(context, this, appWidgetHost, widgetSizeUtil, vm, vibratorUtil)
        // Cell layout info that arrived before edit opened is handed over now. Later updates come
        // through updateData.
        vm.cellLayoutInfo?.let(editAdapter::updateCellLayoutInfo)
        val dragOperator = StackedWidgetEditDragOperator(
            edit.stackedWidgetEditContainer, edit.stackedWidgetEditViewPager, edit.stackedWidgetEditPageIndicator,
            honeyPotScope, honeyScreenManager, honeySharedData, vm, context.isRtl(),
            HandleDropCancelForDragOutItemAction(this), HandleDropForDragOutItemAction(this)
        )
        // The drag operator is set before the items and before the pager gets the adapter.
        editAdapter.setDrag(dragOperator)
        editAdapter.setItemList(vm.childItems, vm.stackedWidgetItem)
        edit.stackedWidgetEditViewPager.adapter = editAdapter
        // The tab configurer is empty, so each tab is only a page dot with no text or icon.
        TabLayoutMediator(edit.stackedWidgetEditPageIndicator, edit.stackedWidgetEditViewPager) { _, _ -> }.attach()
        edit.stackedWidgetEditViewPager.registerOnPageChangeCallback(
            EditPageIndicatorPageChangeCallback(edit, dragOperator, this, editAdapter)
        )
        // The fields are stored only after the view is added, so a failed early return leaves them
        // null.
        overlay.addView(edit.root)
        editBinding = edit
        this.editAdapter = editAdapter
        editDragOperator = dragOperator
    }

    /** The stack's pages show the view model's children again (each widget view taken from where it sat). */
    private fun bindChildItems() {
        // This does nothing until the view model has an item.
        stackedWidgetViewModel.stackedWidgetItem?.let { adapter.setItemList(stackedWidgetViewModel.childItems, it) }
    }

    private fun hideEditContainer() {
        // The view is removed from whatever parent it has. With no binding, only the fields are
        // cleared.
        editBinding?.let { (it.root.parent as? ViewGroup)?.removeView(it.root) }
        editBinding = null
        editAdapter = null
        editDragOperator = null
    }

    companion object {
        /** The request code StackedWidgetViewModel.onActivityResult handles. */
        private const val REQUEST_CONFIGURE_WIDGET = 5
    }
}
