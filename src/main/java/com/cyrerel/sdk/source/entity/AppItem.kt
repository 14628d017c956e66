/*
 * AppItem holds one app entry's observable display state (icon, label, badge, style, drag and
 * multi-select flags in LiveData) together with its component key and running-task bookkeeping.
 * Identity in equals and hashCode depends only on id and component, so UI state changes never
 * alter set or map membership. Running tasks are tracked in runningTaskIdList through addTaskId
 * and removeTaskId, while isRunning reads the separate runningTaskId field. updatePromiseItem and
 * isGameLauncherApp read HoneyDataSource, and replaceComponent reads the package activity list of
 * HoneySystemSource.
 */
package com.cyrerel.sdk.source.entity

import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import androidx.core.util.Supplier
import androidx.lifecycle.MutableLiveData

import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.source.BadgeType

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The data class store data related to App item(shortcut).
 */
data class AppItem(

    override val id: Int,
    override var icon: MutableLiveData<Drawable?>,
    override var label: MutableLiveData<CharSequence>,
    override var contrastWord: MutableLiveData<CharSequence> = MutableLiveData(""),
    override var badgeCount: MutableLiveData<Int>,
    override var badgeType: MutableLiveData<BadgeType> = MutableLiveData(BadgeType.NUMBER),
    override var style: MutableLiveData<ItemStyle> = MutableLiveData(ItemStyle()),
    override var supplier: MutableLiveData<Supplier<Drawable>?> = MutableLiveData(null),
    override var iconState: MutableLiveData<IconState> = MutableLiveData(IconState.NONE),
    override var drag: MutableLiveData<Boolean> = MutableLiveData(false),
    override var multiSelectMode: MutableLiveData<MultiSelectMode> =
        MutableLiveData(MultiSelectMode(false, false)),
    override var showMinusButton: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false),

    override var iconBySoftwareConfig: Bitmap? = null,
    override var lowResIcon: MutableStateFlow<Boolean> = MutableStateFlow(false),

    var component: ComponentKey,
    var runningTaskIdList: ArrayList<Int> = ArrayList(),    /**< Running task id list */
    var isMultiInstance: Boolean = false,   /**< If true this app support multi instance */
    var runningTaskId: Int = -1,      /**< Running task id, -1 when no task */
    val isHistoryItem: Boolean = false,
    var options: Int = 0,
    var isNonMainActivity: Boolean = false,

    ) : IconItem, A11yMovableItem {

    // If label holds no value, the nullable toString yields the text "null".
    override val a11yLabel: String
        get() = label.value.toString()

    // Each listed field gets a new LiveData holding the current value, so setting a value on the
    // copy does not notify observers of the original. contrastWord is reset to empty rather than
    // copied. badgeCount, lowResIcon and iconBySoftwareConfig are not listed, so the data-class
    // copy shares those same objects with the original.
    override fun copyDeep(): IconItem {
        return this.copy(
            icon = MutableLiveData(icon.value),
            label = MutableLiveData(label.value),
            contrastWord = MutableLiveData(""),
            badgeType = MutableLiveData(badgeType.value),
            style = MutableLiveData(style.value),
            supplier = MutableLiveData(supplier.value),
            iconState = MutableLiveData(iconState.value),
            drag = MutableLiveData(drag.value),
            multiSelectMode = MutableLiveData(multiSelectMode.value),
            showMinusButton = MutableLiveData(showMinusButton.value),
            component = this.component.copy(),
            runningTaskIdList = ArrayList(this.runningTaskIdList)
        )
    }

    // The label is always overwritten, but a null bitmap keeps the previous icon drawable.
    fun updateIconAndLabel(context: Context, iconAndLabel: IconAndLabel) {
        if (iconAndLabel.icon != null) {
            icon.value = BitmapDrawable(context.resources, iconAndLabel.icon)
        }
        label.value = iconAndLabel.label
    }

    // Two AppItems with equal id and component are equal even when labels, badges or icons differ;
    // any other type falls back to reference identity.
    override fun equals(other: Any?): Boolean {
        if (other is AppItem) {
            if (other.id != this.id) {
                return false
            }
            if (other.component != this.component) {
                return false
            }
            return true
        }
        return super.equals(other)
    }

    // Uses the same two fields as equals, e.g. id 3 gives 93 plus the component hash.
    override fun hashCode(): Int {
        return 31 * id + component.hashCode()
    }

    override fun toString(): String {
        return "id:$id" +
                " label:" + label.value?.toString()?.replace("\n", " ") +
                " componnet:" + component +
                " badgeCount:" + badgeCount.value +
                "  drag:" + drag.value +
                " iconState:" + iconState.value
    }

    /**
     * Add  a new running task to [runningTaskIdList]
     *
     * @param taskId The running task id want to add.
     */
    fun addTaskId(taskId: Int): Boolean {
        // Duplicate ids are rejected, so the return value is true only when the list actually
        // grew.
        return if (!runningTaskIdList.contains(taskId)) {
            runningTaskIdList.add(taskId)
            true
        } else {
            false
        }
    }

    /**
     * Check if this App item have multi instance running
     */
    fun checkMultiInstanceOpen(): Boolean {
        // For example, ids [5, 9] give true, while [5] or an empty list give false.
        return runningTaskIdList.size > 1
    }

    /**
     * Remove a running info task in [runningTaskIdList]
     *
     * @param taskId The running task id want to remove.
     */
    fun removeTaskId(taskId: Int): Boolean {
        // Returns false when the id was not in the list.
        return runningTaskIdList.removeIf {
            it == taskId
        }
    }

    /**
     * Check if App item is running
     */
    fun isRunning(): Boolean {
        // Reads only runningTaskId, so a non-empty runningTaskIdList does not by itself make this
        // true.
        return runningTaskId != -1
    }

    fun updatePromiseItem(honeyDataSource: HoneyDataSource) {
        val honeyData = honeyDataSource.getHoneyData(id)
        // With no stored row, nothing changes, including iconState.
        if (honeyData == null) {
            return
        }
        // The !! throws if iconState holds no value; the constructor default is NONE.
        if (IconState.isPromisedState(iconState.value!!)) {
            // postValue can be called off the main thread, but readers see NONE only after the
            // main thread dispatches it.
            iconState.postValue(IconState.NONE)
            honeyData.restored = IconState.NONE.state
            // Writes the short flattened form of the current component when the stored string
            // differs, for example after replaceComponent swapped it.
            if (honeyData.component != component.componentName.flattenToShortString()) {
                honeyData.component = component.componentName.flattenToShortString()
            }
            honeyDataSource.updateItem(honeyData)
        }
    }

    /**
     * Replace componnet in [AppItem] with component name in activityList.
     * There should be only one component name has same package name are valid
     * in activityList.
     *
     */
    fun replaceComponent(honeySystemSource: HoneySystemSource): Boolean {
        var result = false
        // Candidate activities are those in the same package as this item's component.
        val componentKeyList = honeySystemSource.packageSource.activityList.filter {
            it.componentName.packageName == component.packageName
        }
        // Only an exact single match is accepted; zero or several matches leave component
        // unchanged and return false.
        if (componentKeyList.size == 1) {
            for (componentKey in componentKeyList) {
                result = true
            }
            // Only the component name changes; user, firstInstallTime and isSuspended carry over
            // from the old key.
            component = ComponentKey(componentKeyList.first().componentName, component.user,
                    component.firstInstallTime, component.isSuspended)
        }
        return result
    }

    fun isGameLauncherApp(honeyDataSource: HoneyDataSource, componentName: ComponentName): Boolean {
        // True when any hidden-app entry parses to the given componentName (not this item's
        // component) and is marked GAME or USER_AND_GAME. A null or unparseable component string
        // counts as no match.
        val isGame = honeyDataSource.getHiddenAppList().any { data ->
            data.component?.let { str ->
                val hiddenItem = ComponentName.unflattenFromString(str)
                hiddenItem?.equals(componentName) ?: false && (data.hidden == HiddenType.GAME ||
                        data.hidden == HiddenType.USER_AND_GAME)
            } ?: false
        }
        return isGame
    }
}
