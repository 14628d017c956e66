/*
 * Tells the user that the home screen layout is locked. createAndShow builds a Snackbar whose
 * action opens the settings screen and logs the item concerned, and falls back to a Toast if
 * building fails. The object keeps one shared Snackbar and a shown flag, which its callbacks set
 * and reset and which isShown() reads. With keepPosition, the Snackbar's bottom from its first
 * layout is recorded and later layouts are offset back to it.
 */
package com.cyrerel.ui.common.util

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.core.view.ViewCompat
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.StackedWidgetItem
import com.cyrerel.sdk.source.entity.WidgetItem
import dagger.hilt.EntryPoints

object EditLockPopup : LogTag {
    override val TAG = "EditLockPopup"

    private const val EDIT_LOCK_LOGGING_DETAIL_APP = "1"
    private const val EDIT_LOCK_LOGGING_DETAIL_WIDGET = "2"
    private const val EDIT_LOCK_LOGGING_DETAIL_FOLDER = "3"

    /**
     * Set only by the Snackbar callbacks: true after onShown, false after onDismissed.
     */
    private var isShown = false
    /**
     * Bottom edge in pixels recorded at the Snackbar's first layout; 0 means nothing is recorded
     * yet.
     */
    private var firstBottom = 0
    private var snackBar: Snackbar? = null

    /**
     * Resolves the Hilt singleton entry point from the application context on each call.
     */
    private fun getCommonDataSource(context: Context): CommonSettingsDataSource {
        return EntryPoints.get(
            context.getHomeAppContext(), SingletonEntryPoint::class.java
        ).commonSettingsDataSource
    }

    private fun getSaLogging(context: Context): SALogging {
        return EntryPoints.get(
            context.getHomeAppContext(), SingletonEntryPoint::class.java
        ).getSALoggingHelper()
    }

    fun createAndShow(
        context: Context,
        rootView: View,
        keepPosition: Boolean = false,
        baseItem: BaseItem? = null
    ) {
        info("createAndShow, context = $context")
        // The Snackbar is built with the home context. When createSnackBar returns null, the toast
        // is shown instead and snackBar is set to null.
        snackBar = createSnackBar(context.getHomeContext(), rootView, keepPosition, baseItem)?.apply {
                show()
        } ?: run {
            // The toast is created with the passed context but takes its text from the home
            // context's resources and package.
            Toast.makeText(
                context,
                context.getHomeContext().resources.getString(
                    context.getHomeContext().resources.getIdentifier(
                        "home_screen_layout_is_locked", "string", context.getHomeContext().packageName
                    )
                ), Toast.LENGTH_SHORT).run { show() }
            null
        }
    }

    fun isEditLock(context: Context): Boolean {
        return getCommonDataSource(context).workspaceLock.value
    }

    fun isEditDisable(context: Context): Boolean {
        // True if either the workspace lock setting or blockLandEdit is on.
        return isEditLock(context) || EditDisableToast.isEditDisable(context)
    }

    private fun createSnackBar(context: Context, rootView: View, keepPosition: Boolean,
            loggingItem: BaseItem?): Snackbar? {
        // Any Throwable, such as a resource name that resolves to 0, yields null so that the
        // caller falls back to the toast.
        return try {
            val snackBar = Snackbar.make(context,
                rootView,
                context.getString(getResourceId(context, "home_screen_layout_is_locked", "string")),
                Snackbar.LENGTH_SHORT
            ).addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                override fun onShown(transientBottomBar: Snackbar) {
                    info("snackBar is shown.")
                    isShown = true
                    super.onShown(transientBottomBar)
                }

                override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                    info("snackBar is dismissed.")
                    // Clears the shared reference, so isShown() returns false after dismissal and
                    // the next call starts fresh.
                    EditLockPopup.snackBar = null
                    isShown = false
                    firstBottom = 0
                    super.onDismissed(transientBottomBar, event)
                }
            })

            if (keepPosition) {
                // Keeps the snackbar at the bottom it had on its first layout.
                val snackView = snackBar.view
                // If the view is already laid out, its bottom is read now. Otherwise the first
                // layout change records it, and the listener removes itself so later layouts
                // cannot overwrite it.
                if (ViewCompat.isLaidOut(snackView) && !snackView.isLayoutRequested) {
                    firstBottom = snackView.bottom
                } else {
                    snackView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View, left: Int, top: Int, right: Int, bottom: Int,
                            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                        ) {
                            v.removeOnLayoutChangeListener(this)
                            firstBottom = snackView.bottom
                        }
                    })
                }

                val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
                    // For example, with firstBottom 2000 and a later bottom of 1800, translationY
                    // becomes 200, moving the Snackbar back down to 2000.
                    snackView.translationY = (firstBottom - snackView.bottom).toFloat()
                }
                snackView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
                // Removes the global layout listener on dismissal so it does not outlive this
                // Snackbar.
                snackBar.addCallback(object : BaseTransientBottomBar.BaseCallback<Snackbar>() {
                    override fun onDismissed(transientBottomBar: Snackbar, event: Int) {
                        snackView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
                        super.onDismissed(transientBottomBar, event)
                    }
                })
            }

            // The action dismisses the Snackbar, opens settings and logs an event only when an
            // item was passed in.
            snackBar.setAction(context.getString(
                getResourceId(context, "quick_option_widget_settings", "string"))
            ) {
                snackBar.dismiss()
                startSettings(context)
                loggingItem?.let {
                    insertSALogging(context, it)
                }
            }.setActionTextColor(
                context.resources.getColor(
                    getResourceId(context, "edit_lock_popup_action_text_color", "color")
                )
            )
            snackBar
        } catch (error: Throwable) {
            errorInfo(
                "occurred exception in createSnackBar: " +
                        "$context, ${error.message}"
            )
            null
        }
    }

    /**
     * Looks the name up in the context's own package and returns 0 when no such resource exists.
     */
    private fun getResourceId(context: Context, resourceName: String, defType: String): Int {
        return context.resources
            .getIdentifier(resourceName, defType, context.packageName)
    }

    fun isShown(): Boolean {
        // Both checks are needed, because the reference exists from creation while the flag is
        // true only between onShown and onDismissed.
        return snackBar != null && isShown
    }

    private fun startSettings(context: Context) {
        // Targets the settings activity by class name in the context's package and passes the lock
        // layout preference key as an extra.
        Intent().also {
            it.setClassName(context,
                "com.android.homescreen.settings.HomeScreenSettingsActivity")
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            it.putExtra(":settings:fragment_args_key", "pref_lock_screen_layout")
        }.run { context.startActivity(this) }
    }

    private fun insertSALogging(context: Context, itemInfo: BaseItem) {
        // The event identifiers are fixed, and only the detail string varies with the item type.
        getSaLogging(context).insertEventLog(
            context,
            "103",
            "1089",
            stringValue = getLoggingDetail(itemInfo)
        )
    }

    private fun getLoggingDetail(item: BaseItem?): String {
        // For example, a StackedWidgetItem gives "2", a FolderItem gives "3", and anything else,
        // including null, gives "1".
        return if (item is WidgetItem || item is StackedWidgetItem) {
            EDIT_LOCK_LOGGING_DETAIL_WIDGET
        } else if (item is FolderItem) {
            EDIT_LOCK_LOGGING_DETAIL_FOLDER
        } else {
            EDIT_LOCK_LOGGING_DETAIL_APP
        }
    }
}
