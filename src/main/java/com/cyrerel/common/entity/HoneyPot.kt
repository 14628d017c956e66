/*
 * Holds the child Honey objects of one UI node, creates them through the injected factory, passes
 * state changes and window-bound updates down to them, and tears them down with the node. The view
 * is built on first read through createView and onViewCreated. When the root has drawing
 * monitoring enabled, the inner HoneyDrawingMonitor waits for this pot's view to draw and for
 * every child's drawingFinishingState to be true before reporting the pot as drawn. App-icon
 * children can go back to the factory pool, but only when icon caching is on, which onCreate
 * decides from the root screen.
 */
package com.cyrerel.common.entity

import android.app.Activity
import android.content.Context
import android.graphics.PointF
import android.os.Trace
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import com.cyrerel.common.R
import com.cyrerel.common.ViewDrawingMonitor
import com.cyrerel.common.context.getInversionGrid
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.HoneyComponent
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.qualifier.UiLifeCycle
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.AccessibilityUtils
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.universalswitch.UniversalSwitchOperable
import com.cyrerel.common.utils.callOnCancellation
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.common.utils.removeView
import com.cyrerel.sdk.ActivityResultInfo
import com.cyrerel.sdk.BackgroundManager
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneyData
import com.cyrerel.sdk.HoneyFactory
import com.cyrerel.sdk.HoneyInfo
import com.cyrerel.sdk.HoneyPositionData
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneyType
import java.io.PrintWriter
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * A container of [Honey]
 */
abstract class HoneyPot(
    open val context: Context,
    retainViewModel: ViewModelRetainPolicy = ViewModelRetainPolicy.HONEY_POT
) : HoneyUIComponent(retainViewModel), Honey, LogTag {

    override val TAG = "HoneyPot"

    @Inject
    lateinit var honeyInfo: HoneyInfo

    @Inject
    lateinit var cyreRelInfo: CyreRelInfo

    @Inject
    lateinit var honeyData: HoneyData

    /**
     * Read-only view of _honeys; children enter only through createHoney and leave through
     * removeHoney, clearHoney or clearHoneys.
     */
    val honeys: List<Honey>
        get() = _honeys

    private val _honeys = mutableListOf<Honey>()

    var rootView: View? = null

    var hiltComponent: HoneyComponent? = null

    var daggerComponent: Any? = null

    @Inject
    lateinit var honeyGeneratedComponentManager:
        HoneyGeneratedComponentManager<CyreRelComponent>

    @Inject
    lateinit var honeyFactory: HoneyFactory

    @Inject
    lateinit var honeyPotScope: CoroutineScope

    @Inject
    lateinit var honeyScreenManager: HoneyScreenManager

    @Inject
    lateinit var accessibilityUtils: AccessibilityUtils

    @Inject
    lateinit var backgroundManager: BackgroundManager

    /**
     * Non-null only from view creation until finishSelfDrawing or cancelDrawingMonitor clears it.
     */
    private var honeyDrawingMonitor: HoneyDrawingMonitor? = null
    /**
     * Returned by isRunningDrawingMonitor; the view getter checks the root's value of this flag,
     * and finishSelfDrawing resets it to false.
     */
    private var isHoneyDrawingMonitor = false
    /**
     * Notifies the drawing finished of child [Honey]
     */
    private val _isChildrenDrawn: MutableStateFlow<Boolean> = MutableStateFlow(true)
    /**
     * Starts true, so a pot that never runs a monitor reports itself drawn; a monitor's ready sets
     * it false until finishSelfDrawing emits true.
     */
    override val drawingFinishingState: StateFlow<Boolean> = _isChildrenDrawn.asStateFlow()

    @UiLifeCycle
    @Inject
    lateinit var uiLifecycleProvider: Provider<Lifecycle>
    /**
     * Kept so that observeUiLifecycle can cancel the job from the previous registration before
     * adding a new observer.
     */
    private var uiLifecycleJob: Job? = null

    /**
     * Decides whether app-icon children are taken from and returned to the factory pool; onCreate
     * sets it from the root screen.
     */
    open var enableIconCache = false

    open val layoutInflater: LayoutInflater
        get() = LayoutInflater.from(context)

    val inversionGrid: Boolean
        get() = context.getInversionGrid()

    var hasChangedToNormalWhileHomeIsNotShown = false

    override val type: String
        get() = honeyInfo.type

    override val parent: Honey?
        get() = honeyInfo.parentHoney

    /**
     * When true, the pot is not registered with honeyScreenManager and never obtains or recycles
     * pooled icons.
     */
    open var standAlone = false

    override fun setStandAlone() {
        standAlone = true
    }

    override val view: View
        get() {
            // Built once; later reads return the cached rootView until onDestroy sets it to null,
            // after which the next read builds a new view.
            if (rootView == null) {
                rootView = try {
                    Trace.beginSection("$TAG : createView")
                    createView()
                } finally {
                    Trace.endSection()
                }
                // A monitor is created only if the root has monitoring on and this pot has a view
                // to watch; it starts after onViewCreated, so children added there are included in
                // the check.
                if (root.isRunningDrawingMonitor() && getMonitoringView() != null) {
                    honeyDrawingMonitor = HoneyDrawingMonitor()
                }

                try {
                    Trace.beginSection("$TAG : onViewCreated")
                    onViewCreated()
                } finally {
                    Trace.endSection()
                }
                honeyDrawingMonitor?.ready()
            }

            return rootView ?: throw IllegalStateException(
                "$TAG RootView is not created")
        }

    override fun updateData(honeyData: HoneyData) {
        this.honeyData = honeyData
    }

    override fun updateHoneyInfo(honeyInfo: HoneyInfo) {
        this.honeyInfo = honeyInfo
    }

    override fun doOnStateChangeStart(
        honeyState: HoneyState,
        globalDuration: Long,
        isReapplyState: Boolean
    ) {
        // A child that is itself a HoneyPot passes the call on to its own children the same way.
        honeys.forEach { it.doOnStateChangeStart(honeyState, globalDuration, isReapplyState) }
    }

    override fun doOnStateChangeEnd(honeyState: HoneyState) {
        honeys.forEach { it.doOnStateChangeEnd(honeyState) }
    }

    fun contains(honey: Honey): Boolean {
        return _honeys.contains(honey)
    }

    private fun addHoney(honey: Honey) = _honeys.add(honey)

    /**
     * The child's view is removed from rootView even if the child is not in the list; the return
     * value tells whether it was in the list.
     */
    fun removeHoney(honey: Honey, recycle: Boolean = false, destroyHoney: Boolean = true): Boolean {
        rootView?.let {
            it.removeView(honey.view)
        }
        // recycleHoney may still skip pooling, for example when the child is not an app icon.
        if (recycle) {
            recycleHoney(honey)
        }
        if (destroyHoney) {
            honey.onDestroy()
        }
        return _honeys.remove(honey)
    }

    open fun onViewCreated() {}

    abstract fun createView(): View

    /**
     * A null lifecycle from the provider adds nothing and leaves uiLifecycleJob null; otherwise
     * removal of the observer is tied to honeyPotScope through callOnCancellation.
     */
    fun observeUiLifecycle(observer: UiLifecycleObserver) {
        uiLifecycleJob?.cancel()
        uiLifecycleJob = uiLifecycleProvider.get()?.let { lifecycle ->
            lifecycle.addObserver(observer)
            honeyPotScope.callOnCancellation {
                lifecycle.removeObserver(observer)
            }
        }
    }

    override fun onCreate() {
        info("onCreate - honey=$this ($cyreRelInfo)" +
                "  honeyScope=$honeyPotScope")
        if (this is HoneyScreen && !standAlone) {
            honeyScreenManager.registerScreen(this)
        }

        // Example: a pot whose root is the HOME or APPS screen gets enableIconCache = true, and
        // any other screen name gives false; if the root is not a HoneyScreen, the value is left
        // as it was.
        val rootHoney = root
        if (rootHoney is HoneyScreen) {
            enableIconCache = when (rootHoney.name) {
                HoneyScreen.Name.APPS -> true
                HoneyScreen.Name.HOME -> true
                else -> false
            }
        }
    }

    open fun refresh(refreshType: Int) {}

    /**
     * Each child is offered to the pool and then destroyed. The list is emptied once after the
     * loop, because removing from _honeys inside forEach would throw
     * ConcurrentModificationException.
     */
    fun clearHoneys() {
        try {
            Trace.beginSection("clearHoneys honey=$this")
            _honeys.forEach { honey ->
                recycleHoney(honey)
                honey.onDestroy()
            }
            _honeys.clear()
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Matches by equality and does nothing if honey is not a child; unlike removeHoney, it does
     * not detach the view from rootView.
     */
    fun clearHoney(honey: Honey) {
        try {
            Trace.beginSection("clearHoney honey=$this")
            _honeys.find { it == honey }?.let {
                recycleHoney(it)
                it.onDestroy()
                _honeys.remove(it)
            }
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Pools a child only when all of these hold: caching is on, the child type is APPICON, the pot
     * is not standalone and the context is an Activity. For example, a standalone pot's icons are
     * destroyed without going back to the pool.
     */
    private fun recycleHoney(honey: Honey) {
        if (!enableIconCache || honey.type != HoneyType.APPICON.type ||
           standAlone || context !is Activity) return
        clearHoneyView(honey)
        honeyFactory.recycle(honey)
    }
    /**
     * Runs before clearHoneys in onDestroy, so the factory learns which child held accessibility
     * focus while the children still exist.
     */
    private fun checkAccessibilityFocus() {
        _honeys.forEach { honey ->
            if (honey.view.isAccessibilityFocused) {
                honeyFactory.setA11yFocusedHoney(honey)
                info("accessibility focused honey = $honey")
            }
        }
    }

    /**
     * Resets what a pooled icon view may carry, so an obtained view starts with default tag,
     * transforms, listeners, layout params, visibility and accessibility settings.
     */
    private fun clearHoneyView(honey: Honey) {
        val view = honey.view
        view.tag = null
        view.alpha = 1f
        view.scaleX = 1.0f
        view.scaleY = 1.0f
        view.isClickable = true
        view.isLongClickable = true
        view.isEnabled = true
        view.setOnClickListener(null)
        view.setOnLongClickListener(null)
        view.setOnTouchListener(null)
        view.setOnKeyListener(null)
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        view.visibility = View.VISIBLE
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        (view as? IconView)?.clear()
        (view as? UniversalSwitchOperable)?.universalSwitchInfo = null
    }

    override fun onDestroy() {
        info("onDestroy honey=$this ($cyreRelInfo)")
        try {
            Trace.beginSection("HoneyUIComponent onDestroy")
            super<HoneyUIComponent>.onDestroy()
        } finally {
            Trace.endSection()
        }
        if (this is HoneyScreen && !standAlone) {
            honeyScreenManager.unRegisterScreen(this)
        }

        // Teardown order: stop the drawing monitor, record the focused child, recycle and destroy
        // the children, detach the view and cancel its view-scope children, then cancel the pot's
        // own scope last.
        cancelDrawingMonitor()
        if (accessibilityUtils.isAccessibilityEnabled){
            checkAccessibilityFocus()
        }
        clearHoneys()
        rootView?.removeFromParent()
        (rootView?.getTag(R.id.view_scope) as? CoroutineScope)?.apply {
            coroutineContext.cancelChildren()
            rootView?.setTag(R.id.view_scope, null)
        }
        rootView = null
        honeyPotScope.cancel()
    }

    /**
     * Only children that are themselves HoneyPot match; plain Honey children of the same type are
     * ignored, and getChild likewise returns the first such pot or null.
     */
    fun hasChild(type: String) = _honeys.any { it is HoneyPot && it.honeyInfo.type == type }

    fun getChild(type: String) = _honeys.firstOrNull { (it is HoneyPot && it.honeyInfo.type == type) }

    override fun isRunningDrawingMonitor(): Boolean {
        return isHoneyDrawingMonitor
    }

    override fun setEnableDrawingMonitor() {
        isHoneyDrawingMonitor = true
    }

    /**
     * Only child pots receive the call; other children are skipped.
     */
    override fun onUpdateWindowBounds() {
        honeys.filterIsInstance<HoneyPot>().forEach { honeyPot ->
            honeyPot.onUpdateWindowBounds()
        }
    }

    /**
     * immediately is passed through to the monitor's destroy and from there to
     * viewDrawingMonitor.unRegister.
     */
    fun cancelDrawingMonitor(immediately: Boolean = false) {
        honeyDrawingMonitor?.destroy(immediately)
        honeyDrawingMonitor = null
    }

    open fun showProgress(progress: Float) {

    }

    open fun isTapVacantCellEvent(downPosition: PointF) = true

    open fun hideProgress(progress: Float) {

    }

    fun createHoney(
        packageName: String? = null,
        type: String,
        subPriority: Int = -1,
        data: List<Any>? = null,
        enableRecycle: Boolean = true,
    ): Honey {
        // The new child is always added to this pot. Example: type APPICON, with caching on, a pot
        // that is not standalone and enableRecycle true, goes through obtain; if enableRecycle is
        // false or the type is anything else, create is used.
        return if (!enableIconCache || type != HoneyType.APPICON.type ||
            standAlone || !enableRecycle) {
            honeyFactory.create(HoneyInfo(this, packageName, type),
                HoneyData(subPriority, data), context)
        } else {
            honeyFactory.obtain(HoneyInfo(this, packageName, type),
                HoneyData(subPriority, data), context)
        }.also {
            addHoney(it)
        }
    }

    open fun layoutHoney(
        refPackageName: String?,
        honeyType: String,
        honeyActionType: Int,
        positionData: HoneyPositionData
    ) {
    }

    open fun dump(prefix: String, writer: PrintWriter, isApprovalDump: Boolean) {}
    open fun setTouchListener(event: (MotionEvent) -> Unit) {}
    open fun getScrollableStatus(touchPoint: PointF): Int = 0

    open fun isChildPotScrolling(): Boolean {
        return false
    }

    protected open fun getMonitoringView(): View? = null

    /**
     * Inner class that shares the pot's _isChildrenDrawn, honeyPotScope and honeys. It completes
     * only after the watched view has drawn and every child drawing state is true.
     */
    inner class HoneyDrawingMonitor {
        var viewDrawingMonitor = ViewDrawingMonitor()
        private var drawMonitorJob: Job? = null
        var selfDrawn = false

        fun ready() {
            info("HoneyDrawingMonitor.ready() drawMonitorJob =  ${drawMonitorJob ?: "null"}, ")
            // A second call while the job exists does nothing.
            if (drawMonitorJob != null) return
            _isChildrenDrawn.value = false
            selfDrawn = false
            // Each child flow is collected in its own coroutine, so any change in a child re-runs
            // the check; with no children the check runs once and returns early until the view has
            // drawn.
            drawMonitorJob = honeyPotScope.launch {
                val flows = getDrawingFinishedStateList()
                if (flows.isEmpty()) {
                    info("HoneyDrawingMonitor.ready():child is empty ")
                    finishSelfDrawing()
                } else {
                    flows.forEach { stateFlow ->
                        launch {
                            stateFlow
                                .collect {
                                    finishSelfDrawing()
                                }
                        }
                    }
                }
            }

            // The draw callback is the only place selfDrawn becomes true; it then re-runs the
            // check and stops listening.
            getMonitoringView()?.let { monitoringView ->
                viewDrawingMonitor.register(monitoringView) {
                    info("HoneyDrawingMonitor.ready() draw is called. ")
                    selfDrawn = true
                    finishSelfDrawing()
                    viewDrawingMonitor.unRegister()
                }
            }
        }

        fun finishSelfDrawing() {
            if (!selfDrawn) return
            val list = getDrawingFinishedStateList()
            // Example: child states [true, false] log each value and keep waiting; [true, true] or
            // no children at all let the monitor finish.
            if (list.isNotEmpty() && list.all { it.value }.not()) {
                list.forEach {
                    info("HoneyDrawingMonitor.finishSelfDrawing() not yet. v=${it.value}")
                }
                return
            }

            info("HoneyDrawingMonitor.finishSelfDrawing")
            // tryEmit on a MutableStateFlow always succeeds, so the value becomes true.
            _isChildrenDrawn.tryEmit(true)
            drawMonitorJob?.cancel()
            drawMonitorJob = null
            // The monitor removes itself from the pot and clears the flag, so
            // isRunningDrawingMonitor returns false afterwards.
            honeyDrawingMonitor = null
            isHoneyDrawingMonitor = false
        }

        /**
         * Children whose drawingFinishingState is null are left out of the check.
         */
        private fun getDrawingFinishedStateList() =
            honeys.mapNotNull { it.drawingFinishingState }

        /**
         * Unlike finishSelfDrawing, this leaves the pot's drawing state false and does not clear
         * honeyDrawingMonitor; cancelDrawingMonitor does that.
         */
        fun destroy(immediately: Boolean = false) {
            info("HoneyDrawingMonitor.destroy()")
            _isChildrenDrawn.value = false
            drawMonitorJob?.cancel()
            drawMonitorJob = null
            viewDrawingMonitor.unRegister(immediately)
        }
    }

    open fun invokeSkipScroll() {}

    open fun handleActivityResult(activityResultInfo: ActivityResultInfo) {
    }
}

/**
 * View models kept in this pot's own store, so they live as long as the pot.
 */
inline fun <reified VM : ViewModel> HoneyPot.viewModels(): Lazy<VM> {
    return ViewModelLazy(
        VM::class,
        { viewModelStore },
        { viewModelFactory }
    )
}

/**
 * Keeps the view model in spaceViewModelStoreOwner's store instead of this pot's own store.
 */
inline fun <reified VM : ViewModel> HoneyPot.spaceRetainedViewModels(): Lazy<VM> {
    return ViewModelLazy(
        VM::class,
        { spaceViewModelStoreOwner.viewModelStore },
        { viewModelFactory }
    )
}

/**
 * Uses the root's store when the root is a HoneyUIComponent, so pots under the same root get the
 * same instance; otherwise it falls back to the space store.
 */
inline fun <reified VM : ViewModel> HoneyPot.screenRetainedViewModels(): Lazy<VM> {
    return ViewModelLazy(
        VM::class,
        { (root as? HoneyUIComponent)?.viewModelStore ?: spaceViewModelStoreOwner.viewModelStore },
        { viewModelFactory }
    )
}
