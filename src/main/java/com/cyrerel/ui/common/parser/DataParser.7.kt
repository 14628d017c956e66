package com.cyrerel.ui.common.parser

import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.os.Process
import com.cyrerel.common.Rune
import com.cyrerel.common.constants.ParserConstants
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.interfaces.postposition.WorkspacePostPositionOperator
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.common.omc.OMCLayout
import com.cyrerel.common.utils.BnrUtils
import com.cyrerel.common.wrapper.PackageManagerWrapper
import com.cyrerel.sdk.ComponentConstants
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.InversionGridPosition
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.MultiDisplayPosition
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.DefaultLayoutDataSource
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.PackageKey
import kotlinx.coroutines.CoroutineScope
import org.xmlpull.v1.XmlPullParser

@CyreRelScoped
class DataParser(
    private val context: Context,
    private val dataSource: HoneyDataSource,
    private val omcLayout: OMCLayout,
    private val workspacePostPositionOperator: WorkspacePostPositionOperator,
    private val honeySystemSource: HoneySystemSource,
    private val scope: CoroutineScope,
    private val isFoldableModel: Boolean,
    private val foldableHomeOnlyItemsForPair: HashMap<String, MultiDisplayPosition>
) : DefaultLayoutDataSource, LogTag {

    private val mode: ModeType

    private lateinit var frontWorkspaceXmlParser: XmlPullParser
    private lateinit var landWorkspaceXmlParser: XmlPullParser

    private var syncFoldableHomeOnlyItemsForPair = false

    private var loadPostPositionOnly = false

    private lateinit var installingPackages: HashMap<PackageKey, PackageInstaller.SessionInfo>

    private fun updatePromisedItemAsPAI(packageName: String?, item: PromisedItem) {
        val packageInfo = installingPackages[packageName?.let {
            PackageKey(it, Process.myUserHandle())
        }]
        if (packageInfo != null) {
            item.icon = packageInfo.appIcon
            if (item.icon == null) {
                item.icon = honeySystemSource.iconSource.defaultIcon
            }
            item.title = packageInfo.appLabel?.toString() ?: ""
        } else {
            item.icon = honeySystemSource.iconSource.defaultIcon
            item.title = ""
        }
        item.state = IconState.AUTOINSTALL
    }

    private fun checkActivityInfo(packageName: String?, className: String?): ActivityInfo? {
        if (packageName == null || className == null) {
            return null
        }

        try {
            val componentName = ComponentName(packageName, className)
            return PackageManagerWrapper.getActivityInfo(context, componentName, 0)
        } catch (e: UncaughtNotifyException) {
            try {
                if (ExceptionThrowCondition.isThrowCondition(
                        e,
                        PackageManager.NameNotFoundException::class.simpleName
                    )
                ) {
                    throw e
                }

                val packageNameAlternative = context.packageManager
                    .currentToCanonicalPackageNames(arrayOf(packageName))
                val componentNameAlternative =
                    ComponentName(packageNameAlternative[0], className)
                return PackageManagerWrapper.getActivityInfo(context, componentNameAlternative, 0)
            } catch (e: UncaughtNotifyException) {
                if (ExceptionThrowCondition.isThrowCondition(
                        e,
                        PackageManager.NameNotFoundException::class.simpleName
                    )
                ) {
                    throw e
                }

                info("Application not found: $packageName/$className")
                return null
            }
        }
    }

    private fun reloadPostPosition(emptyDbCreated: Boolean) {
        if (ParserConstants.isSupportLayoutForOMC) {
            omcLayout.reset()
        }
        if (workspacePostPositionOperator.isReloadNeeded(emptyDbCreated)) {
            infoToFile(context, scope, "reloadPostPosition")
            loadPostPositionOnly = true
            removeOmcItem()
        }
    }

    private fun removeOmcItem() {
        dataSource.allHoneyData.filter {
            it.restored == IconState.OMC_RESTORED.state
        }.forEach {
            dataSource.deleteItem(it, "remove omc item by noFDR")
        }
    }

    override val hiddenApps: HashMap<ComponentName, HiddenType>
        get() {
            initAppsFileName()
            val appXmlParser = getParser(context, getAppLayoutId())
            nextUntilTagStartOrEnd(appXmlParser)
            val apps = HashMap<ComponentName, HiddenType>()
            val startDepth = appXmlParser.depth
            while (isLoading(appXmlParser, startDepth)) {
                if (appXmlParser.eventType == XmlPullParser.START_TAG) {
                    when (appXmlParser.name) {
                        "favorite" -> {
                            val packageName = appXmlParser.getStringValue("packageName")
                            val className = appXmlParser.getStringValue("className")
                            val hiddenType =
                                getHiddenValue(appXmlParser.getStringValue("hidden"))
                            when (hiddenType) {
                                HiddenType.XML, HiddenType.TSS -> {
                                    info("Hidden app for restore : $packageName, $className")
                                    apps.put(
                                        ComponentName(packageName, className),
                                        hiddenType
                                    )
                                }

                                else -> {}
                            }
                        }
                    }
                }
            }
            BnrUtils.resetRestoreHidden(context)
            return apps
        }

    private fun initFrontWorkspaceForFoldable() {
        if (!isFoldableModel) return

        initFrontWorkspaceFileName()
        frontWorkspaceXmlParser = getParser(context, getFrontWorkspaceLayoutId())
    }

    private fun initLandWorkspaceForTablet() {
        if (!Rune.SUPPORT_TABLET_TYPE) return

        initLandWorkspaceFileName()
        landWorkspaceXmlParser = getParser(context, getLandWorkspaceLayoutId())
    }

    private fun parseHomeDataForFoldable(isHomeOnly: Boolean, homeScreenId: Int) {
        if (!isFoldableModel) return

        if (isHomeOnly) {
            syncFoldableHomeOnlyItemsForPair = true
        }
        parseHome(DisplayType.COVER, homeScreenId)
        if (isHomeOnly) {
            val acrossWorkspacePageId = getAcrossWorkspacePageId(DisplayType.COVER)
            foldableHomeOnlyItemsForPair.entries.forEach { entry ->
                info("remained foldableHomeOnlyItemsForPair - ${entry.value}")
                if (entry.value.containerType == ContainerType.ITEM_GROUP) {
                    entry.value.containerId = acrossWorkspacePageId
                }
            }
        }
    }

    private fun parseLandHomeDataForTablet() {
        if (!Rune.SUPPORT_TABLET_TYPE) return

        landWorkspaceXmlParser.run {
            nextUntilTagStartOrEnd(this)
            val refHomeItem = dataSource.allHoneyData
            val startDepth = this.depth
            while (isLoading(this, startDepth)) {
                if (this.eventType == XmlPullParser.START_TAG && this.name == "home") {
                    parseLandWorkspaceChild(this, refHomeItem)
                }
            }
        }
    }

    // Stores the land grid position of each layout entry that matches an already loaded item.
    private fun parseLandWorkspaceChild(xmlPullParser: XmlPullParser, refItem: List<ItemData>) {
        info("parseLandWorkspaceChild, refItem size = ${refItem.size}")
        xmlPullParser.run {
            val startDepth = this.depth
            while (isLoading(this, startDepth)) {
                val eventType = this.eventType
                if (eventType != XmlPullParser.START_TAG) continue
                var item: ItemData? = null
                when (this.name) {
                    "favorite", "appwidget" -> {
                        val packageName = this.getStringValue("packageName")
                        val className = this.getStringValue("className")
                        val x = this.getIntValue("x")
                        val y = this.getIntValue("y")
                        val spanX = this.getIntValue("spanX", 1)
                        val spanY = this.getIntValue("spanY", 1)
                        val component = ComponentName(packageName, className).flattenToShortString()
                        for (refItemData in refItem) {
                            if (refItemData.component == component) {
                                item = refItemData
                                break
                            }
                        }

                        if (item != null) {
                            dataSource.insertInversionGridPosition(
                                InversionGridPosition(
                                    id = dataSource.newInversionGrindPositionId,
                                    itemId = item.id,
                                    cellX = x,
                                    cellY = y,
                                    spanX = spanX,
                                    spanY = spanY
                                )
                            )
                        } else {
                            this@DataParser.info("port item is not exist : $component")
                        }
                    }

                    "folder" -> {
                        val title = this.getStringValue("title")
                        val x = this.getIntValue("x")
                        val y = this.getIntValue("y")
                        for (refItemData in refItem) {
                            if (refItemData.type == ItemType.FOLDER && refItemData.title == title) {
                                item = refItemData
                                break
                            }
                        }

                        if (item != null) {
                            dataSource.insertInversionGridPosition(
                                InversionGridPosition(
                                    id = dataSource.newInversionGrindPositionId,
                                    itemId = item.id,
                                    cellX = x,
                                    cellY = y,
                                    spanX = 1,
                                    spanY = 1
                                )
                            )
                        } else {
                            this@DataParser.info("port folder item is not exist : $title")
                        }
                    }

                    "pairapps" -> {
                        val components = this.getStringValue("components").split(";")
                        val x = this.getIntValue("x")
                        val y = this.getIntValue("y")
                        for (refItemData in refItem) {
                            if (refItemData.type == ItemType.PAIR_APPS && refItemData.component == components.toString()) {
                                item = refItemData
                                break
                            }
                        }

                        if (item != null) {
                            dataSource.insertInversionGridPosition(
                                InversionGridPosition(
                                    id = dataSource.newInversionGrindPositionId,
                                    itemId = item.id,
                                    cellX = x,
                                    cellY = y,
                                    spanX = 1,
                                    spanY = 1
                                )
                            )
                        } else {
                            this@DataParser.info("port pair apps item is not exist : $components")
                        }
                    }
                }
            }
        }
    }

    private fun setNeedToChangeMessageBnrSharedPref() {
        val sharedPreferences =
            context.getSharedPreferences("com.sec.android.app.launcher.prefs", Context.MODE_PRIVATE)
        if (sharedPreferences.getBoolean("need_to_check_change_message_bnr_pref_key", false)) {
            var needToChangeMessage: Boolean = false

            when (mode) {
                ModeType.ONE_UI, ModeType.EASY, ModeType.HOME_ONLY -> {
                    val messageApp =
                        BnrUtils.getRilConfigDefaultMessage()
                    needToChangeMessage = if (messageApp.isEmpty()) {
                        messageApp.info("setChangeMessageSharedPref : isRilMessage is empty")
                        hasAMInDefaultLayout(context)
                    } else {
                        messageApp.info("setChangeMessageSharedPref : isRilMessage $messageApp")
                        messageApp == "AM"
                    }

                    val listOfTypes =
                        listOf(ModeType.ONE_UI.postFix, ModeType.EASY.postFix, ModeType.HOME_ONLY.postFix)
                    listOfTypes.forEach {
                        val postFix: String = it.ifEmpty {
                            ""
                        }

                        context.getSharedPreferences(
                            "com.sec.android.app.launcher.prefs",
                            Context.MODE_PRIVATE
                        ).edit()
                            .putBoolean(
                                "need_to_change_message_bnr_pref_key" + postFix,
                                needToChangeMessage
                            ).apply()
                    }
                }

                else -> {
                    this.info("setBnrChangeMessageSharedPref : not supported mode> ${mode.fileName}!")
                }
            }
        } else {
            info("setBnrChangeMessageSharedPref : not necessary")
        }
    }

    override fun hasAMInDefaultLayout(context: Context): Boolean {
        this.info("hasAMInDefaultLayout")
        initWorkspaceFileName()
        val workspaceXmlParser = getParser(context, getWorkspaceLayoutId())
        nextUntilTagStartOrEnd(workspaceXmlParser)

        workspaceXmlParser.run {
            val startDepth = this.depth
            while (isLoading(this, startDepth)) {
                if (this.eventType != XmlPullParser.START_TAG) continue
                when (this.name) {
                    "hotseat" -> {
                        if (hasAMInHotSeat(this)) {
                            this@DataParser.info("hasAMInDefaultLayout: find AM in HotSeat!")
                            return true
                        }
                    }

                }
            }
        }
        return false
    }

    private fun hasAMInHotSeat(homeXmlParser: XmlPullParser): Boolean {
        homeXmlParser.run {
            val startDepth = this.depth
            while (isLoading(this, startDepth)) {
                if (this.eventType != XmlPullParser.START_TAG) continue
                when (this.name) {
                    "favorite" -> {
                        val packageName = getStringValue("packageName")
                        val className = getStringValue("className")
                        val amPackageName =
                            ComponentConstants.getComponent("")
                        val amClassName =
                            ComponentConstants.getComponent("")

                        if (amPackageName == packageName && amClassName == className) {
                            this@DataParser.info("hasAMInDefaultLayout: AM exist in the DefaultLayout")
                            return true
                        }
                    }
                }
            }
            return false
        }
    }
}
