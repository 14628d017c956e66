package com.cyrerel.sdk

import android.view.View
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.ModelItemSupplier
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.transition.CloseTarget
import kotlinx.coroutines.flow.StateFlow

/**
 * An interface for provide view some group behavior
 */
interface Honey : CloseTarget {
    /**
     * @see this view has inflated as container in given info
     */
    val view: View

    /**
     * @see view for container type
     */
    val type: String

    /**
     * @see parent honey object to manage parent group
     */
    val parent: Honey?

    /**
     * @see root honey object to manage child group
     */
    val root: Honey
        get() = run {
            // Resolves to the topmost ancestor by recursing through parent. A Honey without a
            // parent returns itself, so root is never null.
            var root = this
            parent?.root?.let {
                root = it
            }
            root
        }

    /**
     * @see update honey info to swap icon or else layout attribute of last state
     */
    fun updateHoneyInfo(honeyInfo: HoneyInfo)

    /**
     * @see draw external app items view to view group
     */
    fun updateData(honeyData: HoneyData)

    /**
     * @see update external app items view when data has been changed
     */
    fun onDataChanged(doOnEnd: (() -> Unit)?) {}

    /**
     * The hooks below do nothing by default, so an implementation overrides only the events it
     * handles.
     */
    fun onOrientationChanged(orientation: Int) {}

    fun onUiModeUpdated() {}

    /**
     * @see clear view by honey type
     */
    fun clear() {}

    fun onCreate() {}

    /**
     * @see throw honey data
     * @return item data for view group
     */
    fun getData(): HoneyData? = null

    /**
     * @see apply doOnStateChangeStart animation
     */
    fun doOnStateChangeStart(honeyState: HoneyState, globalDuration: Long, isReapplyState: Boolean = false) {}

    /**
     * @see apply doOnStateChangeEnd animation
     */
    fun doOnStateChangeEnd(honeyState: HoneyState) {}
    /**
     * @see apply changeState animation
     */
    fun changeState(honeyState: HoneyState, progress: Float) {}

    /**
     * Paired with notifyOnHide; neither does anything unless overridden.
     */
    fun notifyOnShown() {}

    fun notifyOnHide() {}

    /**
     * @see Notifies about the destroy of [Honey] object
     */
    fun onDestroy() {}

    /**
     * Null by default, meaning no drawing-finish state is exposed. Callers must handle null rather
     * than collect a flow.
     */
    val drawingFinishingState: StateFlow<Boolean>?
    get() = null

    /**
     * By default the monitor is never enabled and isRunningDrawingMonitor always reports false, so
     * override both together.
     */
    fun setEnableDrawingMonitor(){}
    fun isRunningDrawingMonitor(): Boolean{return false}
    fun setStandAlone(){}

    fun onUpdateWindowBounds() {}

    /**
     * Reapply united UI.
     * You can add UIs which change on description, font size, ...
     * Not considered theme, orientation.
     *
     * @see configDiff orientation or theme change
     */
    fun reapplyUI(configDiff: Int = 0) {}

    /**
     * Reapply spannable UI.
     * Reapply labels, icons of apps.
     *
     * @see spannableStyle (label font scale, icon scale, ...)
     */
    fun reapplySpannableUI(spannableStyle: SpannableStyle) {}

    /**
     * Reapply icon UI.
     * Reapply icon UI after change icon when apply theme.
     *
     * @see itemStyle (label font scale, icon scale, ...)
     * @see byHomeUp Default is false. only HomeUp when set true
     */
    fun reapplyIconUI(itemStyle: ItemStyle, byHomeUp: Boolean = false, configDiff: Int = 0) {}

    fun announceForShow() {}
}
