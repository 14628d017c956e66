/*
 * Turns a semicolon-separated description of two or three apps (count, split mode, main and cell
 * ratios, then component:user pairs) into a launchable split-screen item. The init block parses
 * `data` once into `children`, `orientation` and the ratios, and sets `isValid` only when every
 * field parses and the child count matches. Later calls read that parsed state: `toString`
 * rebuilds the string, `createStartIntentMessage` packs it into a launch `Message`, and
 * `childrenPackageAndUserData` lists packages in orientation order. `createItem` in the companion
 * builds the same string from Intent extras and passes it to the constructor, so both paths share
 * one parser.
 */
package com.cyrerel.sdk.source.entity

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Message
import android.os.UserHandle
import androidx.core.util.Supplier
import androidx.lifecycle.MutableLiveData
import com.cyrerel.sdk.source.BadgeType
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * IconItem for PairApps Item.
 * Format: [itemCount];[orientation];[mainRatio];[cellRatio];[component]:[user];[component]:[user];
 */
data class PairAppsItem(
    override val id: Int,
    override var icon: MutableLiveData<Drawable?> = MutableLiveData(null),
    override var label: MutableLiveData<CharSequence> = MutableLiveData(null),
    override var contrastWord: MutableLiveData<CharSequence> = MutableLiveData(""),
    override var badgeCount: MutableLiveData<Int> = MutableLiveData(0),
    override var badgeType: MutableLiveData<BadgeType> = MutableLiveData(BadgeType.NUMBER),
    override var style: MutableLiveData<ItemStyle> = MutableLiveData(
        ItemStyle()
    ),
    override var supplier: MutableLiveData<Supplier<Drawable>?> = MutableLiveData(null),
    override var iconState: MutableLiveData<IconState> = MutableLiveData(IconState.NONE),
    override var drag: MutableLiveData<Boolean> = MutableLiveData(false),
    override var multiSelectMode: MutableLiveData<MultiSelectMode> = MutableLiveData(
        MultiSelectMode(false, false)
    ),
    override var showMinusButton: MutableLiveData<Boolean> = MutableLiveData(false),
    override var iconBySoftwareConfig: Bitmap? = null,
    override var lowResIcon: MutableStateFlow<Boolean> = MutableStateFlow(false),
    val data: String?,
    val isHistoryItem: Boolean = false
) : IconItem, A11yMovableItem {

    /**
     * `label.value` may be null, and Kotlin's nullable `toString()` then yields the text "null",
     * not an empty string.
     */
    override val a11yLabel: String
        get() = label.value.toString()

    /**
     * Returns an empty string for an invalid item. Orientation is written in its mapped form, so
     * "2;1;0.5;0.5;p/.A:0;q/.B:10;" comes back as "2;2;0.5;0.5;…", which parses to the same
     * orientation 2 again.
     */
    override fun toString(): String {
        var ret = ""
        if (isValid) {
            ret = "$childCount$DIVIDER$orientation$DIVIDER$mainRatio${DIVIDER}${cellRatio}${DIVIDER}"
            children.forEach {
                ret += it.componentKey.componentName.flattenToShortString() +
                        DELIMITER_USER_ID + it.componentKey.userId + DIVIDER
            }
        }
        return ret
    }

    /**
     * Each `type` is an index into the split parts. COMPONENT3 (index 6) exists only when the
     * count is three.
     */
    enum class PairInfo(val type: Int) {
        COUNT(0), ORIENTATION(1), MAIN_RATIO(2), CELL_RATIO(3),
        COMPONENT1(4), COMPONENT2(5), COMPONENT3(6)
    }

    /**
     * Children parsed from `data` all get UNDEFINED_LABEL as their label.
     */
    data class PairAppChildren(var componentKey: ComponentKey, val label: String)

    /**
     * Filled only during init. It is never cleared, so its size reflects the parse result.
     */
    val children: MutableList<PairAppChildren> = mutableListOf()
    var isValid: Boolean = false
        private set
    var mainRatio = 0.5f
    var cellRatio = 0.5f
    /**
     * Assigned before the count and size checks, so an invalid item can still hold a non-zero
     * count, such as 5.
     */
    private var childCount = 0
    var orientation = 0
        private set
    /**
     * Evaluated on first access, after init has fixed `orientation`. For two children, LEFT (2)
     * maps to HORIZONTAL (0) and any other mode maps to VERTICAL (1); for example, TOP (3) gives
     * 1. Any other count returns the raw orientation.
     */
    val pairAppType: Int by lazy { if (childCount == 2) { if (orientation == SPLIT_SCREEN_CREATE_MODE_LEFT) SPLIT_DIRECTION_HORIZONTAL else SPLIT_DIRECTION_VERTICAL} else orientation }

    init {
        try {
            // Dropping empty pieces makes the trailing ";" and any doubled ";;" harmless. For
            // example, "2;1;0.5;0.5;a:0;b:0;" gives six parts.
            val component = data?.split(DIVIDER)?.filter { it.isNotEmpty() }
            if (!component.isNullOrEmpty()) {
                // Both `toInt` here and `toFloat` below throw NumberFormatException on bad text,
                // which leaves `isValid` false.
                childCount = component[PairInfo.COUNT.type].toInt()
                if (childCount <= TRIPLE_ITEM_COUNT && childCount >= MULTI_ITEM_COUNT) {
                    // There are four header fields plus one part per child, so two children need
                    // six parts and three need seven.
                    if (childCount + 4 == component.size) {
                        val createMode = component[PairInfo.ORIENTATION.type].toInt()
                        // Creation modes 0 and 1 become TOP (3) and LEFT (2); every other value is
                        // kept unchanged.
                        orientation = when (createMode) {
                            0 -> SPLIT_SCREEN_CREATE_MODE_TOP
                            1 -> SPLIT_SCREEN_CREATE_MODE_LEFT
                            else -> createMode
                        }
                        mainRatio = component[PairInfo.MAIN_RATIO.type].toFloat()
                        cellRatio = component[PairInfo.CELL_RATIO.type].toFloat()
                        addComponentKey(component[PairInfo.COMPONENT1.type])
                        addComponentKey(component[PairInfo.COMPONENT2.type])
                        if (childCount == TRIPLE_ITEM_COUNT)
                            addComponentKey(component[PairInfo.COMPONENT3.type])
                        // `addComponentKey` silently skips entries that do not split into exactly
                        // two parts, so one malformed component keeps the item invalid.
                        if (children.size == childCount) isValid = true
                    }
                }
            }
        } catch (e: NumberFormatException) {
            // Malformed data leaves the item invalid
        }
    }

    private fun addComponentKey(component: String) {
        // A well-formed entry such as "p/.A:10" splits into exactly two parts, the component and
        // user id 10. A non-numeric user id throws NumberFormatException, which the init block
        // catches.
        val cs = component.split(COMPONENT_DIVIDER)
        if (!cs.isNullOrEmpty() && cs.size == MULTI_ITEM_COUNT) {
            children.add(PairAppChildren(ComponentKey(cs[0], cs[1].toInt()), UNDEFINED_LABEL))
        }
    }

    /**
     * Expects at least two children, as a valid item has. The third stage and the cell ratio are
     * added only when there are three children. Apps edge takes priority over taskbar as the
     * launch source, and home is the fallback.
     */
    fun createStartIntentMessage(isFromTaskbar: Boolean = false, isFromAppsEdge: Boolean = false): Message {
        val message = Message.obtain(null, START_INTENTS)
        val data = Bundle()
        data.putInt(CHILD_COUNT, childCount)
        data.putInt(KEY_SPLIT_CREATE_MODE, orientation)
        data.putFloat(KEY_STAGE_RATIO, mainRatio)
        data.putParcelable(KEY_MAIN_STAGE_INTENT, getIntentForLaunch(children[0].componentKey.componentName))
        data.putParcelable(KEY_SIDE_STAGE_INTENT, getIntentForLaunch(children[1].componentKey.componentName))
        data.putParcelable(KEY_MAIN_STAGE_USER_HANDLE, children[0].componentKey.user)
        data.putParcelable(KEY_SIDE_STAGE_USER_HANDLE, children[1].componentKey.user)
        if (children.size == TRIPLE_ITEM_COUNT) {
            data.putParcelable(KEY_CELL_STAGE_INTENT, getIntentForLaunch(children[2].componentKey.componentName))
            data.putParcelable(KEY_CELL_STAGE_USER_HANDLE, children[2].componentKey.user)
            data.putFloat(KEY_CELL_RATIO, cellRatio)
        }
        data.putString(KEY_LAUNCH_FROM, if (isFromAppsEdge) LAUNCH_FROM_APPS_EDGE else if (isFromTaskbar) LAUNCH_FROM_TASKBAR else LAUNCH_FROM_HOME)
        message.data = data
        return message
    }

    /**
     * Builds the same MAIN/LAUNCHER intent a launcher tap would use, in a new task, resetting that
     * task if needed.
     */
    private fun getIntentForLaunch(cn: ComponentName): Intent {
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_LAUNCHER)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        intent.component = cn
        return intent
    }

    /**
     * True if any child matches, as decided by ComponentKey's `equalsTo`.
     */
    fun hasPackageAndUser(packageName: String, user: UserHandle): Boolean {
        return children.any {
            it.componentKey.equalsTo(packageName, user)
        }
    }

    /**
     * Lists only package names, not class names, with their user ids. For example, two children
     * give "p:0;q:10;".
     */
    val childrenPackageAndUserData: String get() {
        var ret = ""
        sortChildrenViaOrientation().forEach { child ->
            ret += child.componentKey.componentName.packageName + DELIMITER_USER_ID + child.componentKey.userId + DIVIDER
        }
        return ret
    }

    /**
     * With three children, the order depends on orientation; for example, LEFT gives [2,1,0] and
     * TOP gives [0,2,1]. Any orientation outside the four modes returns an empty list, which makes
     * `childrenPackageAndUserData` empty.
     */
    private fun sortChildrenViaOrientation(): List<PairAppChildren> {
        if (children.size == MULTI_ITEM_COUNT) return children
        val retSort = ArrayList<PairAppChildren>()
        when (orientation) {
            SPLIT_SCREEN_CREATE_MODE_LEFT -> {
                retSort.add(children[2])
                retSort.add(children[1])
                retSort.add(children[0])
            }
            SPLIT_SCREEN_CREATE_MODE_TOP -> {
                retSort.add(children[0])
                retSort.add(children[2])
                retSort.add(children[1])
            }
            SPLIT_SCREEN_CREATE_MODE_RIGHT -> {
                retSort.add(children[1])
                retSort.add(children[0])
                retSort.add(children[2])
            }
            SPLIT_SCREEN_CREATE_MODE_BOTTOM -> {
                retSort.add(children[1])
                retSort.add(children[2])
                retSort.add(children[0])
            }
        }
        return retSort
    }

    companion object {
        /**
         * These are the values `orientation` holds after the init mapping.
         */
        const val SPLIT_SCREEN_CREATE_MODE_LEFT = 2
        const val SPLIT_SCREEN_CREATE_MODE_RIGHT = 4
        const val SPLIT_SCREEN_CREATE_MODE_TOP = 3
        const val SPLIT_SCREEN_CREATE_MODE_BOTTOM = 5
        private const val MULTIWINDOW_MODE_FREEFORM = 1
        private const val MULTIWINDOW_MODE_SPLIT_SCREEN = 2
        private const val EXTRA_PAIRAPP_COMPONENT_NAME_FIRST = "component_first"
        private const val EXTRA_PAIRAPP_COMPONENT_NAME_SECOND = "component_second"
        private const val EXTRA_PAIRAPP_COMPONENT_NAME_THIRD = "component_third"

        // user id, default value is -1
        private const val EXTRA_PAIRAPP_USERID_FIRST = "userId_first"
        private const val EXTRA_PAIRAPP_USERID_SECOND = "userId_second"
        private const val EXTRA_PAIRAPP_USERID_THIRD = "userId_third"

        private const val EXTRA_PAIRAPP_DIVIDER_RATIO = "divider_ratio"
        private const val EXTRA_PAIRAPP_CELL_DIVIDER_RATIO = "cell_divider_ratio"

        private const val EXTRA_PAIRAPP_ORIENTATION = "pair_orientation"
        /**
         * Both separators are ":", and DIVIDER and PAIR_APPS_SPLIT are both ";". Component strings
         * containing either character would break parsing.
         */
        private const val COMPONENT_DIVIDER = ":"
        const val PAIR_APPS_SPLIT = ";"

        private const val START_INTENTS = 1
        const val CHILD_COUNT = "child_count"
        private const val KEY_SPLIT_CREATE_MODE = "split_create_mode"

        private const val KEY_MAIN_STAGE_INTENT = "main_stage_intent"
        private const val KEY_SIDE_STAGE_INTENT = "side_stage_intent"
        private const val KEY_CELL_STAGE_INTENT = "cell_stage_intent"

        private const val KEY_MAIN_STAGE_USER_HANDLE = "main_stage_user_handle"
        private const val KEY_SIDE_STAGE_USER_HANDLE = "side_stage_user_handle"
        private const val KEY_CELL_STAGE_USER_HANDLE = "cell_stage_user_handle"

        private const val KEY_STAGE_RATIO = "stage_ratio"
        private const val KEY_CELL_RATIO = "cell_ratio"
        private const val LAUNCH_FROM_HOME = "home"
        private const val LAUNCH_FROM_APPS_EDGE = "appsEdge"
        const val LAUNCH_FROM_TASKBAR = "taskbar"
        const val KEY_LAUNCH_FROM = "launch_from"
        private const val UNDEFINED_LABEL = "-"
        const val DELIMITER_USER_ID = ":"
        private const val DIVIDER = ";"
        const val MULTI_ITEM_COUNT = 2
        const val TRIPLE_ITEM_COUNT = 3
        /**
         * Also serves as the "missing" default for user-id extras in `createItem`.
         */
        const val INVALID_ITEM_COUNT = -1
        const val ADD_PAIR_APPS_SHORTCUT_TASKBAR = 0
        const val ADD_PAIR_APPS_SHORTCUT_HOME = 1
        /**
         * These are the values `pairAppType` returns for two-child items.
         */
        const val SPLIT_DIRECTION_HORIZONTAL = 0
        const val SPLIT_DIRECTION_VERTICAL = 1
        const val ACTION_ADD_PAIRAPP_SHORTCUT_LAUNCHER = "com.samsung.android.multiwindow.ADD_PAIR_APP_SHORTCUT_LAUNCHER"
        const val EXTRA_PAIRAPP_ADD_APP_PAIR_TO = "add_app_pair_to"

        /**
         * The first two components and their user ids are required; otherwise the result is null.
         * A third component is included only when both its name and its user id are present, and
         * if its user id is missing the item silently falls back to two children. Missing ratios
         * default to -1f and a missing orientation to TOP. The returned item can still be invalid
         * if a component string does not split cleanly.
         */
        fun createItem(intent: Intent, id: Int): PairAppsItem? {
            val cs = arrayListOf(
                intent.getStringExtra(EXTRA_PAIRAPP_COMPONENT_NAME_FIRST),
                intent.getStringExtra(EXTRA_PAIRAPP_COMPONENT_NAME_SECOND),
                intent.getStringExtra(EXTRA_PAIRAPP_COMPONENT_NAME_THIRD),
            )
            val us = arrayListOf(
                intent.getIntExtra(EXTRA_PAIRAPP_USERID_FIRST, INVALID_ITEM_COUNT),
                intent.getIntExtra(EXTRA_PAIRAPP_USERID_SECOND, INVALID_ITEM_COUNT),
                intent.getIntExtra(EXTRA_PAIRAPP_USERID_THIRD, INVALID_ITEM_COUNT),
            )
            val mainRatio = intent.getFloatExtra(EXTRA_PAIRAPP_DIVIDER_RATIO, -1f)
            val cellRatio = intent.getFloatExtra(EXTRA_PAIRAPP_CELL_DIVIDER_RATIO, -1f)
            val createMode = intent.getIntExtra(EXTRA_PAIRAPP_ORIENTATION, SPLIT_SCREEN_CREATE_MODE_TOP)
            val childCount: Int = if (cs[TRIPLE_ITEM_COUNT - 1] != null) {
                val userId = us[TRIPLE_ITEM_COUNT - 1]
                if (userId != INVALID_ITEM_COUNT) {
                    TRIPLE_ITEM_COUNT
                } else {
                    MULTI_ITEM_COUNT
                }
            } else {
                MULTI_ITEM_COUNT
            }
            if (isValidComponent(cs[0], us[0]) && isValidComponent(cs[1], us[1])) {
                if (childCount == TRIPLE_ITEM_COUNT && !isValidComponent(cs[2], us[2])) {
                    return null
                }

                // For example, "p/.A" and "q/.B" for user 0, with no ratios or orientation, give
                // "2;3;-1.0;-1.0;p/.A:0;q/.B:0;".
                var data = "$childCount$DIVIDER$createMode$DIVIDER$mainRatio${DIVIDER}${cellRatio}${DIVIDER}"
                for (i in 0 ..< childCount) {
                    data += cs[i].toString() + DELIMITER_USER_ID + us[i].toString() + DIVIDER
                }
               return PairAppsItem(id, data = data)
            }
            return null
        }

        /**
         * The user id -1 is the default `createItem` applies when the extra is missing.
         */
        private fun isValidComponent(component: String?, userId: Int): Boolean {
            return component != null && userId != INVALID_ITEM_COUNT
        }
    }
}
