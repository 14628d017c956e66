package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.app.AppOpsManager
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Parcelable
import android.os.UserHandle
import android.text.TextUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.IconBaseInfo
import com.cyrerel.common.wrapper.LauncherActivityInfoWrapper
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.isSecureFolderId
import com.cyrerel.sdk.source.AppTimerDataSource
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.AppsButtonItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.PairAppsItem
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.sdk.source.entity.ShortcutKey
import com.cyrerel.sdk.source.entity.StackedWidgetItem
import com.cyrerel.sdk.source.entity.StickerItem
import com.cyrerel.sdk.source.entity.StickerType
import com.cyrerel.sdk.source.entity.WidgetItem
import com.cyrerel.ui.common.model.IconItemDataCreator
import com.cyrerel.ui.common.model.PackageEventOperator
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch

/**
 * Converts launcher base items into FreeGridItem entries at a page and x/y position, taking new
 * ids from freeGridRepository and writing folders to it.
 */
class FreeGridViewModel(
    private val context: Context,
    private val uiContext: Context,

    private val systemSource: HoneySystemSource,
    private val freeGridRepository: FreeGridRepository,
    private val packageEventOperator: PackageEventOperator<FreeGridItem>,
    private val mainDispatcher: CoroutineDispatcher,
    private val iconItemDataCreator: IconItemDataCreator,
    private val honeyDataSource: HoneyDataSource,
    private val shortcutDataSource: ShortcutDataSource,
    private val appTimerDataSource: AppTimerDataSource
) : ViewModel(), LogTag {

    /**
     * Creates a new free grid item for the given base item and applies its saved scale, angle and elevation.
     */
    private fun createNewItem(
        baseItem: BaseItem,
        pageId: Int,
        x: Int,
        y: Int,
        update: Boolean,
        animate: Boolean,
    ) : FreeGridItem? {
        // Stacked widgets, pending shortcuts and unlisted item types yield null, so nothing is
        // created for them.
        val freeGridItem = when (baseItem) {
            is AppItem -> createNewAppItem(baseItem, pageId, x, y, update, animate)
            is WidgetItem -> createWidgetItem(
                pageId,
                baseItem.appWidgetId,
                baseItem.component,
                x,
                y,
                baseItem.spanX,
                baseItem.spanY,
                baseItem.user,
                baseItem.id,
                update
            )
            is PendingItem -> {
                // Only pending widgets are turned into items here. The pending widget call passes
                // no id and no update flag, so it always gets a new id.
                if (baseItem.isShortcut) {
                    null
                } else {
                    createWidgetItem(
                        pageId,
                        baseItem.widgetId,
                        baseItem.componentName.flattenToShortString(),
                        x,
                        y,
                        baseItem.spanX,
                        baseItem.spanY,
                        baseItem.user
                    )
                }
            }
            is StackedWidgetItem -> null
            is ShortcutItem -> createShortcutTypeItem(baseItem, pageId, x, y, update)
            is FolderItem -> createNewFolderItem(baseItem, pageId, x, y, update)
            is PairAppsItem -> createPairAppsItem(update, baseItem, pageId, x, y)
            is AppsButtonItem -> createAppsButtonItem(update, baseItem, pageId, x, y)
            is StickerItem -> createNewStickerItem(baseItem, pageId, x, y, update)
            else -> null
        }
        // Saved scale, angle and elevation are looked up by the id chosen above, and elevation
        // comes from the saved rank. With no saved record the item keeps its defaults.
        freeGridItem?.apply {
            val honeyData = honeyDataSource.getHoneyData(id)
            if (honeyData != null) {
                scale = honeyData.scale
                angle = honeyData.angle
                elevation = honeyData.rank
            }
        }
        return freeGridItem
    }

    private fun createNewAppItem(
        baseItem: AppItem,
        pageId: Int, x: Int, y: Int,
        update: Boolean,
        animate: Boolean
    ): FreeGridItem.App {
        // The id is kept only when updating and the item already has one (-1 means none).
        // Otherwise a new id is allocated.
        val appItem = baseItem.copy(
            id = if (update && baseItem.id != -1) {
                baseItem.id
            } else {
                freeGridRepository.getNewItemId()
            },
            icon = MutableLiveData<Drawable?>(baseItem.icon.value?.constantState?.newDrawable()?.mutate()),
            label = MutableLiveData<CharSequence>(baseItem.label.value),
            iconState = MutableLiveData<IconState>(baseItem.iconState.value ?: IconState.NONE),
            supplier = MutableLiveData(baseItem.supplier.value),
        )
        return FreeGridItem.App(appItem, pageId, x, y).apply {
            // The dragged flag follows the caller's animate argument.
            dragged = animate
            info("createNewItem, $this")
        }
    }

    private fun createNewStickerItem(
        baseItem: StickerItem,
        pageId: Int, x: Int, y: Int,
        update: Boolean
    ): FreeGridItem.Sticker {
        val stickerItem = baseItem.copy(
            id = if (update && baseItem.id != -1) {
                baseItem.id
            } else {
                freeGridRepository.getNewItemId()
            }
        )
        val resources = uiContext.resources
        var width = resources.getDimensionPixelSize(R.dimen.sticker_default_size)
        var height = width
        val dimenPadding = resources.getDimensionPixelSize(R.dimen.sticker_content_padding)

        // A bitmap sticker is its image plus the padding once per axis. For example, a 200x100
        // image with 16 px padding gives 216x116. Without an image, the sticker is a square of the
        // default size.
        stickerItem.image?.let {
            width = dimenPadding + it.width
            height = dimenPadding + it.height
        }
        // Text and container sizes replace any image-based size. Container stickers are a fixed
        // 300x300 px.
        if (stickerItem.type == StickerType.TEXT) {
            width = resources.getDimensionPixelSize(R.dimen.text_sticker_default_width)
            height = resources.getDimensionPixelSize(R.dimen.text_sticker_default_height)
        } else if (stickerItem.type == StickerType.CONTAINER) {
            width = 300
            height = 300
        }
        return FreeGridItem.Sticker(stickerItem, pageId, x, y, width, height).apply {
            info("create Sticker")
        }
    }

    private fun createNewFolderItem(
        baseItem: FolderItem,
        pageId: Int, x: Int, y: Int,
        update: Boolean
    ): FreeGridItem.Folder {
        // isNewFolder decides below whether the folder is built fresh and inserted, or copied and
        // updated.
        var isNewFolder = false
        val newItemId = if (update && baseItem.id != -1) {
            baseItem.id
        } else {
            isNewFolder = true
            freeGridRepository.getNewItemId()
        }
        val folderItem = if (isNewFolder) {
            // The color LiveData must hold a value, because the !! throws on null.
            iconItemDataCreator.createFolderItem(
                newItemId,
                baseItem.color.value!!,
                label = baseItem.label.value,
                supportAppClass = (baseItem.options and 0x110.inv()),
                spanX = baseItem.spanX,
                spanY = baseItem.spanY
            ) { folderId, remainItem ->
                removeFolder(folderId, remainItem)
            }
        } else {
            baseItem.copy(
                id = newItemId,
            ).apply {
                // The copied folder's removeFolder callback is pointed at this view model so
                // removal goes through removeFolder here.
                this.folderEvent.apply {
                    removeFolder = { folderId, remainItem -> removeFolder(folderId, remainItem) }
                }
            }
        }
        val folder = FreeGridItem.Folder(folderItem, pageId, x, y).apply {
            dragged = true
        }

        // Saving runs later, on mainDispatcher, so the returned folder first carries newItemId.
        // The id the repository returns replaces it when the insert finishes.
        viewModelScope.launch(mainDispatcher) {
            if (isNewFolder) {
                val savedId = freeGridRepository.insertItem(folderItem)
                folder.id = savedId
                // Child items are inserted after the folder, under the id it was saved with.
                freeGridRepository.insertFolderItems(savedId, baseItem.items)
            } else {
                freeGridRepository.updateItem(folderItem)
            }
        }
        return folder
    }

    /**
     * Returns null when the intent has no PinItemRequest or the request has no shortcut info.
     */
    private fun getShortcutItemFromPendingItem(data: Intent): ShortcutItem? {
        val pinItemRequest =
            data.getParcelableExtra<Parcelable>(LauncherApps.EXTRA_PIN_ITEM_REQUEST) as?
                    LauncherApps.PinItemRequest

        pinItemRequest?.let {
            val shortcutInfo = it.shortcutInfo ?: return null
            val label = shortcutInfo.shortLabel

            val intent = ShortcutKey.getIntent(shortcutInfo)
            val user = shortcutInfo.userHandle

            val resources = context.resources
            val dpi = IconBaseInfo.getIconDensity()

            val shortcutIconDrawable = context.getSystemService(LauncherApps::class.java)
                .getShortcutIconDrawable(shortcutInfo, dpi)

            val icon = context.packageManager.semGetDrawableForIconTray(
                shortcutIconDrawable,
                16
            ).toBitmap(IconBaseInfo.getRequiredIconSize(), IconBaseInfo.getRequiredIconSize())

            // The shortcut info is registered and the request accepted before the item is built.
            shortcutDataSource.addShortcutInfo(shortcutInfo)
            it.accept()

            val item = ShortcutItem(
                id = freeGridRepository.getNewItemId(),
                icon = MutableLiveData(BitmapDrawable(resources, icon)),
                label = MutableLiveData(label),
                intent = intent.toUri(0),
                user = user,
                extras = shortcutInfo.extras,
            )
            return item
        }
        return null
    }

    /**
     * Needs both the shortcut intent and the name, and the target activity must pass
     * hasPermissionForActivity. Otherwise returns null.
     */
    private fun getLegacyShortcutItemFromPendingItem(data: Intent, item: PendingItem): ShortcutItem? {
        val intent = data.getParcelableExtra(
            Intent.EXTRA_SHORTCUT_INTENT, Intent::class.java
        )
        val name = data.getStringExtra(Intent.EXTRA_SHORTCUT_NAME)

        if (intent == null || name == null || !hasPermissionForActivity(intent)) {
            return null
        }

        // Without an icon extra, the icon falls back to the pending item's activity icon. That can
        // also be null.
        val icon: Bitmap? = data.getParcelableExtra(
            Intent.EXTRA_SHORTCUT_ICON, Bitmap::class.java
        ) ?: getIconBitmapViaSem(item)

        val drawable = BitmapDrawable(context.resources, icon)

        return ShortcutItem(
            id = freeGridRepository.getNewItemId(),
            icon = MutableLiveData(drawable),
            label = MutableLiveData(name),
            intent = intent.toUri(0),
            user = item.user
        )
    }

    /**
     * Checks run in order. The activity must resolve, must not be a chooser, must be exported and
     * must name a package.
     */
    private fun hasPermissionForActivity(intent: Intent): Boolean {
        val resolveInfo = context.packageManager.resolveActivity(intent, 0) ?: return false

        val permission = resolveInfo.activityInfo.permission
        val packageName = resolveInfo.activityInfo.packageName

        if (Intent.ACTION_CHOOSER == intent.action) {
            errorInfo("Can't add legacy shortcut: chooser shortcut is not valid")
            return false
        } else if (!resolveInfo.activityInfo.exported) {
            errorInfo("Can't add legacy shortcut: exported is false")
            return false
        } else if (TextUtils.isEmpty(packageName)) {
            errorInfo("Can't add legacy shortcut: packageName is empty")
            return false
        } else if (!TextUtils.isEmpty(permission)) {
            if (context.packageManager.checkPermission(permission, packageName)
                != PackageManager.PERMISSION_GRANTED) {
                errorInfo("Can't add legacy shortcut: permission is not granted")
                return false
            }

            // When the permission maps to an app op, the result rests only on the package
            // targeting M or later. A missing package gives false.
            val op = AppOpsManager.permissionToOp(permission)
            if (!TextUtils.isEmpty(op)) {
                try {
                    val applicationInfo =
                        context.packageManager.getApplicationInfo(resolveInfo.activityInfo.packageName, 0)
                    val hasModern = applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M
                    if (!hasModern){
                        errorInfo("Can't add legacy shortcut: targetSdkVersion is low")
                    }
                    return hasModern
                } catch (e: PackageManager.NameNotFoundException) {
                    errorInfo("Can't add legacy shortcut: name not found")
                    return false
                }
            }
        }

        // Reached when the activity needs no permission, or the permission has no app op.
        return true
    }

    private fun getIconBitmapViaSem(item: PendingItem): Bitmap? {
        // Returns null when the pending item has no activity info or no icon drawable.
        val launcherActivityInfo = item.activityInfo ?: return null

        val drawable = LauncherActivityInfoWrapper.semGetBadgedIconForIconTray(
            launcherActivityInfo,
            IconBaseInfo.getIconDensity()
        )
        return drawable?.toBitmap(
            IconBaseInfo.getRequiredIconSize(),
            IconBaseInfo.getRequiredIconSize()
        )
    }

    private fun createShortcutTypeItem(
        baseItem: ShortcutItem,
        pageId: Int,
        x: Int, y: Int,
        update: Boolean
    ): FreeGridItem {
        val shortcutItem = baseItem.copy(
            id = if (update && baseItem.id != -1) {
                baseItem.id
            } else {
                freeGridRepository.getNewItemId()
            }
        )
        // Deep shortcuts and plain shortcuts are wrapped in different FreeGridItem types. Both get
        // the same id rule as the other item types.
        val shortcutFGItem = if (baseItem.isDeepShortcut) {
            FreeGridItem.DeepShortcut(shortcutItem, pageId, x, y)
        } else {
            FreeGridItem.Shortcut(shortcutItem, pageId, x, y)
        }.apply {
            (item as? ShortcutItem)?.updateIconState(
                iconPackManager = shortcutDataSource,
                honeySystemSource = systemSource,
                appTimerDataSource = appTimerDataSource
            )
            dragged = true
            // Shortcuts whose extra user is a secure folder user get their badge updated directly.
            if (UserHandleWrapper.getIdentifier(baseItem.extraUser).isSecureFolderId()) {
                packageEventOperator.updateBadgeDirectly(this)
            }
            info("createShortcutTypeItem, $this")
        }
        return shortcutFGItem
    }

    private fun createWidgetItem(
        pageId: Int,
        appWidgetId: Int,
        componentName: String,
        x: Int,
        y: Int,
        spanX: Int,
        spanY: Int,
        userHandle: UserHandle,
        id: Int = -1,
        update: Boolean = false
    ): FreeGridItem {
        // This is the same rule as the other creators with the condition inverted: the id is
        // reused only when updating with a real id.
        val itemId = if (!update || id == -1) {
            freeGridRepository.getNewItemId()
        } else {
            id
        }
        return FreeGridItem.Widget(
            itemId, appWidgetId, componentName, spanX, spanY, pageId, x, y, userHandle
        ).apply {
            info("createWidgetItem, $this")
        }
    }

    private fun createPairAppsItem(
        update: Boolean,
        baseItem: PairAppsItem,
        pageId: Int,
        x: Int,
        y: Int
    ): FreeGridItem.PairApps {
        val pairAppsItem = baseItem.copy(
            id = if (update && baseItem.id != -1) {
                baseItem.id
            } else {
                freeGridRepository.getNewItemId()
            },
        )

        val newItem = FreeGridItem.PairApps(pairAppsItem, pageId, x, y).apply {
            info("createNewItem, $this")
        }
        return newItem
    }

    private fun createAppsButtonItem(
        update: Boolean,
        baseItem: AppsButtonItem,
        pageId: Int,
        x: Int,
        y: Int
    ): FreeGridItem.AppsButton {
        val appsButtonItem = baseItem.copy(
            id = if (update && baseItem.id != -1) {
                baseItem.id
            } else {
                freeGridRepository.getNewItemId()
            },
        )
        val newItem = FreeGridItem.AppsButton(appsButtonItem, pageId, x, y)
        baseItem.label.value = context.resources.getString(R.string.apps_button_label)
        info("createAppsButtonItem, $newItem")
        return newItem
    }

}
