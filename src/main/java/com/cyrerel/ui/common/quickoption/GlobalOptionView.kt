/*
 * Builds the quick-option buttons for one popup anchor. addSideButton puts a single option icon
 * beside the title. setupGlobalOptionContainer filters the fixed FACTORIES list by support and by
 * the large-folder preference, makes one option per remaining factory and lays their buttons out
 * in a horizontal strip. Every option gets the popup's close callback so that a tap can dismiss
 * the popup. globalOptionCount and folderOption record what was built, for callers that read them
 * afterwards.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.source.PreferenceDataSource
import kotlinx.coroutines.CoroutineScope

/**
 * The option strip at the bottom of the quick option popup, and the side button of its title.
 * Each supported [GlobalOption.Factory] gives one button; the app info (or, for folders and
 * custom labels, the edit-name) option sits beside the title instead.
 */
class GlobalOptionView(
    private val context: Context,
    private val popup: QuickOptionPopup,
    private val honeyPot: HoneyPot,
    private val close: () -> Unit,
    private val disableCandidateAppCache: DisableCandidateAppCache,
    private val honeySharedData: HoneySharedData,
    private val scope: CoroutineScope,
    private val preferenceDataSource: PreferenceDataSource
) {
    /**
     * Supplies all sizes: titleInfo for the side button and globalOptionInfo for the strip
     * buttons.
     */
    private val layoutInfo = QuickOptionLayoutInfo.getInstance(context)

    /** Buttons in the strip; the side button is not counted. */
    var globalOptionCount = 0
        private set

    /** The edit-name option of a folder (or custom-label) title, once addSideButton made it. */
    var folderOption: GlobalOption? = null
        private set

    fun addSideButton(titleView: QuickOptionTitle, item: PopupAnchorInfo, useCustomLabel: Boolean) {
        // Edit-name is chosen for a folder that is not an app group, or whenever a custom label is
        // used. Otherwise app info is chosen if it is supported. For example, an app-group folder
        // without a custom label falls through to the app-info check.
        val option = if ((item.isFolderItem && !item.isAppGroupItem) || useCustomLabel) {
            EditFolderName.EDIT_FOLDER_NAME.getOption(context, titleView, item, honeyPot, honeySharedData, scope)
                .also { folderOption = it }
        } else if (GlobalOptionAppInfo.GLOBAL_OPTION_APP_INFO.isSupported(
                context, item, disableCandidateAppCache, honeyPot.cyreRelInfo)) {
            GlobalOptionAppInfo.GLOBAL_OPTION_APP_INFO.getOption(context, titleView, item, honeyPot, honeySharedData, scope)
        } else {
            // Nothing is added to the title and folderOption keeps its previous value.
            return
        }
        // Set before the click listener is wired, so a tap on the button can dismiss the popup.
        option.close = close
        val button = ImageView(context).apply {
            // The null label means the side button shows only its icon, so the label resource
            // becomes its accessibility text.
            option.setIconAndLabel(this, null)
            contentDescription = context.getString(option.labelRes)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setOnClickListener(option)
        }
        // The button gets a fixed container size and is appended after the title's existing
        // children, with a start gap so it does not touch the title text.
        titleView.addView(
            button,
            LinearLayout.LayoutParams(
                layoutInfo.titleInfo.appInfoContainerWidth,
                layoutInfo.titleInfo.appInfoContainerHeight
            ).apply {
                marginStart = layoutInfo.titleInfo.gapBetweenTitleAndAppInfo
                gravity = Gravity.CENTER_VERTICAL
            }
        )
    }

    /**
     * Adds the strip as the last child of the popup container (the notification view relies on
     * sitting just before it), one equally wide button per supported option.
     */
    fun setupGlobalOptionContainer(item: PopupAnchorInfo) {
        // The order of FACTORIES is the order of the buttons in the strip.
        val options = FACTORIES.filter {
            it.isSupported(context, item, disableCandidateAppCache, honeyPot.cyreRelInfo)
        }.filter {
            // This is an identity check, so LARGE_FOLDER is dropped while the large-folder
            // preference is off, even when the option is supported.
            it !== LargeFolder.LARGE_FOLDER || preferenceDataSource.homeUp.largeFolder.value.enabled
        }
        val container = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setBackgroundColor(popup.quickOptionColorUtils.foregroundColor)
        }
        options.forEach { factory ->
            val option = factory.getOption(context, container, item, honeyPot, honeySharedData, scope)
            option.close = close
            // Width 0 with weight 1 shares the strip equally; with four options, each button takes
            // a quarter of the width.
            container.addView(createButton(option, item),
                LinearLayout.LayoutParams(0, layoutInfo.globalOptionInfo.height, 1f))
        }
        // Set even when it is zero; the side button is never counted.
        globalOptionCount = options.size
        // With no supported option, no strip is added and the popup has no bottom row.
        if (options.isNotEmpty()) {
            popup.quickOptionContainer.addView(
                container,
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            )
        }
    }

    /**
     * Stacks the icon above the label in a centred vertical column that acts as one focusable,
     * clickable button.
     */
    private fun createButton(option: GlobalOption, item: PopupAnchorInfo): View {
        val icon = ImageView(context)
        val label = TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutInfo.globalOptionInfo.textSize)
            gravity = Gravity.CENTER
            // Long labels wrap onto at most two lines.
            maxLines = 2
        }
        option.setIconAndLabel(icon, label)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(icon, LinearLayout.LayoutParams(
                layoutInfo.globalOptionInfo.iconSize, layoutInfo.globalOptionInfo.iconSize))
            addView(label)
            // Read after setIconAndLabel has filled the label, so it holds the option's text.
            contentDescription = label.text
            isFocusable = true
            // A disabled option stays clickable: its onClick tells the user why it can't run.
            alpha = if (option.isDisableOption(item)) DISABLED_ALPHA else 1f
            setOnClickListener(option)
            // Only options that define a touch listener get one.
            option.touchListener?.let { setOnTouchListener(it) }
        }
    }

    companion object {
        private const val DISABLED_ALPHA = 0.4f

        private val FACTORIES: List<GlobalOption.Factory> = listOf(
            SelectItems.SELECT_ITEMS,
            AddToHome.ADD_TO_HOME,
            LocatedApp.LOCATED_APP,
            GameLauncherLocatedApp.GAME_LAUNCHER_LOCATED_APP,
            Widget.WIDGET,
            WidgetSetting.WIDGET_SETTING,
            StackedWidgetSetting.STACKED_WIDGET_SETTING,
            CreateStackedWidget.CREATE_STACKED_WIDGET,
            EditStackedWidget.EDIT_STACKED_WIDGET,
            FreeGridEdit.FREE_GRID_EDIT,
            LargeFolder.LARGE_FOLDER,
            FolderLock.FOLDER_LOCK,
            FolderUnlock.FOLDER_UNLOCK,
            DeleteFolder.DELETE_FOLDER,
            RemoveFromApp.REMOVE_FROM_APP,
            RemoveFromHome.REMOVE_FROM_HOME,
            Disable.DISABLE,
            Uninstall.UNINSTALL
        )
    }
}
