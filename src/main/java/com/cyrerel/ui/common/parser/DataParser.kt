package com.cyrerel.ui.common.parser

import android.content.Context
import android.content.pm.PackageInstaller
import com.cyrerel.common.Rune
import com.cyrerel.common.constants.ParserConstants
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.di.qualifier.HomeAppContext
import com.cyrerel.common.interfaces.BroadcastDispatcher
import com.cyrerel.common.interfaces.SupportedGridStyle
import com.cyrerel.common.interfaces.postposition.ApplistPostPositionOperator
import com.cyrerel.common.interfaces.postposition.WorkspacePostPositionOperator
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.omc.OMCConfigOperator
import com.cyrerel.common.omc.OMCLayout
import com.cyrerel.common.omc.OpenMarketCustomizationOperator
import com.cyrerel.common.postposition.PostPositionSharedPref
import com.cyrerel.common.postposition.ReservedPositionSharedPref
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.database.DataSanitizer
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.PostPositionDataSource
import com.cyrerel.sdk.database.entity.MultiDisplayPosition
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.DefaultLayoutDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.PackageKey
import com.cyrerel.ui.common.InstallSessionHelper
import com.cyrerel.ui.common.model.ChangeMessageOperator
import com.cyrerel.ui.common.pai.AutoInstallsLayout
import com.cyrerel.ui.common.pai.PAILayout
import com.cyrerel.ui.common.tss.TrueSingleSkuOperator
import java.io.Reader
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.xmlpull.v1.XmlPullParser

@CyreRelScoped
class DataParser @Inject constructor(
    @HomeAppContext private val context: Context,
    private val dataSource: HoneyDataSource,
    private val preference: PreferenceDataSource,
    private val commonSettingsDataSource: CommonSettingsDataSource,
    private val postPositionDataSource: PostPositionDataSource,
    private val omcOperator: OpenMarketCustomizationOperator,
    private val autoInstallsLayout: AutoInstallsLayout,
    private val installSessionHelper: InstallSessionHelper,
    private val omcLayout: OMCLayout,
    private val paiLayout: PAILayout,
    private val omcConfigOperator: OMCConfigOperator,
    private val tssOperator: TrueSingleSkuOperator,
    private val workspacePostPositionOperator: WorkspacePostPositionOperator,
    private val applistPostPositionOperator: ApplistPostPositionOperator,
    private val honeySystemSource: HoneySystemSource,
    private val spaceInfo: CyreRelInfo,
    private val defaultDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val dbDispatcher: ExecutorCoroutineDispatcher,
    broadcastDispatcher: BroadcastDispatcher,
    private val scope: CoroutineScope,
    private val dataSanitizer: DataSanitizer,
    private val changeMessageOperator: ChangeMessageOperator,
    private val supportedGridStyle: SupportedGridStyle
): DefaultLayoutDataSource, LogTag {

    companion object {
        private const val XML_EXT_NAME = ".xml"
        private const val DIFF_OF_ONE_UI_6_TABLET_DEFAULT_GRID_X = 2
        private const val NEED_TO_MAKE_INVERSION_GRID_POSITION =
            "need_to_make_inversion_grid_position"
    }

    override val TAG: String = "DataParser"

    private val isFoldableModel: Boolean = Rune.SUPPORT_FOLDABLE_COVER_HOME

    private val foldableHomeOnlyItemsForPair = HashMap<String, MultiDisplayPosition>()
    private var syncFoldableHomeOnlyItemsForPair = false
    /**
     * Evaluated on first access and cached.
     */
    private val isKnoxMode: Boolean by lazy {
        honeySystemSource.isKnoxMode()
    }
    private var installingPackages: HashMap<PackageKey, PackageInstaller.SessionInfo>? = null
    private val externalFiles = mutableListOf<String>()

    private enum class FrontModeType(val fileName: String, val postFix: String) {
        ONE_UI_FRONT("default_front_workspace", ""),
        HOME_ONLY_FRONT("default_front_workspace", "_homeOnly"),
        EASY_FRONT("default_front_workspace", "_easy"),
        NONE("", "");

        // Resource names are lowercase, so the postfix is folded with Locale.ROOT to avoid
        // locale-specific casing. For example, HOME_ONLY_FRONT gives
        // "default_front_workspace_homeonly".
        fun fullFileName(): String {
            val fullFileName = "$fileName$postFix"
            return fullFileName.lowercase(Locale.ROOT)
        }
    }

    /**
     * Knox is checked first, so a Knox space gets a Knox mode even when it is also home-only, easy
     * or DeX. This read of isKnoxMode also forces the lazy value during construction.
     */
    private val mode: ModeType =
        when {
            isKnoxMode -> {
                if (Rune.SUPPORT_CHINA_MODEL) {
                    ModeType.HOME_ONLY_KNOX
                } else {
                    ModeType.KNOX
                }
            }
            spaceInfo.isHomeOnlySpace -> ModeType.HOME_ONLY
            spaceInfo.isEasySpace -> ModeType.EASY
            spaceInfo.isDexSpace -> ModeType.DEX
            else -> ModeType.ONE_UI
        }

    /**
     * A front layout exists only on foldables. Home-only takes its own file only on China models,
     * and Knox never takes the easy file.
     */
    private val frontMode: FrontModeType =
        if (isFoldableModel) {
            if (spaceInfo.isHomeOnlySpace) {
                if (Rune.SUPPORT_CHINA_MODEL) {
                    FrontModeType.HOME_ONLY_FRONT
                } else {
                    FrontModeType.ONE_UI_FRONT
                }
            } else if (spaceInfo.isEasySpace && !isKnoxMode) {
                FrontModeType.EASY_FRONT
            } else {
                FrontModeType.ONE_UI_FRONT
            }
        } else {
            FrontModeType.NONE
        }

    private enum class LandModeType(val fileName: String, val postFix: String) {
        ONE_UI_LAND("default_land_workspace", ""),
        HOME_ONLY_LAND("default_land_workspace", "_homeOnly"),
        EASY_LAND("default_land_workspace", "_easy"),
        NONE("", "");

        /**
         * For example, HOME_ONLY_LAND gives "default_land_workspace_homeonly".
         */
        fun fullFileName(): String {
            val fullFileName = "$fileName$postFix"
            return fullFileName.lowercase(Locale.ROOT)
        }
    }

    /**
     * A landscape layout exists only on tablets, chosen by the same rules as the front layout.
     */
    private val landMode: LandModeType =
        if (Rune.SUPPORT_TABLET_TYPE) {
            if (spaceInfo.isHomeOnlySpace) {
                if (Rune.SUPPORT_CHINA_MODEL) {
                    LandModeType.HOME_ONLY_LAND
                } else {
                    LandModeType.ONE_UI_LAND
                }
            } else if (spaceInfo.isEasySpace && !isKnoxMode) {
                LandModeType.EASY_LAND
            } else {
                LandModeType.ONE_UI_LAND
            }
        } else {
            LandModeType.NONE
        }
    /**
     * This is set only by the init*FileName functions, and each call overwrites it. Reading it
     * before any of them has run throws UninitializedPropertyAccessException.
     */
    private lateinit var fileName: String
    private var workspaceXmlParser: XmlPullParser? = null
    private var appsXmlParser: XmlPullParser? = null

    private var frontWorkspaceXmlParser: XmlPullParser? = null

    private var landWorkspaceXmlParser: XmlPullParser? = null

    private var spaceLayoutXmlParser: XmlPullParser
    private var reader: Reader? = null

    private var parsingJob: Job

    private var loadPostPositionOnly = false

    /**
     * Relies on mode, frontMode and landMode being declared above, so they are already set when
     * this block reads them.
     */
    init {
        // Registers this parser on spaceInfo before the rest of construction has finished.
        spaceInfo.dataParser = this
        // DeX spaces read a separate space layout file.
        val layoutFile = if (mode == ModeType.DEX) "dex_space_layout" else "space_layout"
        spaceLayoutXmlParser =
            context.resources.getXml(getXmlIdentifier(layoutFile))

        workspacePostPositionOperator.init(
            PostPositionSharedPref(context),
            dataSource,
            postPositionDataSource,
            preference,
            spaceInfo
        )

        applistPostPositionOperator.init(
            PostPositionSharedPref(context),
            ReservedPositionSharedPref(context),
            dataSource,
            postPositionDataSource,
            spaceInfo
        )

        omcOperator.setsOpenMarketCustomization(context, dataSource)
        if (ParserConstants.isSupportLayoutForOMC) {
            // When the OMC config changes, post-positions are reloaded, passing true if no group
            // data exists yet. The default data is parsed again only when loadPostPositionOnly is
            // set.
            broadcastDispatcher("com.samsung.android.sdm.config.action.OMC_CONFIG_CHANGED").onEach {
                if (omcConfigOperator.onBroadcastIntent(context, it)) {
                    reloadPostPosition(dataSource.getAllHoneyGroupData().isEmpty())
                    if (loadPostPositionOnly)
                        parseDefaultData()
                }
            }.launchIn(scope)
        }

        // Default parsing starts as soon as the parser is constructed, on the injected scope.
        parsingJob = scope.launch {
            parseDefaultData()
        }
    }

    /**
     * Kotlin runs initializers in declaration order, so this runs after the init block and is
     * computed only once. Later changes to syncFoldableHomeOnlyItemsForPair do not update it.
     */
    private val needInsertMultiDisplayPositionForHomeOnly: Boolean =
        isFoldableModel && !syncFoldableHomeOnlyItemsForPair && spaceInfo.isHomeOnlySpace

    /**
     * Returns 0 when no xml resource has that name. The layout file given to getXml in the init
     * block must therefore exist.
     */
    private fun getXmlIdentifier(fileName: String) =
        context.resources.getIdentifier(fileName, "xml", context.packageName)

    private fun initWorkspaceFileName() {
        fileName = mode.fullFileName().also {
            info("initWorkspaceFileName : $it")
        }
    }

    private fun initFrontWorkspaceFileName() {
        fileName = frontMode.fullFileName().also {
            info("initFrontWorkspaceFileName : $it")
        }
    }

    private fun initLandWorkspaceFileName() {
        fileName = landMode.fullFileName().also {
            info("initLandWorkspaceFileName : $it")
        }
    }

    /**
     * Knox uses its own app order file.
     */
    private fun initAppsFileName() {
        fileName = if (isKnoxMode) {
            "default_application_order_knox"
        } else {
            "default_application_order"
        }.lowercase(Locale.ROOT).also {
            info("initAppsFileName : $it")
        }
    }

    /**
     * On foldables an easy space always takes the FOLDABLE_EASY layout, even when mode is KNOX,
     * because this check comes before mode is consulted.
     */
    private fun getWorkspaceLayoutId(): Int =
        if (isFoldableModel && spaceInfo.isEasySpace) {
            getXmlIdentifier(ModeType.FOLDABLE_EASY.fullFileName())
        } else {
            getXmlIdentifier(mode.fullFileName())
        }

    private fun getFrontWorkspaceLayoutId(): Int =
        getXmlIdentifier(frontMode.fullFileName())

    private fun getLandWorkspaceLayoutId(): Int =
        getXmlIdentifier(landMode.fullFileName())

    private fun getAppLayoutId(): Int =
        if (isKnoxMode) {
            getXmlIdentifier("default_application_order_knox")
        } else {
            getXmlIdentifier("default_application_order")
        }

}
