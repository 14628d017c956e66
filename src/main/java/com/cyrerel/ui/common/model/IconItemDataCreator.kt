/*
 * Builds launcher item models for apps, folders and app pairs, with display fields held in
 * MutableLiveData and filled from the system icon source and the badge data source. When an app's
 * icon lookup returns the low-resolution placeholder, the item is flagged lowResIcon. A coroutine
 * on the IO dispatcher then re-requests the full icon, waiting 500 ms between attempts. The
 * result, with a shortcut badge drawn on if one applies, is posted on the main dispatcher. A
 * folder's badge count is the sum of its app children's counts.
 */
package com.cyrerel.ui.common.model

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.lifecycle.MutableLiveData
import com.android.systemui.biometrics.Utils
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.infoToFile
import com.cyrerel.common.utils.IconBaseInfo
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.source.BadgeDataSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.IconAndLabel
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.PairAppsItem
import com.cyrerel.ui.common.iconview.AppShortcutBadgeCreator
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class IconItemDataCreator @Inject constructor(
    private val honeySystemSource: HoneySystemSource,
    private val badgeDataSource: BadgeDataSource,
    @ApplicationContext private val context: Context,
    private val scope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher
) : LogTag {

    override val TAG: String = "IconItemDataCreator"

    /**
     * Wraps the component string and userId into a ComponentKey and leaves the remaining options
     * at their defaults.
     */
    suspend fun createAppItem(
        id: Int,
        component: String,
        userId: Int,
        style: ItemStyle? = null,
    ): AppItem {
        val key = ComponentKey(component, userId)
        return createAppItem(
            id, key, style
        )
    }

    suspend fun createAppItem(
        id: Int,
        componentKey: ComponentKey,
        style: ItemStyle? = null,
        withoutSuspend: Boolean = false,
        isHistoryItem: Boolean = false,
        options: Int = 0,
        useLowResIcon: Boolean = false,
    ): AppItem {
        // The result may be null; the drawable then wraps a null bitmap and the label LiveData
        // starts as null.
        val iconAndLabel =
            honeySystemSource.iconSource.getAppIconAndLabel(
                componentKey,
                false,
                withoutSuspend,
                useLowResIcon
            )

        val appItem = AppItem(
            id = id,
            icon = MutableLiveData(BitmapDrawable(context.resources, iconAndLabel?.icon)),
            label = MutableLiveData(iconAndLabel?.label),
            badgeCount = MutableLiveData(badgeDataSource.get(componentKey)),
            style = MutableLiveData(style),
            component = componentKey,
            isHistoryItem = isHistoryItem,
            options = options
        )
        // Only the shared placeholder value triggers the background refetch; a null result does
        // not.
        if (iconAndLabel == IconAndLabel.LOW_RES_ICON_AND_LABEL) {
            appItem.lowResIcon.value = true
            // Load the full icon in the background and retry until it is available
            updateIconAndLabel(appItem, 0)
        }

        return appItem
    }

    /**
     * count is the attempt number; each retry launches a new coroutine instead of looping inside
     * one.
     */
    private fun updateIconAndLabel(appItem: AppItem, count: Int) {
        scope.launch(ioDispatcher) {
            // The first attempt runs at once; only retries wait.
            if (count != 0) {
                delay(RECURSIVE_ICON_REQUEST_DELAY_MS)
            }
            // Both withoutSuspend and useLowResIcon are false here, so this asks for the
            // full-resolution icon.
            val iconAndLabel =
                honeySystemSource.iconSource.getAppIconAndLabel(appItem.component, false, false, false)
            if (iconAndLabel == null) {
                // Items in a promised state stop retrying and keep their placeholder with the flag
                // cleared; the !! requires iconState to already hold a value.
                if (IconState.isPromisedState(appItem.iconState.value!!)) {
                    appItem.lowResIcon.value = false
                } else if (count < RECURSIVE_ICON_REQUEST_LIMIT_TRIAL) {
                    // count runs from 0 to 5, so a component that never loads gets six fetches and
                    // five 500 ms waits before the fallback below.
                    updateIconAndLabel(appItem, count + 1)
                } else {
                    // After the last failed attempt, the failure is logged to file and the default
                    // icon and label are used instead.
                    infoToFile(context, scope,
                        "Failed to load: ${appItem.id}, ${appItem.component}")
                    // LiveData.value may only be set on the main thread, hence the switch away
                    // from ioDispatcher.
                    withContext(mainDispatcher) {
                        appItem.updateIconAndLabel(context, honeySystemSource.iconSource.getDefaultIconAndLabel())
                        appItem.lowResIcon.value = false
                    }
                }
            } else {
                // Draws the badge at the style's itemSize, or at IconBaseInfo.requiredIconSize
                // when no style is set.
                val shortcutBadge = AppShortcutBadgeCreator.create(context, appItem.component)
                val badged = shortcutBadge?.let {
                    iconAndLabel.icon?.let { iconBitmap ->
                        val drawable = shortcutBadge.get(iconBitmap,
                            appItem.style.value?.itemSize ?: IconBaseInfo.requiredIconSize)
                        IconAndLabel(Utils.toBitmap(drawable), iconAndLabel.label)
                    }
                }
                // Falls back to the unbadged result when there is no shortcut badge or the fetched
                // bitmap is null.
                val entity = badged ?: iconAndLabel
                withContext(mainDispatcher) {
                    appItem.updateIconAndLabel(context, entity)
                    appItem.lowResIcon.value = false
                }
            }
        }
    }

    fun createFolderItem(
        id: Int,
        color: Int = -1,
        icon: Drawable? = null,
        label: String = "",
        style: ItemStyle? = null,
        options: Int = 0,
        children: MutableMap<IconItem, Int> = mutableMapOf(),
        profileId: Int = UserHandleWrapper.getMyUserId(),
        spanX: Int = 1,
        spanY: Int = 1,
        labelChangedCallback: (Int) -> Unit = {},
        folderRemoveCallback: (Int, IconItem) -> Unit = { _, _ -> }
    ) : FolderItem {
        var badgeCount = 0
        val indices = mutableSetOf<ComponentKey>()
        // Each distinct, non-gray/dim app child gets a fresh badge count, and the counts are
        // summed. Duplicates by component are counted once, so children A, A and B with counts 3,
        // 3 and 2 give 5. postValue is used because it can be called from any thread.
        children.keys
            .filterIsInstance<AppItem>()
            .forEach { appItem ->
                if (!indices.contains(appItem.component) &&
                    appItem.iconState.value?.isGrayOrDimState() != true) {
                    val count = badgeDataSource.get(appItem.component)
                    appItem.badgeCount.postValue(count)
                    badgeCount += count
                    indices.add(appItem.component)
                }
            }

        return FolderItem(
            id,
            color = MutableLiveData(color),
            icon = MutableLiveData(icon),
            label = MutableLiveData(label),
            badgeCount = MutableLiveData(badgeCount),
            style = MutableLiveData(style),
            profileId = profileId,
            children = children,
            spanX = spanX,
            spanY = spanY,
            options = options
        ).apply {
            // Hooks the caller's callbacks into the folder's event holder; the defaults do
            // nothing.
            folderEvent.apply {
                labelChanged = labelChangedCallback
                removeFolder = folderRemoveCallback
            }
        }
    }

    /**
     * Pair items only carry the data string; no icon or badge lookup happens.
     */
    fun createPairItem(id: Int, data: String, isHistoryItem: Boolean = false) =
        PairAppsItem(id = id, data = data, isHistoryItem = isHistoryItem)

    companion object {
        // Wait before each retry and the highest attempt number allowed to recurse.
        private const val RECURSIVE_ICON_REQUEST_DELAY_MS = 500L
        private const val RECURSIVE_ICON_REQUEST_LIMIT_TRIAL = 5
    }
}
