/*
 * Keeps the items picked in select mode, with their icon views and where each was dragged from,
 * and exposes panel state as LiveData: show/hide progress and the enabled state and label of the
 * folder and uninstall buttons. Every add or remove recomputes the buttons from the current
 * selection. Button clicks log an event, then either show a toast explaining why nothing happens
 * or hand off to the subclass hooks createFolder and uninstall. Uninstall works as a queue:
 * onUninstallButtonClick fills pendingUninstallItems and cannotDisableItems, and
 * runPendingUninstall consumes one item per call. Subclasses supply the styling flags, the logging
 * screen id and the remove-button behavior.
 */
package com.cyrerel.ui.common

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.DragType
import com.cyrerel.sdk.DropTarget
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.MultiSelectModel
import com.cyrerel.sdk.SelectMode
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.ui.common.model.LayoutStyle
import com.cyrerel.ui.common.util.DisableAppConfirmationDialog
import com.cyrerel.ui.common.util.PackageUtils

import dagger.hilt.EntryPoints

/**
 * The context must be an Activity whenever a disable-only app is processed, because
 * runPendingUninstall casts it to show the confirmation dialog.
 */
abstract class MultiSelectPanel(
    private val context: Context,
    private val disableCandidateAppCache: DisableCandidateAppCache
) : MultiSelectModel, LogTag {
    override val TAG = "MultiSelectPanel"
    /**
     * Resolved on first use from the singleton entry point of the home app context, so
     * construction does not touch the dependency graph.
     */
    protected val saLogging: SALogging by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).getSALoggingHelper()
    }

    /**
     * logDetail is sent with the close event in destroy, except on one screen id, where an empty
     * detail is sent instead.
     */
    enum class RemoveReason(val logDetail : String) {
        BACK_KEY("1"),
        HOME_KEY("2"),
        OTHERS("3")
    }

    val isTablet = ModelFeature.isTabletModel()
    /**
     * Duplicates are rejected by equality in addItem, but removeItem matches by id.
     */
    override val selectedItems = ArrayList<BaseItem>()
    /**
     * Keyed by item id and only filled when addItem receives a non-null fromType; hasRecentItem
     * reads it.
     */
    override val selectedItemsFromType = HashMap<Int, DragType>()
    override val dropCallbackFromType = HashMap<HoneyType, ((DropTarget, DragItem) -> Unit)>()
    /**
     * Views can also arrive through addItemView without an item; all lookups match on
     * iconViewItemId.
     */
    private val selectedViews = ArrayList<IconView>()

    /**
     * Runs from 0 (hidden) to 1 (shown).
     */
    private val _multiSelectPanelProgress = MutableLiveData(0F)
    val multiSelectPanelProgress: LiveData<Float> get() = _multiSelectPanelProgress

    private val _uninstallButtonName = MutableLiveData(context.getString(R.string.multi_select_disable))
    val uninstallButtonName: LiveData<String> get() = _uninstallButtonName

    private val _uninstallButtonEnabled = MutableLiveData(false)
    val uninstallButtonEnabled: LiveData<Boolean> get() = _uninstallButtonEnabled

    private val _createFolderButtonEnabled = MutableLiveData(false)
    val createFolderButtonEnabled: LiveData<Boolean> get() = _createFolderButtonEnabled

    /**
     * Apps that can be uninstalled or disabled, taken from the front one at a time by
     * runPendingUninstall.
     */
    private val pendingUninstallItems = ArrayList<AppItem>()
    /**
     * Non-app icons plus apps that can be neither uninstalled nor disabled; listed in the toast
     * from getCannotDisableItemsText.
     */
    private val cannotDisableItems = ArrayList<IconItem>()

    var openFolderId = INVALID_ID
    /**
     * Set from outside through allOpenFolderItemSelected; while true, folder creation is refused
     * with a toast.
     */
    private var allOpenFolderItemSelected = false

    /**
     * Set when the last pending item is taken while cannotDisableItems is non-empty, so the next
     * call, which finds the queue empty, shows their toast.
     */
    private var isCannotDisableItems = false

    /**
     * Cleared once createFolder is called so repeated taps do nothing; only changeSelectStateStart
     * sets it back.
     */
    private var canClickButton = true

    private var toast: Toast? = null

    lateinit var layoutStyle: LayoutStyle
    private set

    var removeReason: RemoveReason = RemoveReason.OTHERS

    var isDexDockedFolder = false

    companion object {
        const val ENABLED_BUTTON_ALPHA : Float = 1.0f
        const val DISABLED_BUTTON_ALPHA : Float = 0.4f

        const val INVALID_ID = -1
    }

    /**
     * layoutStyle is lateinit, so it is filled here before any reader can see it.
     */
    init {
        updateLayoutStyle()
    }

    fun getBackgroundDrawable() = if (isTablet) {
        getMultiSelectDrawableTablet()
    } else {
        getMultiSelectDrawable()
    }

    fun getBlurShape() = if (isTablet) {
        context.getDrawable(R.drawable.multi_select_panel_blur_shape_tablet)
    } else {
        context.getDrawable(R.drawable.multi_select_panel_blur_shape)
    }

    private fun getMultiSelectDrawableTablet(): Drawable? {
        // The order sets priority: dark font wins over dark mode, which wins over home style.
        return when {
            isDarkFont() -> context.getDrawable(R.drawable.multi_select_panel_whitebg_tablet)
            isDarkMode() -> context.getDrawable(R.drawable.multi_select_panel_darkmode_bg_tablet)
            isHomeStyle() -> context.getDrawable(R.drawable.multi_select_panel_home_bg_tablet)
            else -> context.getDrawable(R.drawable.multi_select_panel_bg_tablet)
        }
    }

    private fun getMultiSelectDrawable(): Drawable? {
        return when {
            isDarkFont() -> context.getDrawable(R.drawable.multi_select_panel_whitebg)
            isDarkMode() -> context.getDrawable(R.drawable.multi_select_panel_darkmode_bg)
            isHomeStyle() -> context.getDrawable(R.drawable.multi_select_panel_home_bg)
            else -> context.getDrawable(R.drawable.multi_select_panel_bg)
        }
    }

    private fun getHasFolderItem() : Boolean {
        return selectedItems.any { it is FolderItem }
    }

    private fun getHasUninstallableItem() : Boolean {
        return selectedItems.any { canUninstall(it) }
    }

    private fun getHasCanBeDisabledItem() : Boolean {
        return selectedItems.any { canBeDisabled(it) }
    }

    /**
     * Items added without a fromType never count as recent.
     */
    override val hasRecentItem: Boolean get() {
        return selectedItemsFromType.values.any { it.from(HoneyType.HISTORY) }
    }

    fun isDarkMode(): Boolean {
        // Only the night bits of uiMode are compared, so other mode flags do not affect the
        // result.
        return context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
    }

    fun updateLayoutStyle() {
        layoutStyle = LayoutStyle(context)
    }

    /**
     * Resets per-session flags; call at the start of each select-state change.
     */
    fun changeSelectStateStart() {
        openFolderId = INVALID_ID
        allOpenFolderItemSelected = false
        canClickButton = true
    }

    fun changeSelectStateProgress(
        currentHoneyState: HoneyState,
        changedState: HoneyState,
        animatedFraction: Float
    ) {
        // Example: entering SelectMode at fraction 0.25 gives 0.25, leaving it at 0.25 gives 0.75.
        // A change that neither enters nor leaves SelectMode leaves the value untouched.
        if (changedState is SelectMode) {
            _multiSelectPanelProgress.value = showWithProgress(animatedFraction)
        } else if (currentHoneyState is SelectMode) {
            _multiSelectPanelProgress.value = hideWithProgress(animatedFraction)
        }
    }

    private fun showWithProgress(progress: Float): Float {
        return 1.0f * progress
    }

    private fun hideWithProgress(progress: Float): Float {
        return 1.0f - showWithProgress(progress)
    }

    override fun addItem(item: BaseItem) {
        addItem(item, null, null)
    }

    /**
     * If the item is already selected, its view and origin are not recorded again, but the buttons
     * are still refreshed.
     */
    override fun addItem(item: BaseItem, view: View?, fromType: DragType?) {
        if (!selectedItems.contains(item)) {
            selectedItems.add(item)
            (view as? IconView)?.let { selectedViews.add(it) }
            fromType?.let { selectedItemsFromType[item.id] = it }
        }
        updateButtonStatus()
    }

    override fun removeItem(item: BaseItem) {
        // Matching by id also drops another instance that carries the same id.
        selectedItems.removeIf { it.id == item.id }
        selectedViews.removeIf { it.iconViewItemId == item.id }
        selectedItemsFromType.remove(item.id)
        updateButtonStatus()
    }

    override fun getItemView(item: BaseItem): View? {
        return selectedViews.find { it.iconViewItemId == item.id } as? View
    }

    fun getSelectedItemCount(): Int {
        return selectedItems.size
    }

    private fun updateButtonStatus(){
        updateFolderButtonStatus()
        updateUninstallButtonStatus()
        updateRemoveButtonStatus()
    }

    protected open fun updateRemoveButtonStatus() {
        // for override
    }

    private fun updateFolderButtonStatus() {
        // Enable the folder button only for two or more selected items without folder items or recent items
        _createFolderButtonEnabled.value = selectedItems.size >= 2 && !getHasFolderItem() && !hasRecentItem
    }

    /**
     * Uninstall outranks disable: one uninstallable app plus one disable-only app gives the
     * enabled uninstall label. With nothing selected, the label keeps its previous text and only
     * the enabled flag turns false.
     */
    private fun updateUninstallButtonStatus() {
        when {
            getHasUninstallableItem() -> {
                _uninstallButtonName.value = context.getString(R.string.multi_select_uninstall)
                _uninstallButtonEnabled.value = true
            }
            getHasCanBeDisabledItem() -> {
                _uninstallButtonName.value = context.getString(R.string.multi_select_disable)
                _uninstallButtonEnabled.value = true
            }
            else -> {
                if (selectedItems.isNotEmpty()) {
                    _uninstallButtonName.value = context.getString(R.string.multi_select_disable)
                }
                _uninstallButtonEnabled.value = false
            }
        }
    }

    /**
     * Always false for anything that is not an AppItem, such as a folder.
     */
    private fun canUninstall(item: BaseItem) : Boolean {
        return (item is AppItem)
                && disableCandidateAppCache.canUninstall(
                    context, item.component.packageName, item.component.user)
    }

    private fun canBeDisabled(item: BaseItem) : Boolean {
        return (item is AppItem)
                && disableCandidateAppCache.canDisable(
                    context, item.component.packageName, item.component.user)
    }

    abstract fun createFolder()

    /**
     * The event is logged before any check, so rejected taps are logged too. The checks run in
     * order: all open-folder items selected, a folder in the selection, fewer than two items, then
     * a recent item. The first that applies ends the click, with a toast except in the recent
     * case.
     */
    fun onCreateFolderButtonClick() {
        info("onCreateFolderButtonClick $canClickButton")
        if (!canClickButton) {
            return
        }

        saLogging.insertEventLog(context, getScreenIdForLogging(), "1054", selectedItems.size.toLong())

        if (allOpenFolderItemSelected) {
            val text = context.resources.getString(
                R.string.multi_select_create_folder_all_folder_items_notice
            )
            showToast(text)
            return
        }
        if (getHasFolderItem()) {
            val text = context.resources.getString(
                R.string.multi_select_create_folder_select_folder_notice
            )
            showToast(text)
            return
        }
        if (selectedItems.size < 2) {
            val text = context.resources.getString(
                R.string.multi_select_create_folder_one_item_notice
            )
            showToast(text)
            return
        }
        if (hasRecentItem) { // no toast message on recents
            return
        }
        canClickButton = false

        createFolder()
    }

    protected fun showToast(text: String) {
        // Cancelling the previous toast keeps rapid messages from queuing behind each other.
        toast?.cancel()
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT)
        toast?.show()
    }

    open fun onRemoveButtonClick() {
        // Nothing to do
    }

    abstract fun getRemoveButtonEnabled(): LiveData<Boolean>

    abstract fun getRemoveShow(): Int?

    abstract fun getScreenIdForLogging(): String

    /**
     * Clears every selection collection, logs the close with the current removeReason, then resets
     * the reason so the next session defaults to OTHERS.
     */
    fun destroy() {
        selectedItems.clear()
        selectedViews.clear()
        selectedItemsFromType.clear()
        dropCallbackFromType.clear()

        saLogging.insertEventLog(
            context, getScreenIdForLogging(), "1060", stringValue = if (getScreenIdForLogging() == "104") "" else removeReason.logDetail)
        removeReason = RemoveReason.OTHERS
    }

    fun onUninstallButtonClick() {
        // The event id is chosen and logged before the empty check, so a tap with nothing selected
        // is still recorded.
        val eventId = if (getHasUninstallableItem()) {
            "1051"
        } else { // DISABLE_APP
            "1052"
        }
        saLogging.insertEventLog(context, getScreenIdForLogging(),
            eventId, selectedItems.size.toLong())

        if (selectedItems.isEmpty())
            return

        pendingUninstallItems.clear()
        pendingUninstallItems.addAll(
                selectedItems.filterIsInstance<AppItem>().filter {
                    canUninstall(it) || canBeDisabled(it)
                }
            )

        cannotDisableItems.clear()
        // Example: a folder, an uninstallable app A and an app B that can be neither uninstalled
        // nor disabled give pending [A] and cannotDisable [folder, B].
        cannotDisableItems.addAll(selectedItems.filter {
            ((it !is AppItem && it is IconItem)
                    || ((it is AppItem)
                    && !canUninstall(it) && !canBeDisabled(it)))
        }.map { it as IconItem })

        // Only a selection with nothing actionable stops here with the toast; otherwise the
        // subclass uninstall hook runs, and leftovers are reported later by runPendingUninstall.
        if (pendingUninstallItems.isEmpty() && cannotDisableItems.isNotEmpty()) {
            showToast(getCannotDisableItemsText(cannotDisableItems))
            return
        }

        uninstall()
    }

    private fun getCannotDisableItemsText(cannotDisableData: List<IconItem>): String {
        if (cannotDisableData.isEmpty()) {
            return ""
        }
        // A folder with an empty label is named by the generic folder string. Example: three items
        // give the "other" text with this title and the count 2.
        val title = if (cannotDisableData[0] is FolderItem && cannotDisableData[0].label.value == "") {
            context.getString(R.string.folder)
        } else {
            cannotDisableData[0].label.value
        }

        val notice = if (cannotDisableData.size == 1) {
            val toastTextRes = context.getString(R.string.multi_select_disable_app_notice_one)
            String.format(toastTextRes, title)
        } else {
            val toastTextRes = context.getString(R.string.multi_select_disable_app_notice_other)
            String.format(toastTextRes, title, cannotDisableData.size - 1)
        }
        return notice
    }

    abstract fun uninstall()

    /**
     * Each call handles one queued item. An ordinary uninstallable app returns right after
     * checkUninstallPackage, so the queue continues only when something calls again. A
     * disable-only app shows a dialog whose callback calls this method again.
     */
    fun runPendingUninstall() {
        if (pendingUninstallItems.isNotEmpty()) {
            val item = pendingUninstallItems.removeAt(0)
            // Taking the last item sets the flag, so the following call with an empty queue shows
            // the leftover toast.
            if (pendingUninstallItems.isEmpty() && cannotDisableItems.isNotEmpty())
                isCannotDisableItems = true

            val user = item.component.user
            val packageName = item.component.packageName

            if (canUninstall(item)) {
                info("uninstall $packageName")
                /**
                 * There are two cases where
                 *   - Cloned app
                 *   - Original app, which has clone app
                 *   We should call uninstall for if the item has clone app
                 */
                if (!DualAppUtils.supportDualApp(context) ||
                    (!DualAppUtils.isDualApp(user, packageName) && !DualAppUtils.hasDualApp(user, packageName))) {
                    PackageUtils.checkUninstallPackage(context, item.component.componentName, user)
                    return
                } else {
                    // An app that is a clone or has a clone goes through the dual-app helper and
                    // then still reaches the disable check below.
                    DualAppUtils.uninstallOrDisableDualApp(context, packageName, user)
                }
            }
            if (canBeDisabled(item)) {
                info("disable $packageName")
                // Re-entry happens through the dialog callback passed as the final lambda.
                DisableAppConfirmationDialog.createAndShow(context as Activity,
                    user,
                    packageName,
                    item.label.value.toString(),
                    (context as Activity).fragmentManager
                ) { runPendingUninstall() }
            }
        } else {
            if (isCannotDisableItems && cannotDisableItems.isNotEmpty()){
                // Posted to the main looper rather than shown directly from the current call.
                Handler(Looper.getMainLooper()).post {
                    showToast(getCannotDisableItemsText(cannotDisableItems))
                }
                // Cleared after posting so that a later call with an empty queue shows the
                // leftover toast only once.
                isCannotDisableItems = false
            }
        }
    }

    fun allOpenFolderItemSelected(selected: Boolean) {
        allOpenFolderItemSelected = selected
        // Unlike updateFolderButtonStatus, this checks neither folders nor recent items. Example:
        // three items with selected=false enable the button.
        _createFolderButtonEnabled.value = !allOpenFolderItemSelected && selectedItems.size > 1
    }

    fun clearItemView() {
        selectedViews.clear()
    }

    /**
     * Views that are not IconView are ignored, and a view whose iconViewItemId is already present
     * is not added twice.
     */
    override fun addItemView(selectItemView: View) {
        if (selectItemView !is IconView) {
            return
        }
        val isItemViewContain = selectedViews.find {
            it.iconViewItemId == selectItemView.iconViewItemId
        } != null
        if (!isItemViewContain) {
            selectedViews.add(selectItemView)
        }
    }

    /**
     * Both flags choose the panel background in getMultiSelectDrawable and
     * getMultiSelectDrawableTablet.
     */
    abstract fun isDarkFont(): Boolean
    abstract fun isHomeStyle(): Boolean
}
