/*
 * Models one entry in a quick-option popup: an icon and label resource bound to the popup's anchor
 * item, plus a click handler that records an event log. Each concrete option pairs a subclass with
 * a Factory, whose isSupported decides whether the entry is offered and whose getOption builds it.
 * Subclasses set the logging detail before calling super.onClick, because the base class sends
 * whatever detail is current at click time. The close callback is assigned from outside after
 * construction. editEnableCheckAndShow lets an option refuse an edit when the layout is locked or
 * editing is disabled.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.ui.common.util.EditDisableToast
import com.cyrerel.ui.common.util.EditLockPopup
import dagger.hilt.EntryPoints
import kotlinx.coroutines.CoroutineScope

open class GlobalOption(
    private val iconRes: Int,
    open val labelRes: Int,
    protected val itemInfo: PopupAnchorInfo,
    protected val context: Context,
    protected val honeyPot: HoneyPot
) : View.OnClickListener {

    /**
     * isSupported is meant to be checked before getOption creates an instance; cyreRelInfo
     * defaults to null for callers that have none.
     */
    interface Factory {
        fun isSupported(
            context: Context,
            itemInfo: PopupAnchorInfo,
            disableCandidateAppCache: DisableCandidateAppCache,
            cyreRelInfo: CyreRelInfo? = null
        ): Boolean

        fun getOption(
            context: Context,
            anchorView: View?,
            itemInfo: PopupAnchorInfo,
            honeyPot: HoneyPot,
            honeySharedData: HoneySharedData,
            scope: CoroutineScope
        ): GlobalOption
    }

    open val touchListener: View.OnTouchListener? = null
    /**
     * Declared lateinit, so reading it before the popup owner assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var close: () -> Unit

    /**
     * Resolved lazily through the Hilt entry point on the home app context, so the dependency
     * graph is first touched on the first click, not at construction.
     */
    private val saLogging: SALogging by lazy {
        EntryPoints.get(
            context.getHomeAppContext(),
            SingletonEntryPoint::class.java
        ).getSALoggingHelper()
    }
    /**
     * Stays empty unless a subclass calls setSaLoggingDetail, and onClick logs the current value.
     */
    private var saLoggingDetail: String = ""
    fun setSaLoggingDetail(detail: String) { saLoggingDetail = detail }

    override fun onClick(view: View) {
        saLogging.insertEventLog(
            context,
            QuickOptionLoggerHelper.getScreenIdForQuickOptions(honeyPot),
            with(QuickOptionLoggerHelper) { itemInfo.eventIdForGlobalOption },
            stringValue = saLoggingDetail
        )
    }

    fun setIconAndLabel(iconView: ImageView, labelView: TextView?) {
        iconView.setImageResource(iconRes)
        iconView.setColorFilter(
            iconView.resources.getColor(
                com.cyrerel.ui.common.R.color.quick_option_global_option_fg_color
            )
        )
        labelView?.apply {
            // Removes each hyphen-plus-newline pair, so a label written as "Un-\ninstall" is shown
            // as "Uninstall".
            text = resources.getString(labelRes).replace("-\n", "")
        }
    }

    open fun showToastMessage(context: Context, stringResId: Int, title: String?) {
        Toast.makeText(
            context,
            context.getString(stringResId, title),
            Toast.LENGTH_SHORT
        ).show()
    }

    fun isEditDisableMode(): Boolean {
        return EditLockPopup.isEditDisable(honeyPot.view.context)
    }

    /**
     * Returns true only when neither block applies. The lock check runs first and shows its popup,
     * so a locked layout never reaches the disable toast check.
     */
    fun editEnableCheckAndShow(): Boolean {
        if (EditLockPopup.isEditLock(honeyPot.view.context)) {
            showEditLockPopup()
            return false
        }
        if (EditDisableToast.checkAndShow(honeyPot.view.context)) {
            return false
        }
        return true
    }

    /**
     * The default keeps every option enabled; subclasses override this to disable one for specific
     * items.
     */
    open fun isDisableOption(itemInfo: PopupAnchorInfo): Boolean {
        return false
    }

    protected fun showEditLockPopup() {
        // Items docked in the taskbar get a short toast instead of the lock popup, which is
        // otherwise attached to the honeyPot view's root.
        if (itemInfo.isDockedTaskBarChild) {
            Toast.makeText(
                context,
                context.resources.getString(com.cyrerel.ui.common.R.string.home_screen_layout_is_locked),
                Toast.LENGTH_SHORT
            ).show()
        } else {
            EditLockPopup.createAndShow(honeyPot.view.context, honeyPot.view.rootView)
        }
    }
}
