/*
 * Builds the launcher's first database from default layout XML and then keeps later grid and
 * restore changes consistent with it. Construction picks the layout mode enums from space info and
 * build flags, opens the space layout parser, sets up both post-position operators and launches
 * parseDefaultData on the scope; fillDefaultData only waits for that job. Each layout (main home,
 * cover home, landscape home, apps) gets its own XmlPullParser from getParser, which tries PAI,
 * then OMC, then a file on disk, then the bundled resource, and the tag handlers turn elements
 * into item groups, items, multi-display, inversion-grid and post-position rows. The mutable
 * fileName and loadPostPositionOnly fields steer every step, so each init*FileName call must come
 * right before the getParser call that uses it. When the database already has screens, no layout
 * is parsed and only message, onboarding and inversion-grid upkeep runs.
 */
package com.cyrerel.ui.common.parser

import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Point
import android.net.Uri
import android.os.Process
import android.os.SemSystemProperties
import android.os.UserHandle
import android.text.TextUtils
import com.cyrerel.common.Rune
import com.samsung.android.app.syrevel.utils.SystemPropertiesWrapper
import com.cyrerel.common.constants.ParserConstants
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.di.qualifier.HomeAppContext
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.interfaces.BroadcastDispatcher
import com.cyrerel.common.interfaces.SupportedGridStyle
import com.cyrerel.common.interfaces.postposition.ApplistPostPositionOperator
import com.cyrerel.common.interfaces.postposition.WorkspacePostPositionOperator
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.debug
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.common.log.warn
import com.cyrerel.common.omc.OMCConfigOperator
import com.cyrerel.common.omc.OMCLayout
import com.cyrerel.common.omc.OpenMarketCustomizationOperator
import com.cyrerel.common.postposition.PostPositionSharedPref
import com.cyrerel.common.postposition.ReservedPositionSharedPref
import com.cyrerel.common.utils.BnrUtils
import com.cyrerel.common.utils.OnBoardingUtil
import com.cyrerel.common.wrapper.PackageManagerWrapper
import com.cyrerel.sdk.ComponentConstants
import com.cyrerel.sdk.HoneyBuild
import com.cyrerel.sdk.HoneyPositionData
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.database.DataSanitizer
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.PostPositionDataSource
import com.cyrerel.sdk.database.entity.InversionGridPosition
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.entity.MultiDisplayPosition
import com.cyrerel.sdk.database.entity.PostPositionAppsData
import com.cyrerel.sdk.database.entity.PostPositionHomeDataFactory
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.DefaultLayoutDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.PackageKey
import com.cyrerel.ui.common.GridOccupancy
import com.cyrerel.ui.common.InstallSessionHelper
import com.cyrerel.ui.common.model.ChangeMessageOperator
import com.cyrerel.ui.common.pai.AutoInstallsLayout
import com.cyrerel.ui.common.pai.PAILayout
import com.cyrerel.ui.common.tss.TrueSingleSkuOperator
import com.cyrerel.ui.common.widget.WidgetSpanAdapter
import java.io.File
import java.io.FileReader
import java.io.InputStreamReader
import java.io.Reader
import java.util.HashMap
import java.util.Locale
import javax.inject.Inject
import kotlin.comparisons.compareBy
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

/**
 * Implements DefaultLayoutDataSource through fillDefaultData, getHiddenApps and
 * hasAMInDefaultLayout; every other member is a private step of the parse that init starts, or of
 * the onboarding upkeep that runs when screens already exist.
 */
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

    /**
     * Read once from the Rune flag; gates the cover layout parser, cover app lists,
     * MultiDisplayPosition rows and the cover display in parseSpaceLayout.
     */
    private val isFoldableModel: Boolean = Rune.SUPPORT_FOLDABLE_COVER_HOME

    /**
     * Keyed by flattened component for apps and by folder title for folders; filled while the main
     * layout is parsed in home-only mode on a foldable, then emptied entry by entry as the cover
     * layout finds the same component or title, so what remains afterwards is only in the main
     * layout.
     */
    private val foldableHomeOnlyItemsForPair = HashMap<String, MultiDisplayPosition>()
    /**
     * False while the main home layout is parsed; parseHomeDataForFoldable sets it true before the
     * cover parse in home-only mode, switching favorite, folder and hotseat handlers from
     * inserting items to updating existing pair rows. Nothing in this class sets it back to false.
     */
    private var syncFoldableHomeOnlyItemsForPair = false
    /**
     * Lazy, but mode below reads it during construction, so it is evaluated then.
     */
    private val isKnoxMode: Boolean by lazy {
        IsKnoxModeCheck()
    }
    /**
     * Replaced by updateInstallPackage just before the layouts are parsed; updatePromisedItemAsPAI
     * reads each session's icon and label from it, so before that call every lookup misses and the
     * default icon is used.
     */
    private var installingPackages = HashMap<PackageKey, PackageInstaller.SessionInfo>()
    /**
     * Paths of layout files found in the app's files directory by getFilePath; parseDefaultData
     * deletes them only at the end of a full first parse, not on the post-position-only path.
     */
    private val externalFiles = mutableListOf<String>()

    /**
     * Names the cover-display layout file. fullFileName joins name and postfix and lowercases, so
     * HOME_ONLY_FRONT gives "default_front_workspace_homeonly"; NONE gives an empty name and is
     * used on non-foldables, where no cover parser is opened.
     */
    private enum class FrontModeType(val fileName: String, val postFix: String) {
        ONE_UI_FRONT("default_front_workspace", ""),
        HOME_ONLY_FRONT("default_front_workspace", "_homeOnly"),
        EASY_FRONT("default_front_workspace", "_easy"),
        NONE("", "");

        fun fullFileName(): String {
            val fullFileName = "$fileName$postFix"
            return fullFileName.lowercase(Locale.ROOT)
        }
    }

    /**
     * Checked in order, so a space for which isKnoxMode is true never gets HOME_ONLY, EASY or DEX;
     * the China-model flag splits it into HOME_ONLY_KNOX or KNOX, and a space matching none of the
     * checks gets ONE_UI.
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
            spaceInfo.isHomeOnlySpace() -> ModeType.HOME_ONLY
            spaceInfo.isEasySpace() -> ModeType.EASY
            spaceInfo.isDexSpace() -> ModeType.DEX
            else -> ModeType.ONE_UI
        }

    /**
     * Only foldables get a real cover file. A home-only space uses the _homeOnly file only on
     * China models, an easy space uses the _easy file unless isKnoxMode is true, and everything
     * else uses the plain front file.
     */
    private val frontMode: FrontModeType =
        if (isFoldableModel) {
            if (spaceInfo.isHomeOnlySpace()) {
                if (Rune.SUPPORT_CHINA_MODEL) {
                    FrontModeType.HOME_ONLY_FRONT
                } else {
                    FrontModeType.ONE_UI_FRONT
                }
            } else if (spaceInfo.isEasySpace() && !isKnoxMode) {
                FrontModeType.EASY_FRONT
            } else {
                FrontModeType.ONE_UI_FRONT
            }
        } else {
            FrontModeType.NONE
        }

    /**
     * Landscape layout file for tablets, built the same way as FrontModeType; for example
     * EASY_LAND gives "default_land_workspace_easy".
     */
    private enum class LandModeType(val fileName: String, val postFix: String) {
        ONE_UI_LAND("default_land_workspace", ""),
        HOME_ONLY_LAND("default_land_workspace", "_homeOnly"),
        EASY_LAND("default_land_workspace", "_easy"),
        NONE("", "");

        fun fullFileName(): String {
            val fullFileName = "$fileName$postFix"
            return fullFileName.lowercase(Locale.ROOT)
        }
    }

    /**
     * Tablets only, with the same selection rules as frontMode; NONE elsewhere, and then
     * initLandWorkspaceForTablet opens no parser.
     */
    private val landMode: LandModeType =
        if (Rune.SUPPORT_TABLET_TYPE) {
            if (spaceInfo.isHomeOnlySpace()) {
                if (Rune.SUPPORT_CHINA_MODEL) {
                    LandModeType.HOME_ONLY_LAND
                } else {
                    LandModeType.ONE_UI_LAND
                }
            } else if (spaceInfo.isEasySpace() && !isKnoxMode) {
                LandModeType.EASY_LAND
            } else {
                LandModeType.ONE_UI_LAND
            }
        } else {
            LandModeType.NONE
        }
    /**
     * Base name without ".xml" that getParser, getParserFromPAI, getParserFromOMC and getFilePath
     * all read. The init*FileName methods set it; getFilePath and getOMCPath rewrite it while
     * searching (id prefix, stripped "_homeonly") and may leave it rewritten when a file is found.
     * Reading it before any init call throws.
     */
    private lateinit var fileName: String
    /**
     * Assigned only on the parsing path; handlers tell which layout they are reading by comparing
     * the parser they receive with these fields, so each must hold the parser actually being
     * walked.
     */
    private lateinit var workspaceXmlParser: XmlPullParser
    private lateinit var appsXmlParser: XmlPullParser

    private lateinit var frontWorkspaceXmlParser: XmlPullParser

    private lateinit var landWorkspaceXmlParser: XmlPullParser

    /**
     * Opened once in init from the bundled resource; parseSpaceLayout reads it on the migration
     * path or after a full parse, and at most one of the two runs per parse.
     */
    private var spaceLayoutXmlParser: XmlPullParser
    /**
     * Holds the reader behind the most recent file or OMC parser; every getParser call that opens
     * one of those replaces it.
     */
    private var reader: Reader? = null

    /**
     * Started at the end of init; waitLoading joins it.
     */
    private var parsingJob: Job

    /**
     * Set by reloadPostPosition when the operator asks for a reload. While true,
     * insertItemGroupWithNewId returns -1 and the handlers skip item inserts, so a parse only
     * writes post-position rows; parseDefaultData sets it back to false after parsing the apps
     * layout.
     */
    private var loadPostPositionOnly = false

    /**
     * Order matters: the operators and the OMC setup must be ready before the launched parse uses
     * them, so the launch comes last.
     */
    init {
        spaceInfo.dataParser = this
        // DEX spaces read their group positions from a separate bundled space layout.
        val layoutFile = if (mode == ModeType.DEX) "dex_space_layout" else "space_layout"
        spaceLayoutXmlParser =
            context.resources.getXml(getXmlIdentifier(layoutFile))

        // Each operator gets its own PostPositionSharedPref instance; the apps operator also gets
        // the reserved-position store that parseFolderFavorite writes into.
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
        // When OMC layouts are supported, an OMC config broadcast accepted by omcConfigOperator
        // re-checks post positions, passing true only when no item group exists. If that sets
        // loadPostPositionOnly, the layouts are parsed again right inside the collector to rebuild
        // only the post-position rows.
        if (ParserConstants.isSupportLayoutForOMC) {
            broadcastDispatcher("com.samsung.android.sdm.config.action.OMC_CONFIG_CHANGED").onEach {
                if (omcConfigOperator.onBroadcastIntent(context, it)) {
                    reloadPostPosition(dataSource.getAllHoneyGroupData().isEmpty())
                    if (loadPostPositionOnly)
                        parseDefaultData()
                }
            }.launchIn(scope)
        }

        // Parsing starts at construction; callers that need the data call fillDefaultData, which
        // joins this job.
        parsingJob = scope.launch {
            parseDefaultData()
        }
    }

    /**
     * Evaluated once at construction, while syncFoldableHomeOnlyItemsForPair is still false, so it
     * reduces to foldable and home-only; setting the flag later does not change it. Handlers use
     * it to record cover pair rows during the main parse.
     */
    private val needInsertMultiDisplayPositionForHomeOnly: Boolean =
        isFoldableModel && !syncFoldableHomeOnlyItemsForPair && spaceInfo.isHomeOnlySpace()

    /**
     * Looks up an XML resource by name in this app's package; getIdentifier returns 0 when no
     * resource has that name.
     */
    private fun getXmlIdentifier(fileName: String) =
        context.resources.getIdentifier(fileName, "xml", context.packageName)

    /**
     * The three init*FileName methods and initAppsFileName only set fileName; each must be called
     * right before getParser so PAI, OMC and disk lookups search for the right layout.
     */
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
     * Picks the apps order file; both names are already lowercase, so the lowercase call leaves
     * them unchanged.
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
     * A foldable easy space falls back to the "_easy_4x4" bundled resource, while
     * initWorkspaceFileName still sets fileName from mode, so PAI, OMC and disk lookups use the
     * mode's name and only the bundled fallback differs.
     */
    private fun getWorkspaceLayoutId(): Int =
        if (isFoldableModel && spaceInfo.isEasySpace()) {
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

    /**
     * Returns the first source that yields a parser: PAI layout, then OMC provider, then the path
     * from getFilePath, then the bundled resource for layoutId. Each source reads fileName, so it
     * must already hold the right base name.
     */
    private fun getParser(context: Context, layoutId: Int): XmlPullParser {
        var parser: XmlPullParser? = null
        if (ParserConstants.isSupportLayoutForPAI) {
            parser = getParserFromPAI(context, fileName)
            if (parser != null) return parser
        }
        if (ParserConstants.isSupportLayoutForOMC) {
            parser = getParserFromOMC(context)
            if (parser != null) return parser
        }
        // getFilePath may rewrite fileName and record an external path as a side effect, even when
        // the file is then not used.
        val configTest = File(getFilePath())

        // An exception while opening or reading the file is only logged; if no parser was created,
        // the bundled resource is used below.
        if (configTest.exists()) {
            try {
                reader = FileReader(configTest)
                val factory = XmlPullParserFactory.newInstance()
                factory.isNamespaceAware = true
                val newParser = factory.newPullParser()
                parser = newParser
                newParser.setInput(reader)
            } catch (e: Exception) {
                errorInfo("Got exception parsing favorites, " + e)
            }
        }
        if (parser == null) {
            info("getParser from internal xml, " + fileName)
            parser = context.resources.getXml(layoutId)
        }

        // Resources.getXml throws for an unknown id such as 0, so a missing bundled layout fails
        // there; the check names the case where no parser came back.
        return checkNotNull(parser) { "parser is null" }
    }

    /**
     * Parser over an OMC provider stream for fileName, or null when there is no stream. Only
     * XmlPullParserException is caught; other exceptions reach the caller.
     */
    private fun getParserFromOMC(context: Context) = try {
        val inputStream = omcLayout.getInputStreamFromOMCProvider(context, fileName)
        info("getParser from OMC, " + inputStream + ", " + fileName)
        if(inputStream != null) {
            reader = InputStreamReader(inputStream)
            val factory = XmlPullParserFactory.newInstance()
            factory.isNamespaceAware = true
            factory.newPullParser().apply {
                setInput(reader)
            }
        } else {
            null
        }
    } catch (e: XmlPullParserException) {
        errorInfo("Got exception parsing favorites from OMC. " + e)
        null
    }
    /**
     * The PAI parser is asked for only when paiLayout.get returns a non-null value for this
     * context; the argument is the base name, not a path.
     */
    private fun getParserFromPAI(context: Context, filePath: String) =
        if (paiLayout.get(context) != null) {
            info("getParser from PAI, $filePath")
            paiLayout.getPAIParser(filePath)
        } else {
            null
        }

    /**
     * Returns the activated id only when isTSS2Activated is true; getFilePath uses it as a file
     * name prefix.
     */
    private fun getActivatedId(): String? {
        return if (tssOperator.isTSS2Activated()) {
            tssOperator.getActivatedId().apply {
                info("getActivatedId, tss2.0, AID: $this")
            }
        } else {
            info("tss2.0 is not activated")
            null
        }
    }

    /**
     * Lookup order: "<fileName>.xml" in the app's files directory (recorded in externalFiles),
     * then, when the omc_support property is "true", OMC paths for "<id>_<fileName>" under a
     * launcher subfolder, then OMC paths for the plain name, and finally a fixed CSC path. The CSC
     * path comes back even when no file is there; getParser checks that it exists.
     */
    private fun getFilePath(): String {
        val extra = context.applicationContext?.filesDir
        val extFile = File(extra, "${fileName}.xml")

        if (extFile.exists()) {
            externalFiles.add(extFile.path)
            return extFile.path
        }

        // With id "A1" and fileName "default_workspace", the first OMC try looks for
        // "<omc_path>/launcher/A1_default_workspace.xml".
        val omc_enable = SemSystemProperties.get("persist.sys.omc_support")
        if(omc_enable == "true") {
            getActivatedId()?.let { id ->
                val prefix = "${id}_"

                // Prefixed in the field because getOMCPath builds its paths from fileName; when a
                // match is found the prefix stays in fileName.
                fileName = "$prefix$fileName"

                getOMCPath(true)?.let {
                    info("getFilePath - omcPath : $it")
                    return it
                }

                // No prefixed file was found, so the prefix is taken out again before the
                // plain-name lookup.
                fileName = fileName.replace(prefix, "")
            }
            getOMCPath(false)?.let {
                info("getFilePath - omcPath : $it")
                return it
            }

        }
        return ("/system/csc/" + "${fileName}.xml").apply {
            info("getFilePath - cscPath : $this")
        }
    }

    /**
     * Tries the omc_path property, then omc_etcpath. If fileName contains "_homeonly", it is
     * stripped and both paths are tried again, so a home-only layout can fall back to the plain
     * one; on success fileName stays stripped, otherwise "_homeonly" is appended back at the end.
     */
    private fun getOMCPath(withAID: Boolean): String? {
        val omc_path = SemSystemProperties.get("persist.sys.omc_path")
        getOMCPath(omc_path, withAID)?.let {
            return it
        }

        val omc_etc_path = SemSystemProperties.get("persist.sys.omc_etcpath")
        getOMCPath(omc_etc_path, withAID)?.let {
            return it
        }

        val fakeSapix = "_homeOnly"
        val withFakeSapixLower = fakeSapix.lowercase(Locale.ROOT)
        if(fileName.contains(withFakeSapixLower)) {
            fileName = fileName.replace(withFakeSapixLower, "")
            getOMCPath(omc_path, withAID)?.let {
                return it
            }
            getOMCPath(omc_etc_path, withAID)?.let {
                return it
            }
            fileName += withFakeSapixLower
        }
        return null
    }

    /**
     * An empty property value skips the path; withAID appends "/launcher", e.g. "/x" gives
     * "/x/launcher/<fileName>.xml".
     */
    private fun getOMCPath(path: String, withAID: Boolean): String? {
        if(path.isNotEmpty()) {
            val fullPath = "${path}${if(withAID) "/launcher" else ""}"
            if(isXmlFileExist(fullPath)) {
                info("getFilePath from : ${fullPath}, file: $fileName")
                return getFilePath(fullPath)
            }
        }
        return null
    }

    private fun isXmlFileExist(path: String): Boolean {
        return File(getFilePath(path)).exists()
    }

    /**
     * Always reads the current fileName field, so the field's state at call time decides the path.
     */
    private fun getFilePath(path: String) = "${path}/${fileName}.xml"

    /**
     * Blocks the calling thread until the parse launched in init has finished; returns at once
     * when it already has.
     */
    private fun waitLoading() {
        if (parsingJob.isCompleted.not()) {
            runBlocking {
                parsingJob.join()
            }
        }
    }

    /**
     * Does no parsing itself; the work runs in parseDefaultData, launched from init.
     */
    override fun fillDefaultData() {
        waitLoading()
    }

    /**
     * Flow: TSS reset, post-position reload check, hidden-app restore, first-restore cleanup. Then
     * either upkeep of an existing database (return early), legacy migration (return early), or a
     * full parse of the default layouts. With loadPostPositionOnly set, the same parse runs but
     * only writes post-position rows.
     */
    private suspend fun parseDefaultData() {
        // Runs on the IO dispatcher; resetDBForTSS is given deleteTssHiddenApps as a callback.
        withContext(ioDispatcher) {
            tssOperator.resetDBForTSS(context, dataSource, spaceInfo) {
                deleteTssHiddenApps()
            }
        }

        // true is passed only when the database has no item group at all; this may turn on
        // loadPostPositionOnly for the rest of this run.
        reloadPostPosition(dataSource.getAllHoneyGroupData().isEmpty())
        this@DataParser.infoToFile(context, scope, "fillDefaultData - mode:$mode, frontMode:$frontMode, postPositionOnly: $loadPostPositionOnly")
        // Re-creates hidden apps from the apps layout after a restore; getHiddenApps also clears
        // the restore flag.
        if (BnrUtils.needToRestoreHidden(context)) {
            deleteAndAddHiddenApps()
        }

        // On the first restore, all post-position rows for home, apps and front home are dropped.
        if (BnrUtils.isFirstRestore(context)) {
            postPositionDataSource.deleteAllOnHome()
            postPositionDataSource.deleteAllOnApps()
            postPositionDataSource.deleteAllOnFrontHome()
        }

        // Sanitizing runs whenever this is not a post-position-only run. If screens exist after
        // that, only upkeep happens: message preferences, onboarding (not in DEX) and inversion
        // grid rows, and the layouts are not parsed.
        if (loadPostPositionOnly.not()) {
            dataSanitizer.sanitize()
            if (dataSource.getAllScreens().isNotEmpty()) {
                setNeedToChangeMessageBnrSharedPref()
                changeMessageOperator.changeMessage()
                if (!spaceInfo.isDexSpace()) handleOnBoarding()
                if (Rune.SUPPORT_INVERSION_GRID_POSITION) makeInversionGridPositionIfNeeded()

                return
            }
        }

        // Both are false in KNOX modes, so those layouts are parsed with apps and the non-easy
        // grid handling.
        val homeOnly = mode == ModeType.HOME_ONLY
        val easyMode = mode == ModeType.EASY
        // Migration is tried only for a real parse outside DEX. When migrate returns true, the
        // data came from the legacy database, so only group positions from the space layout and,
        // on foldables, container fixes are applied, and no default layout is parsed.
        if (mode != ModeType.DEX && !loadPostPositionOnly) {
            LegacyDbMigrator(
                context,
                dataSource,
                preference,
                commonSettingsDataSource,
                homeOnly,
                easyMode,
                defaultDispatcher,
                ioDispatcher,
                scope,
                dbDispatcher
            ).migrate().also { migrated ->
                if (migrated) {
                    parseSpaceLayout(spaceLayoutXmlParser)
                    if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
                        dataSanitizer.updateWrongContainerItemsForFold(true)
                    }
                    return
                }
            }

            // Prepares the sources the handlers read: OMC packages, auto-install apps, the
            // installing-sessions map used for PAI icons, and cleared onboarding values so a fresh
            // database starts with none.
            omcOperator.loadOmcIfNecessary(context)
            autoInstallsLayout.loadAutoInstall()
            installingPackages = updateInstallPackage()
            clearOnBoardingValue()
        }
        // Parser set-up order matters: each init*FileName must run just before its getParser,
        // because all of them share fileName.
        if (loadPostPositionOnly || dataSource.getAllScreens().isEmpty()) {
            initWorkspaceFileName()
            workspaceXmlParser = getParser(context, getWorkspaceLayoutId())
            initFrontWorkspaceForFoldable()
            initLandWorkspaceForTablet()
            initAppsFileName()
            appsXmlParser = getParser(context, getAppLayoutId())
            if (loadPostPositionOnly || dataSource.getAllScreens().isEmpty()) {
                // Home
                val homeContainerId = insertItemGroupWithNewId(type = HoneyType.HOME_SCREEN.type, containerId = -10)
                // The home-screen group uses container -10, like the app-screen and finder groups.
                // Cover parsing must follow the main parse, because in home-only mode it matches
                // items the main parse recorded, and the landscape parse matches items already in
                // the database, so it comes last.
                parseHome(DisplayType.MAIN, homeContainerId)
                parseHomeDataForFoldable(homeOnly, homeContainerId)
                parseLandHomeDataForTablet()

                // Apps
                parseApps(homeOnly)

                // A post-position-only run stops after the apps layout; search, space layout and
                // first-loading steps belong only to a fresh database.
                if (loadPostPositionOnly) {
                    loadPostPositionOnly = false
                    return
                }

                // Search
                parseSearch()

                // Runs after every group exists, because parseSpaceLayout only updates existing
                // groups.
                parseSpaceLayout(spaceLayoutXmlParser)

                spaceInfo.isFirstLoading = true
                changeMessageOperator.changeMessage(isFirstLoading = true)
                // External layout files have been applied, so they are removed and will not be
                // picked up again.
                externalFiles.forEach { File(it).delete() }

                // Older phone layouts may use fewer rows than the current grid, so their home
                // items are pushed down to fill it.
                if (lessThanOrEqualToOneUI60()) {
                    rearrangeHomeItemAfterParsingDefaultLayout()
                }

                // Runs only when the home-up free-grid preference is on.
                if (Rune.SUPPORT_HOME_UP && preference.homeUp.freeGrid.value.enabled) {
                    initFreeGridData()
                }
            }
        }
    }

    /**
     * Only phones in OneUi or home-only spaces; on foldables the cover grid uses its own row count
     * when one is set, otherwise the main one.
     */
    private fun rearrangeHomeItemAfterParsingDefaultLayout() {
        if ((spaceInfo.isOneUiSpace() || spaceInfo.isHomeOnlySpace()) && !Rune.SUPPORT_TABLET_TYPE) {
            rearrangeHomeItemIfNeeded(DisplayType.MAIN, preference.workspaceCellY.value)

            if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
                val gridY = (preference.workspaceCellYForCover ?: preference.workspaceCellY).value
                rearrangeHomeItemIfNeeded(DisplayType.COVER, gridY)
            }
        }
    }

    /**
     * Skips when any group already refers to the fixed package name; otherwise every WORKSPACE
     * group is copied with a new id and that package as refPackageName, so the copies sit next to
     * the originals.
     */
    private fun initFreeGridData() {
        val fentavexPackage = "com.samsung.android.app.fentavex"

        if (dataSource.getAllHoneyGroupData().find { it.refPackageName == fentavexPackage } != null) {
            return
        }

        dataSource.getHoneyGroupData(HoneyType.WORKSPACE.type).forEach {

            dataSource.insertItemGroup(
                it.copy(
                    id = dataSource.getNewHoneyGroupId(),
                    refPackageName = fentavexPackage
                )
            )
        }
    }

    /**
     * Removes the app items of apps hidden by TSS.
     */
    fun deleteTssHiddenApps() {
        // Only hidden-app entries of type TSS are handled. For each one, every APP item with
        // exactly the same component string is deleted; folders, widgets and other hidden types
        // stay.
        dataSource.getHiddenAppList().filter {
            it.hidden == HiddenType.TSS
        }.forEach { hiddenApp ->
            val hiddenAppComponent = hiddenApp.component
            this@DataParser.infoToFile(context, scope, "[deleteTssHiddenApps] : $hiddenAppComponent")

            dataSource.getAllHoneyData().filter {
                it.component == hiddenAppComponent &&
                        it.type == ItemType.APP
            }.forEach { hiddenAppData ->
                dataSource.deleteItem(hiddenAppData, "delete TssHiddenApp!")
            }
        }
    }

    /**
     * Re-adds the hidden apps to restore, removing their existing app items first.
     */
    private fun deleteAndAddHiddenApps() {
        // getHiddenApps re-reads the apps layout, so this restores the hidden state that the
        // layout defines, not what was in the backup.
        val apps = getHiddenApps()
        this@DataParser.info("[deleteAndAddHiddenApps] size : ${apps.size}")
        if (apps.isEmpty()) return

        for ((component, hidden) in apps) {
            val componentName = component.flattenToShortString()
            this@DataParser.info("[deleteAndAddHiddenApps] : $componentName, $hidden")

            // Every existing APP item for the component is removed first, so the app ends up with
            // exactly one item, the hidden one added below.
            dataSource.getAllHoneyData().filter {
                it.component == componentName &&
                        it.type == ItemType.APP
            }.forEach { hiddenAppData ->
                dataSource.deleteItem(hiddenAppData, "delete hiddenApp for restore")
            }

            addHiddenApp(componentName, hidden)
        }
    }

    /**
     * The hidden item gets container -1 and rank -1, so it belongs to no page and only its hidden
     * type records it.
     */
    private fun addHiddenApp(componentName: String, hidden: HiddenType) {
        val data = ItemData(
            id = dataSource.getNewHoneyId(),
            type = ItemType.APP,
            component = componentName,
            containerType = ContainerType.ITEM_GROUP,
            containerId = -1,
        ).also {
            it.hidden = hidden
            it.rank = -1
            dataSource.insertItem(it)
        }
        this@DataParser.info("[addHiddenApp] $data")
    }

    /**
     * Every active install session is put in the helper's cache, and the map keyed by package and
     * user is returned for updatePromisedItemAsPAI.
     */
    private fun updateInstallPackage(): HashMap<PackageKey, PackageInstaller.SessionInfo> {
        val activeSessions = installSessionHelper.getActiveSessions()

        activeSessions.values.forEach {
            installSessionHelper.addSessionInfoToCache(it)
        }
        return activeSessions
    }

    /**
     * Returns the new group's id, which callers use as the container of the next level (page, then
     * items). On post-position-only runs, -1 flows into every id derived from it.
     */
    private fun insertItemGroupWithNewId(
        type: String,
        containerId: Int,
        rank: Int = 0,
        displayType: DisplayType = DisplayType.MAIN
    ): Int {
        if (loadPostPositionOnly) {
            return -1  // no item group is inserted when loading post positions only
        }

        val groupId = dataSource.getNewHoneyGroupId()
        this.debug("insertItemGroupWithNewId : $type, $containerId, $rank, $displayType")
        dataSource.insertItemGroup(
            ItemGroupData(
                id = groupId,
                type = type,
                containerId = containerId,
                rank = rank,
                displayType = displayType
            )
        )
        return groupId
    }

    /**
     * Skips the prolog and whitespace to the root element's start tag, or stops at the end of the
     * document for an empty file; it is called once on each fresh parser before its root depth is
     * read.
     */
    private fun XmlPullParser.nextUntilTagStartOrEnd() {
        do {
            val tagType = next()
        } while (tagType != XmlPullParser.START_TAG && tagType != XmlPullParser.END_DOCUMENT)
    }

    /**
     * Advances one event and returns false once the end tag of the element at startDepth or the
     * document end is reached. For example, with the root at depth 1, a child's end tag at depth 2
     * keeps looping and the root's end tag at depth 1 stops. Every loop step consumes an event, so
     * nested handlers must leave the parser inside the current subtree.
     */
    @Throws(XmlPullParserException::class)
    private fun XmlPullParser.isLoading(
        startDepth: Int
    ): Boolean {
        val tagType = next()
        return !(tagType == XmlPullParser.END_TAG && depth <= startDepth ||
                tagType == XmlPullParser.END_DOCUMENT)
    }

    /**
     * Each "home" tag becomes a WORKSPACE group and each "hotseat" a HOTSEAT group, both under
     * workspaceId, and their children are parsed by handlers that consume the subtree. The return
     * value is always workspaceId.
     */
    private fun parseHome(
        displayType: DisplayType,
        workspaceId: Int
    ): Int {
        // frontWorkspaceXmlParser is assigned only on foldables, and only parseHomeDataForFoldable
        // asks for COVER.
        val targetParser = if (displayType == DisplayType.COVER) {
            frontWorkspaceXmlParser
        } else {
            workspaceXmlParser
        }

        targetParser.nextUntilTagStartOrEnd()

        // The depth of the layout's root element; the loop ends at its end tag.
        val outerDepth = targetParser.depth

        loop@ while (targetParser.isLoading(outerDepth)) {
            if (targetParser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            when (targetParser.name) {
                "homeGridInfo" -> {
                    // The grid is applied to the display being parsed.
                    parseDefaultGrid(targetParser) { x, y ->
                        setHomeGridInfo(x, y, displayType)
                    }
                }

                "home" -> {
                    val containerId = insertItemGroupWithNewId(
                        HoneyType.WORKSPACE.type,
                        workspaceId,
                        displayType = displayType
                    )
                    parseWorkspaceChild(targetParser, containerId)
                }

                "hotseat" -> {
                    val containerId = insertItemGroupWithNewId(
                        HoneyType.HOTSEAT.type,
                        workspaceId,
                        displayType = displayType
                    )
                    parseHotseatChild(targetParser, containerId)
                }
            }
        }
        return workspaceId
    }

    /**
     * Reads "default" as "<cols>x<rows>" and passes both numbers on. EASY mode and
     * post-position-only runs keep the current grid. "4x5" gives update(4, 5); "4x" leaves one
     * part after trailing empty parts are dropped, so index 1 throws and the value is only logged.
     */
    private fun parseDefaultGrid(xml: XmlPullParser, update: (Int, Int) -> Unit) {
        if (mode == ModeType.EASY) {
            // Easy mode does not take the default grid.
            return
        }

        if (loadPostPositionOnly) {
            return
        }

        xml.getStringValue("default").let { default ->
            if (default.isNotEmpty()) {
                try {
                    // The grid is written as "<x>x<y>"
                    val defaultGridInfo =
                        default.split("x".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    update(Integer.valueOf(defaultGridInfo[0]), Integer.valueOf(defaultGridInfo[1]))
                } catch (ex: Exception) {
                    info("write default Grid exception : $ex")
                }
            }
        }
    }

    /**
     * Home-only spaces have no apps screen. One APP_SCREEN group holds the main APPLIST and, on
     * foldables, a cover APPLIST, and count gives favorites and folders their ranks in document
     * order.
     */
    private fun parseApps(isHomeOnly: Boolean) {
        if (isHomeOnly) {
            return
        }

        appsXmlParser.nextUntilTagStartOrEnd()
        val outerDepth = appsXmlParser.depth
        val containerId = insertItemGroupWithNewId(
            HoneyType.APP_SCREEN.type,
            -10
        )
        val appListId = insertItemGroupWithNewId(HoneyType.APPLIST.type, containerId)
        // On post-position-only runs no cover list is made, and the main list id is already -1.
        val frontAppListId = if (isFoldableModel && !loadPostPositionOnly) {
            insertItemGroupWithNewId(
                HoneyType.APPLIST.type,
                containerId,
                displayType = DisplayType.COVER
            )
        } else {
            -1
        }
        var count = 0

        loop@ while (appsXmlParser.isLoading(outerDepth)) {
            if (appsXmlParser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            when (appsXmlParser.name) {
                "favorite" -> {
                    // count grows even when parseAppsChild skips an entry, so a skipped app leaves
                    // a gap in the ranks.
                    parseAppsChild(appListId, frontAppListId, count++)
                }

                "folder" -> {
                    val screen = appsXmlParser.getIntValue("screen")
                    val title = appsXmlParser.getStringValue("title")
                    // The folder takes the next rank; on post-position-only runs both id and rank
                    // are -1 and only the children's post-position rows are written.
                    val (itemId, rank) = if (!loadPostPositionOnly) {
                        val newId = dataSource.getNewHoneyId()
                        val folderRank = count++
                        dataSource.insertItem(
                            ItemData(
                                id = newId,
                                type = ItemType.FOLDER,
                                title = title,
                                rank = folderRank,
                                containerType = ContainerType.ITEM_GROUP,
                                containerId = getPageId(appListId, screen)
                            )
                        )

                        // On foldables the folder gets the same rank on the matching cover page.
                        if (isFoldableModel) {
                            dataSource.insertMultiDisplayPosition(
                                MultiDisplayPosition(
                                    id = dataSource.getNewMultiDisplayPositionId(),
                                    itemId = newId,
                                    containerType = ContainerType.ITEM_GROUP,
                                    containerId = getPageId(frontAppListId, screen, DisplayType.COVER),
                                    rank = folderRank,
                                )
                            )
                        }

                        newId to folderRank
                    } else {
                        -1 to -1
                    }

                    // Must be read while the parser is still on the folder's start tag;
                    // parseFolder moves past it.
                    val postPosition = appsXmlParser.getStringValue("postPosition")
                    val reservedPosition = appsXmlParser.getStringValue("reservedPosition")
                    // Apps folders have no cell, so x and y are -1; the folder's id is passed as
                    // the container of its children.
                    parseFolder(
                        appsXmlParser,
                        itemId,
                        title,
                        screen,
                        -1,
                        -1,
                        getPostPositionAttribute(postPosition),
                        rank,
                        reservedPosition
                    )
                }

                "appsGridInfo" -> {
                    // Uses the default MAIN display type of setAppsGridInfo.
                    parseDefaultGrid(appsXmlParser, ::setAppsGridInfo)
                }
            }

        }
    }

    /**
     * When the Rune flag is on, only an explicit "false" turns it off: "" and "true" both give
     * "true". Otherwise the attribute passes through unchanged.
     */
    private fun getPostPositionAttribute(postPosition: String): String {
        return if (Rune.ALWAYS_ACTIVATE_POST_POSITION_TAG_OF_APPS_LAYOUT_FOLDER) {
            if (postPosition == "false") "false" else "true"
        } else {
            postPosition
        }
    }

    /**
     * DEX spaces get no FINDER group.
     */
    private fun parseSearch() {
        if (mode == ModeType.DEX) {
            // For Dex, we do not use search screen
            return
        }
        insertItemGroupWithNewId(HoneyType.FINDER.type, -10)
    }

    @Throws(XmlPullParserException::class)
    private fun parseWorkspaceChild(
        xmlPullParser: XmlPullParser,
        workspaceId: Int
    ) {
        info("parseWorkspaceChild, workspace = $workspaceId")

        // The display is told apart by which parser field was passed in.
        val displayType =
            if (xmlPullParser == workspaceXmlParser) DisplayType.MAIN
            else DisplayType.COVER
        // Main and cover layouts allocate widget ids through different AppWidgetHost ids.
        val hostId = if (displayType == DisplayType.MAIN) {
            1024
        } else {
            1025
        }

        val host = AppWidgetHost(context, hostId)

        // Depth of the "home" element; the loop ends at its end tag.
        val outerDepth = xmlPullParser.depth

        while (xmlPullParser.isLoading(outerDepth)) {
            if (xmlPullParser.eventType != XmlPullParser.START_TAG) {
                continue
            }

            val name = xmlPullParser.name
            when (name) {
                "favorite" -> {
                    parseWorkspaceFavorite(xmlPullParser, workspaceId, displayType)
                }

                "appwidget" -> {
                    parseAppWidget(xmlPullParser, workspaceId, displayType, host)
                }

                "pairapps" -> {
                    // A pair-apps shortcut on the workspace gets a page from its screen attribute
                    // and rank 0; its x and y set the cell.
                    val pageScreen = xmlPullParser.getIntValue("screen")
                    val pageId = getPageId(workspaceId, pageScreen, displayType)
                    parsePairAppsShortcut(xmlPullParser, outerDepth, ContainerType.ITEM_GROUP, pageId, 0)
                }

                "folder" -> {
                    val screen = xmlPullParser.getIntValue("screen")
                    val title = xmlPullParser.getStringValue("title")
                    val cellX = xmlPullParser.getIntValue("x")
                    val cellY = xmlPullParser.getIntValue("y")

                    // While syncing the cover layout in home-only mode, the folder already exists.
                    // Its pair row found by title gets the cover page and cell, the entry is
                    // dropped from the map and the children are skipped, since parseFolderFavorite
                    // ignores folder children in sync mode anyway. With no entry for the title,
                    // nothing is updated.
                    val folderId = if (!loadPostPositionOnly && syncFoldableHomeOnlyItemsForPair) {
                        // If we would like to update the home only items, we don't need to insert the folder.
                        foldableHomeOnlyItemsForPair[title]?.let {
                            it.containerId = getPageId(workspaceId, screen, displayType)
                            it.setPosition(cellX, cellY)
                            dataSource.updateMultiDisplayPosition(it)
                            foldableHomeOnlyItemsForPair.remove(title)
                        }
                        parseSkip(xmlPullParser)
                        continue
                    } else if (!loadPostPositionOnly) {
                        val newId = dataSource.getNewHoneyId()
                        val newFolder = ItemData(
                            id = newId,
                            type = ItemType.FOLDER,
                            title = title,
                            containerType = ContainerType.ITEM_GROUP,
                            containerId = getPageId(workspaceId, screen, displayType)
                        ).setPosition(cellX, cellY)
                        dataSource.insertItem(newFolder)

                        // Recorded by title for the cover sync; two folders with the same title
                        // keep only the later row in the map.
                        if (needInsertMultiDisplayPositionForHomeOnly) {
                            foldableHomeOnlyItemsForPair[title] = insertMultiDisplayPosition(newFolder.id, ContainerType.ITEM_GROUP)
                        }
                        newId
                    } else {
                        -1
                    }

                    // Read before parseFolder moves past the folder's start tag.
                    val postPosition = xmlPullParser.getStringValue("postPosition")
                    parseFolder(
                        xmlPullParser = xmlPullParser,
                        pageId = folderId,
                        folderName = title,
                        pageNumber = screen,
                        x = cellX,
                        y = cellY,
                        postPosition = postPosition
                    )
                }

                "stackedwidget" -> {
                    val screen = xmlPullParser.getIntValue("screen")
                    val cellX = xmlPullParser.getIntValue("x")
                    val cellY = xmlPullParser.getIntValue("y")
                    val spanX = xmlPullParser.getIntValue("spanX")
                    val spanY = xmlPullParser.getIntValue("spanY")

                    // The stacked widget becomes one item with the outer span; each child
                    // "appwidget" becomes a widget inside it with the same span.
                    val folderId = if (!loadPostPositionOnly) {
                        val newId = dataSource.getNewHoneyId()
                        val newFolder = ItemData(
                            id = newId,
                            type = ItemType.STACKED_WIDGET,
                            containerType = ContainerType.ITEM_GROUP,
                            containerId = getPageId(workspaceId, screen, displayType)
                        ).setPosition(cellX, cellY).setSpan(spanX, spanY)

                        dataSource.insertItem(newFolder)
                        newId
                    } else {
                        -1
                    }
                    parseStackedWidget(
                        xmlPullParser = xmlPullParser,
                        containerId = folderId,
                        host = host,
                        spanX = spanX,
                        spanY = spanY
                    )
                }
            }
        }

        // Every workspace keeps at least one page: when no item created a page for this workspace,
        // an empty page of rank 0 is added, e.g. for an empty "home" element.
        val pageData = dataSource.getHoneyGroupData(HoneyType.PAGE.type, displayType)
        if (pageData.all { it.containerId != workspaceId }) {
            insertItemGroupWithNewId(
                HoneyType.PAGE.type,
                workspaceId,
                0, displayType
            )
        }
    }

    /**
     * Hidden items get -1 and sit on no page. Otherwise the first PAGE group of this container
     * whose rank equals screen is returned, or one is created. Pages exist only for screens that
     * are referenced, so ranks can skip (0 then 2); on post-position-only runs new pages come back
     * as -1.
     */
    private fun getPageId(
        containerId: Int, screen: Int,
        displayType: DisplayType = DisplayType.MAIN,
        hiddenValue: HiddenType = HiddenType.UNHIDDEN
    ): Int {
        if (hiddenValue != HiddenType.UNHIDDEN) {
            return -1
        }

        val pages =
            dataSource.getHoneyGroupData(HoneyType.PAGE.type, displayType)
                .filter {
                    it.containerId == containerId && it.rank == screen
                }

        return if (pages.isEmpty()) {
            insertItemGroupWithNewId(
                HoneyType.PAGE.type,
                containerId,
                screen, displayType
            )
        } else {
            pages[0].id
        }
    }

    @Throws(XmlPullParserException::class)
    private fun parseHotseatChild(
        xmlPullParser: XmlPullParser,
        containerId: Int
    ) {
        // Returns without reading the hotseat subtree; parseHome's loop then walks those child
        // tags and ignores names it does not handle.
        if (loadPostPositionOnly) { return }
        info("parseHotseatChild, container = $containerId")
        val outerDepth = xmlPullParser.depth

        loop@ while (xmlPullParser.isLoading(outerDepth)) {
            if (xmlPullParser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            when (xmlPullParser.name) {
                "favorite" -> {
                    parseHotseatFavorite(xmlPullParser, containerId)
                }

                "folder" -> {
                    // A hotseat folder's rank comes from its screen attribute and its cell is
                    // fixed at (0, 0).
                    val screen: Int = xmlPullParser.getIntValue("screen")
                    val title = xmlPullParser.getStringValue("title")
                    val newId = dataSource.getNewHoneyId()
                    dataSource.insertItem(
                        ItemData(
                            id = newId,
                            type = ItemType.FOLDER,
                            title = title,
                            rank = screen,
                            containerId = containerId,
                            containerType = ContainerType.ITEM_GROUP
                        ).setPosition(0, 0)
                    )
                    // postPosition "false" means children of hotseat folders never produce
                    // post-position rows.
                    parseFolder(
                        xmlPullParser,
                        newId,
                        title,
                        -1,
                        -1,
                        -1,
                        "false"
                    )
                }

                "pairapps" -> {
                    // The screen attribute becomes the shortcut's rank in the hotseat.
                    val screen = xmlPullParser.getIntValue("screen")
                    parsePairAppsShortcut(xmlPullParser, outerDepth, ContainerType.ITEM_GROUP, containerId, screen)
                }
            }
        }
    }

    /**
     * Inserts one workspace app, or in cover sync mode updates its pair row, then may record a
     * post-position row that places the app later if it is not installed now.
     */
    private fun parseWorkspaceFavorite(
        xmlPullParser: XmlPullParser, pageId: Int, displayType: DisplayType
    ) {
        val screen = xmlPullParser.getIntValue("screen")
        val packageName = xmlPullParser.getStringValue("packageName")
        val className = xmlPullParser.getStringValue("className")
        val x = xmlPullParser.getIntValue("x")
        val y = xmlPullParser.getIntValue("y")

        // An auto-install app without a connected session comes back invalid and is skipped
        // completely.
        val promisedItem = getPromisedItemInfo(packageName, className)
        if (!promisedItem.isValid) {
            return
        }
        // May differ from the className attribute when getPromisedItemInfo has swapped in an
        // installed activity for an OMC package.
        val componentName = promisedItem.className ?: ""

        val component = promisedItem.flattenToShortString(packageName)
        val hiddenValue = getHiddenValue(xmlPullParser.getStringValue("hidden"))

        info("parseWorkspaceFavorite : $component, $x, $y")
        if (!loadPostPositionOnly) {
            // In cover sync mode only the pair row moves to the cover page and cell, and the early
            // return means no post-position row is written for favorites on the cover layout.
            if (syncFoldableHomeOnlyItemsForPair) {
                // Only the pair position of the already inserted item is updated
                getMultiDisplayPairItem(component, ContainerType.ITEM_GROUP)?.also {
                    it.containerId = getPageId(pageId, screen, displayType)
                    it.setPosition(x, y)
                    dataSource.updateMultiDisplayPosition(it)
                }
                return
            } else {
                val itemData = ItemData(
                    id = dataSource.getNewHoneyId(),
                    title = promisedItem.title,
                    type = ItemType.APP,
                    component = component,
                    icon = promisedItem.icon,
                    restored = promisedItem.state.state,
                    hidden = hiddenValue,
                    containerType = ContainerType.ITEM_GROUP,
                    containerId = getPageId(pageId, screen, displayType, hiddenValue)
                ).setPosition(x, y)

                dataSource.insertItem(itemData)
                // Recorded by component so the cover parse can find it; the cover position is
                // filled in later.
                if (needInsertMultiDisplayPositionForHomeOnly) {
                    foldableHomeOnlyItemsForPair[component] =
                        insertMultiDisplayPosition(itemData.id, ContainerType.ITEM_GROUP)
                }
            }
        }

        val postPosition = xmlPullParser.getStringValue("postPosition")
        // Only plain entries (state NONE) marked "true" get a post-position row. On a normal run
        // the row is skipped when the activity is already installed; on post-position-only runs
        // that check is skipped, so the row is always written. itemType 0 marks an app, 1 a
        // widget.
        if ("true" == postPosition && promisedItem.state == IconState.NONE) {
            if (!loadPostPositionOnly) {
                val activityInfo = checkActivityInfo(packageName, componentName)
                if (activityInfo != null) {
                    return
                }
            }
            val postPositionData = PostPositionHomeDataFactory.create(
                displayType = displayType,
                componentName = component,
                itemType = 0,
                isPreloadedFolder = true,
                pageIndex = screen,
                cellX = x,
                cellY = y
            )
            postPositionDataSource.insert(postPositionData)
        }
    }

    /**
     * Examples: "" or "abc" gives UNHIDDEN, "true" gives XML, "TSShidden" gives TSS only when the
     * TSS hidden flag is on and otherwise UNHIDDEN, and a digit-only string such as "3" goes to
     * HiddenType.getType.
     */
    private fun getHiddenValue(str: String): HiddenType {
        val hidden: HiddenType
        val length = str.length
        hidden = if (length == 0) {
            HiddenType.UNHIDDEN
        } else if ("TSShidden" == str) {
            if (tssOperator.isHiddenFlagEnabled()) HiddenType.TSS else HiddenType.UNHIDDEN
        } else if ("true" == str) {
            HiddenType.XML
        } else if (TextUtils.isDigitsOnly(str)) {
            HiddenType.getType(str.toInt())
        } else {
            HiddenType.UNHIDDEN
        }
        return hidden
    }

    /**
     * Uses the rank that parseApps assigned; hidden apps get container -1 through getPageId on
     * both displays.
     */
    private fun parseAppsChild(
        appsId: Int, frontAppsId: Int, rank: Int
    ) {
        if (loadPostPositionOnly) {
            return
        }
        val screen = appsXmlParser.getIntValue("screen")
        val packageName = appsXmlParser.getStringValue("packageName")
        val className = appsXmlParser.getStringValue("className")

        // Invalid auto-install entries are skipped here, but their rank is still used up in
        // parseApps.
        val promisedItem = getPromisedItemInfo(packageName, className)
        if (!promisedItem.isValid) {
            return
        }

        val component = promisedItem.flattenToShortString(packageName)
        val hiddenValue = getHiddenValue(appsXmlParser.getStringValue("hidden"))

        val appItemData = ItemData(
            id = dataSource.getNewHoneyId(),
            title = promisedItem.title,
            type = ItemType.APP,
            component = component,
            icon = promisedItem.icon,
            restored = promisedItem.state.state,
            hidden = hiddenValue,
            rank = rank,
            containerType = ContainerType.ITEM_GROUP,
            containerId = getPageId(appsId, screen, hiddenValue = hiddenValue)
        )
        dataSource.insertItem(appItemData)
        // On foldables the cover app list gets the same rank on the matching cover page.
        if (isFoldableModel) {
            val newMultiDisplayPositionId = dataSource.getNewMultiDisplayPositionId()
            dataSource.insertMultiDisplayPosition(
                MultiDisplayPosition(
                    id = newMultiDisplayPositionId,
                    itemId = appItemData.id,
                    displayType = DisplayType.COVER,
                    containerType = ContainerType.ITEM_GROUP,
                    containerId = getPageId(frontAppsId, screen, DisplayType.COVER, hiddenValue),
                    rank = rank
                )
            )
        }
    }

    /**
     * Consumes the rest of the current element; the loop body does nothing, and the moving forward
     * happens inside isLoading.
     */
    @Throws(XmlPullParserException::class)
    private fun parseSkip(parser: XmlPullParser) {
        val startDepth = parser.depth
        while (parser.isLoading(startDepth)) {
            parser.eventType
        }
    }

    /**
     * The pageId parameter carries the folder item's id, which becomes the children's container;
     * x, y and pageNumber describe the folder and go into post-position rows. Child tags other
     * than favorite and pairapps are passed over.
     */
    @Throws(XmlPullParserException::class)
    private fun parseFolder(
        xmlPullParser: XmlPullParser,
        pageId: Int,
        folderName: String,
        pageNumber: Int,
        x: Int,
        y: Int,
        postPosition: String,
        rank: Int = -1,
        reservedPosition: String = "false"
    ) {
        val depth = xmlPullParser.depth
        while (xmlPullParser.isLoading(depth)) {
            if (xmlPullParser.eventType == XmlPullParser.START_TAG) {
                val tagName = xmlPullParser.name
                if (tagName == "favorite") {
                    parseFolderFavorite(
                        xmlPullParser,
                        depth,
                        pageId,
                        folderName,
                        pageNumber,
                        x,
                        y,
                        postPosition,
                        rank,
                        reservedPosition
                    )
                } else if (tagName == "pairapps") {
                    // A pair-apps child of a folder uses its screen attribute as the rank in the
                    // folder.
                    val position = xmlPullParser.getIntValue("screen")
                    parsePairAppsShortcut(
                        xmlPullParser, depth, ContainerType.FOLDER, pageId, position
                    )
                }
            }
        }
    }

    @Throws(XmlPullParserException::class)
    private fun parseStackedWidget(
        xmlPullParser: XmlPullParser,
        containerId: Int,
        host: AppWidgetHost,
        spanX: Int,
        spanY: Int
    ) {
        // Only direct "appwidget" start tags are handled; any other tag is passed over.
        val depth = xmlPullParser.depth
        while (xmlPullParser.isLoading(depth)) {
            if (xmlPullParser.eventType == XmlPullParser.START_TAG && xmlPullParser.name == "appwidget") {
                parseStackedWidgetChild(xmlPullParser, containerId, host, spanX, spanY)
            }
        }
    }

    /**
     * Inserts a folder child, or in cover sync mode updates its pair row, then may record a
     * post-position row for the app list or for home, depending on which layout parser is in use.
     */
    private fun parseFolderFavorite(
        xmlPullParser: XmlPullParser,
        depthOfFolder: Int,
        pageId: Int,
        folderName: String,
        pageNumber: Int,
        x: Int,
        y: Int,
        postPosition: String,
        rank: Int,
        reservedPosition: String
    ) {
        // A child's screen attribute is its rank inside the folder.
        val screen = xmlPullParser.getIntValue("screen")
        val packageName = xmlPullParser.getStringValue("packageName")
        val className = xmlPullParser.getStringValue("className")

        val promisedItem = getPromisedItemInfo(packageName, className)
        if (!promisedItem.isValid) {
            return
        }
        val componentName = promisedItem.className ?: ""

        val component = promisedItem.flattenToShortString(packageName)

        debug("tag " + xmlPullParser.name + " depth = " + depthOfFolder + " " + xmlPullParser.depth)

        if (!loadPostPositionOnly) {
            // In cover sync mode only the pair row's container and rank are updated, and the early
            // return writes no post-position row.
            if (syncFoldableHomeOnlyItemsForPair) {
                // Only the pair position of the already inserted item is updated
                getMultiDisplayPairItem(component, ContainerType.FOLDER)?.also {
                    it.containerId = pageId
                    it.rank = screen
                    dataSource.updateMultiDisplayPosition(it)
                }
                return
            } else {
                val itemData = ItemData(
                    id = dataSource.getNewHoneyId(),
                    title = promisedItem.title,
                    type = ItemType.APP,
                    component = component,
                    icon = promisedItem.icon,
                    restored = promisedItem.state.state,
                    rank = screen,
                    containerType = ContainerType.FOLDER,
                    containerId = pageId
                )
                dataSource.insertItem(itemData)
                if (needInsertMultiDisplayPositionForHomeOnly) {
                    foldableHomeOnlyItemsForPair[component] =
                        insertMultiDisplayPosition(itemData.id, ContainerType.FOLDER)
                } else if (xmlPullParser == appsXmlParser && isFoldableModel) {
                    insertMultiDisplayPosition(itemData.id, ContainerType.FOLDER)
                }
            }
        }

        // No post-position rows in DEX. As for favorites, an installed activity skips the row
        // except on post-position-only runs.
        if (mode != ModeType.DEX && "true" == postPosition && promisedItem.state == IconState.NONE) {
            if (!loadPostPositionOnly) {
                val activityInfo = checkActivityInfo(packageName, componentName)
                if (activityInfo != null) {
                    return
                }
            }
            if (xmlPullParser == appsXmlParser) {
                val postPositionData = PostPositionAppsData(
                    componentName = component,
                    isPreloadedFolder = true,
                    folderName = folderName,
                    pageIndex = pageNumber
                )

                postPositionDataSource.insert(postPositionData)

                // On post-position-only runs no folder is created, so the id that was passed in is
                // linked to the folder name for the operator.
                if (loadPostPositionOnly) {
                    applistPostPositionOperator.writeFolderIdToPreference(folderName, pageId)
                }

                if ("true" == reservedPosition) {
                    infoToFile(
                        context,
                        scope,
                        "reservedPosition: ${folderName}, ${pageNumber}, ${rank}"
                    )
                    // rank is the folder's own rank in the app list, from parseApps, not the
                    // child's place inside the folder.
                    val rankInFolder = rank
                    applistPostPositionOperator.writeReservedPosition(
                        folderName,
                        pageNumber,
                        rankInFolder
                    )
                    // Links the child's component and the current user id to the folder name.
                    applistPostPositionOperator.writeFolderChildComponentKey(
                        component,
                        UserHandleWrapper.getUserId(Process.myUid()),
                        folderName
                    )
                }
            } else if (xmlPullParser == workspaceXmlParser || xmlPullParser == frontWorkspaceXmlParser) {
                // The hotseat path also passes workspaceXmlParser, but hotseat folders carry
                // postPosition "false" and never reach this branch.
                val displayType = if (xmlPullParser == workspaceXmlParser) {
                    DisplayType.MAIN
                } else {
                    DisplayType.COVER
                }

                val postPositionData = PostPositionHomeDataFactory.create(
                    displayType = displayType,
                    componentName = component,
                    itemType = 0,
                    isPreloadedFolder = true,
                    folderName = folderName,
                    pageIndex = pageNumber,
                    cellX = x,
                    cellY = y
                )

                postPositionDataSource.insert(postPositionData)

                // Links the id that was passed in to the folder name and display for the workspace
                // operator on post-position-only runs.
                if (loadPostPositionOnly) {
                    workspacePostPositionOperator.writeFolderIdToPreference(
                        folderName, pageId, displayType.value
                    )
                }
            }
        }
    }

    /**
     * Writes a post-position row first, whatever the bind result and the run mode, then allocates
     * and binds a widget id and inserts the widget item.
     */
    private fun parseAppWidget(
        xmlPullParser: XmlPullParser,
        pageId: Int,
        displayType: DisplayType,
        appWidgetHost: AppWidgetHost
    ) {
        val screen = xmlPullParser.getIntValue("screen")
        val packageName = xmlPullParser.getStringValue("packageName")
        val className = xmlPullParser.getStringValue("className")
        val component = ComponentName(packageName, className).flattenToShortString()
        val spanX = xmlPullParser.getIntValue("spanX", 1)
        val spanY = xmlPullParser.getIntValue("spanY", 1)
        val x = xmlPullParser.getIntValue("x")
        val y = xmlPullParser.getIntValue("y")

        info("parseAppWidget : $component, $x, $y, $spanX, $spanY")

        val postPosition = xmlPullParser.getStringValue("postPosition")

        if ("true" == postPosition) {
            val postPositionData = PostPositionHomeDataFactory.create(
                displayType = displayType,
                componentName = component,
                itemType = 1,
                pageIndex = screen,
                cellX = x,
                cellY = y,
                spanX = spanX,
                spanY = spanY
            )
            postPositionDataSource.insert(postPositionData)
        }

        // An id is allocated even on post-position-only runs.
        val appWidgetId = appWidgetHost.allocateAppWidgetId()
        // When either name is empty, no bind is tried and the item is still inserted with the id
        // as allocated.
        if (packageName.isNotEmpty() && className.isNotEmpty()) {
            val create = bindAppWidget(
                appWidgetHost, appWidgetId, ComponentName(packageName, className)
            )
            if (!create) {
                info("tag " + xmlPullParser.name + " Unable to bind app widget id : " + appWidgetId)
                // Keep the page even though its widget could not be bound
                val pageList = dataSource.getHoneyGroupData(
                    HoneyType.PAGE.type, displayType
                ).filter { it.containerId == pageId && it.rank == screen }
                // A failed bind still keeps the page for this screen, so a page holding only this
                // widget does not vanish; no item is inserted.
                if (pageList.isEmpty()) {
                    insertItemGroupWithNewId(HoneyType.PAGE.type, pageId, screen, displayType)
                }
                return
            }
        }
        if (!loadPostPositionOnly) {
            val honeyId = dataSource.getNewHoneyId()
            val itemData = ItemData(
                id = honeyId,
                type = ItemType.WIDGET,
                component = component,
                appWidgetId = appWidgetId,
                containerType = ContainerType.ITEM_GROUP,
                containerId = getPageId(pageId, screen, displayType)
            )

            dataSource.insertItem(itemData.setPosition(x, y).setSpan(spanX, spanY))
        }
    }

    private fun parseStackedWidgetChild(
        xmlPullParser: XmlPullParser,
        containerId: Int,
        appWidgetHost: AppWidgetHost,
        spanX: Int,
        spanY: Int,
    ) {
        val screen = xmlPullParser.getIntValue("screen")
        val packageName = xmlPullParser.getStringValue("packageName")
        val className = xmlPullParser.getStringValue("className")
        val component = ComponentName(packageName, className).flattenToShortString()

        info("parseStackedWidgetChild : $component, $screen, $spanX, $spanY")

        // Binding works as in parseAppWidget; a failed bind skips the child and nothing is
        // inserted for it.
        val appWidgetId = appWidgetHost.allocateAppWidgetId()

        if (packageName.isNotEmpty() && className.isNotEmpty()) {
            val create = bindAppWidget(
                appWidgetHost, appWidgetId, ComponentName(packageName, className)
            )
            if (!create) {
                info("tag " + xmlPullParser.name + " Unable to bind app widget id : " + appWidgetId)
                return
            }
        }

        // The child's screen attribute is its order in the stack, and its span comes from the
        // parent stacked widget.
        if (!loadPostPositionOnly) {
            val honeyId = dataSource.getNewHoneyId()
            val itemData = ItemData(
                id = honeyId,
                type = ItemType.WIDGET,
                component = component,
                appWidgetId = appWidgetId,
                rank = screen,
                containerType = ContainerType.STACK_WIDGET,
                containerId = containerId
            )
            dataSource.insertItem(itemData.setSpan(spanX, spanY))
        }
    }

    private fun parsePairAppsShortcut(
        parser: XmlPullParser, depth: Int,
        containerType: ContainerType, containerId: Int, rank: Int
    ) {
        // Pair-apps shortcuts produce no post-position rows, so post-position-only runs skip them.
        if (loadPostPositionOnly) return
        // The component field stores List.toString of the split parts, e.g. "[a/.A, b/.B]";
        // parseLandWorkspaceChild matches pair items against that same text.
        val components = parser.getStringValue("components").split(";")
        val x = parser.getIntValue("x")
        val y = parser.getIntValue("y")
        val orientation = parser.getStringValue("orientation")
        val dividerRatio = getFloatValue(parser, "dividerRatio", 0.5f)
        val cellDividerRatio = getFloatValue(parser, "cellDividerRatio", -1f)

        // The intent URI holds the pair layout string from makeStringForIntent and is saved with
        // toUri(0).
        val intent = Intent(
            Intent.ACTION_VIEW,
            Uri.parse(makeStringForIntent(components, orientation, dividerRatio, cellDividerRatio))
        )

        debug("tag ${parser.name} depth = $depth ${parser.depth}")
        dataSource.insertItem(
            ItemData(
                id = dataSource.getNewHoneyId(),
                type = ItemType.PAIR_APPS,
                intent = intent.toUri(0),
                component = components.toString(),
                rank = rank,
                containerType = containerType,
                containerId = containerId,
            ).setPosition(x, y)
        )
    }

    /**
     * Builds "<count>;<orientation>;<dividerRatio>;<cellDividerRatio>;" followed by
     * "<component>:<userId>;" per component. With ["a/.A", "b/.B"], empty orientation, ratios 0.5
     * and -1 and user 0, the result is "2;3;0.5;-1.0;a/.A:0;b/.B:0;".
     */
    private fun makeStringForIntent(
        components: List<String>?,
        orientation: String?,
        dividerRatio: Float,
        cellDividerRatio: Float
    ): String {
        // The count counts parts after splitting, so an empty components attribute gives one empty
        // part and a count of 1.
        val result = StringBuilder()
        if (components != null) {
            result.append(components.size).append(";")
        }

        // An empty orientation falls back to 3
        result.append(when (TextUtils.isEmpty(orientation)) {
            // An empty or null orientation is written as 3; any other value is written as is.
            true -> 3
            false -> orientation
        }).append(";")
        .append(dividerRatio).append(";")
        .append(cellDividerRatio).append(";")

        components?.forEach {
            result.append(it).append(":")
                .append(UserHandleWrapper.getUserId(android.os.Process.myUid())).append(";")
        }
        return result.toString()
    }

    /**
     * The screen attribute is the hotseat rank. In cover sync mode the pair row is moved to this
     * hotseat container and rank instead of inserting an item.
     */
    private fun parseHotseatFavorite(parser: XmlPullParser, containerId: Int) {
        val screen = parser.getIntValue("screen")
        val packageName = parser.getStringValue("packageName")
        val className = parser.getStringValue("className")
        val promisedItem = getPromisedItemInfo(packageName, className)
        if (!promisedItem.isValid) return
        val componentName = promisedItem.flattenToShortString(packageName)
        info("hotseat app $componentName, $containerId")
        if (syncFoldableHomeOnlyItemsForPair) {
            val multiDisplayPosition = getMultiDisplayPairItem(componentName, ContainerType.ITEM_GROUP)
            if (multiDisplayPosition != null) {
                multiDisplayPosition.containerId = containerId
                multiDisplayPosition.rank = screen
                dataSource.updateMultiDisplayPosition(multiDisplayPosition)
            }
            return
        }
        val newItemData = ItemData(
            dataSource.getNewHoneyId(),
            ItemType.APP,
            icon = promisedItem.icon,
            title = promisedItem.title,
            component = componentName,
            restored = promisedItem.state.state,
            rank = screen,
            containerType = ContainerType.ITEM_GROUP,
            containerId = containerId,
        )
        dataSource.insertItem(newItemData)
        // Recorded by component for the cover sync, as for workspace favorites.
        if (needInsertMultiDisplayPositionForHomeOnly) {
            foldableHomeOnlyItemsForPair[componentName] = insertMultiDisplayPosition(newItemData.id, ContainerType.ITEM_GROUP)
        }
    }

    /**
     * Creates the cover pair row for an item with no container or position arguments; the cover
     * parse supplies them later through foldableHomeOnlyItemsForPair.
     */
    private fun insertMultiDisplayPosition(itemId: Int, containerType: ContainerType): MultiDisplayPosition {
        return MultiDisplayPosition(
            id = dataSource.getNewMultiDisplayPositionId(),
            itemId = itemId,
            displayType = DisplayType.COVER,
            containerType = containerType,
        ).also { dataSource.insertMultiDisplayPosition(it) }
    }

    /**
     * Returns -1 when foldable cover home is off. Otherwise it takes the first WORKSPACE group of
     * the display and returns the first group listed under its id, or -1; require throws
     * IllegalArgumentException when the display has no workspace.
     */
    private fun getAcrossWorkspacePageId(displayType: DisplayType): Int {
        if (!Rune.SUPPORT_FOLDABLE_COVER_HOME) return -1
        val homeData = dataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, displayType)
        require(homeData.isNotEmpty())
        return dataSource.getHoneyGroupData(homeData.first().id, displayType).firstOrNull()?.id ?: -1
    }

    /**
     * Returns the recorded pair row and removes it from the map, so each item is matched once. For
     * a component that only the cover layout has, an APP item is created on the main workspace's
     * first page together with a new cover row; folder children without a record are not created.
     */
    private fun getMultiDisplayPairItem(
        componentName: String,
        containerType: ContainerType
    ) : MultiDisplayPosition? {
        if (!Rune.SUPPORT_FOLDABLE_COVER_HOME) return null

        foldableHomeOnlyItemsForPair[componentName]?.let {
            foldableHomeOnlyItemsForPair.remove(componentName)
            return it
        }

        return when (containerType) {
            ContainerType.FOLDER -> {
                warn("not loading folder content item. it depend on main display content")
                null
            }
            ContainerType.ITEM_GROUP -> {
                val newItem = ItemData(
                    dataSource.getNewHoneyId(),
                    ItemType.APP,
                    component = componentName,
                    containerType = containerType,
                    containerId = getAcrossWorkspacePageId(DisplayType.MAIN)
                )
                dataSource.insertItem(newItem)
                return MultiDisplayPosition(
                    id = dataSource.getNewMultiDisplayPositionId(),
                    itemId = newItem.id,
                    displayType = DisplayType.COVER,
                    containerType = containerType
                ).apply {
                    dataSource.insertMultiDisplayPosition(this)
                }
            }
            else -> {
                warn("unsupported type for folder sync")
                null
            }
        }
    }

    /**
     * Each start tag's name is read as a group type, and the first group of that type gets its
     * position data for MAIN and, on foldables, COVER; names with no group are ignored.
     */
    private fun parseSpaceLayout(parser: XmlPullParser) {
        parser.nextUntilTagStartOrEnd()
        val depth = parser.depth
        while (parser.isLoading(depth)) {
            if (parser.eventType == XmlPullParser.START_TAG) {
                val allCases = mutableListOf<DisplayType>(DisplayType.MAIN).apply {
                    if (isFoldableModel) {
                        add(DisplayType.COVER)
                    }
                }
                allCases.forEach { display ->
                    val spaceName = parser.name
                    dataSource.getHoneyGroupData(spaceName, display).let {
                        if (it.isNotEmpty()) {
                            parseItemGroupLayout(it[0], parser)
                            dataSource.updateItemGroup(it[0])
                        }
                    }
                }
            }
        }
    }

    /**
     * A missing or unparsable attribute becomes 0f.
     */
    private fun parseItemGroupLayout(itemGroupData: ItemGroupData, parser: XmlPullParser) {
        itemGroupData.positionData = HoneyPositionData(
            getFloatValue(parser, "positionX"),
            getFloatValue(parser, "positionY"),
            getFloatValue(parser, "width"),
            getFloatValue(parser, "height"),
            getFloatValue(parser, "marginLeft"),
            getFloatValue(parser, "marginTop"),
            getFloatValue(parser, "marginRight"),
            getFloatValue(parser, "marginBottom")
        )
    }

    /**
     * A value in the fixed launcher namespace wins over the plain attribute of the same name.
     */
    private fun getValue(parser: XmlPullParser, s: String): String? {
        return parser.getAttributeValue("http://schemas.android.com/apk/res-auto/com.android.launcher3", s)
            ?: parser.getAttributeValue(null, s)
    }

    /**
     * Returns df when the attribute is missing or not a number, e.g. "dividerRatio" absent gives
     * 0.5f in parsePairAppsShortcut.
     */
    private fun getFloatValue(parser: XmlPullParser, s: String, df: Float = 0f) : Float {
        val value = getValue(parser, s)
        return if (value != null) {
            try {
                java.lang.Float.valueOf(value)
            } catch (e: NumberFormatException) {
                df
            }
        } else {
            df
        }
    }

    /**
     * Absent or non-numeric values give def, -1 by default, so a missing "screen" becomes -1.
     */
    private fun XmlPullParser.getIntValue(s: String, def: Int = -1): Int {
        val value = getValue(this, s)
        return value?.let {
            try {
                it.toInt()
            } catch (e: NumberFormatException) {
                def
            }
        } ?: def
    }

    /**
     * Missing attributes become "", which is what the "true"/"false" checks and isNotEmpty checks
     * compare against.
     */
    private fun XmlPullParser.getStringValue(s: String, def: String = "") =
        getValue(this, s) ?: def

    private fun bindAppWidget(host: AppWidgetHost, appWidgetId: Int, cn: ComponentName): Boolean {
        val awm = AppWidgetManager.getInstance(context)

        // bindAppWidgetIdIfAllowed returns false when the app is not allowed to bind; the id is
        // freed so it does not stay allocated.
        val result = awm.bindAppWidgetIdIfAllowed(appWidgetId, cn)

        if (!result) {
            infoToFile(context, scope, "bindAppWidget - not allowId : $appWidgetId")
            host.deleteAppWidgetId(appWidgetId)
        }
        return result
    }

    /**
     * The default grid is stored right away; the cell values are saved on the scope without
     * waiting, so they may land after this returns.
     */
    private fun setHomeGridInfo(cols: Int, rows: Int, displayType: DisplayType) {
        infoToFile(context, scope, "setHomeGridInfo cols : $cols rows : $rows, $displayType")
        if (displayType == DisplayType.COVER) {
            preference.setDefaultFrontHomeGrid(cols, rows)
        } else {
            preference.setDefaultHomeGrid(cols, rows)
        }
        scope.launch {
            preference.save("Workspace.CellX", cols, displayType = displayType)
            preference.save("Workspace.CellY", rows, displayType = displayType)
        }
    }

    /**
     * DEX keeps its apps grid. Only MAIN updates the default apps grid, but the cell values are
     * saved for either display.
     */
    private fun setAppsGridInfo(
        cols: Int,
        rows: Int,
        displayType: DisplayType = DisplayType.MAIN
    ) {
        if (mode == ModeType.DEX) {
            info("setAppsGridInfo ignored by dex mode")
            return
        }
        infoToFile(context, scope, "setAppsGridInfo cols : $cols rows : $rows $displayType")
        if (displayType == DisplayType.MAIN) {
            preference.setDefaultAppsGrid(cols, rows)
        }
        scope.launch {
            preference.save("Apps.CellX", cols, displayType = displayType)
            preference.save("Apps.CellY", rows, displayType = displayType)
        }
    }

    /**
     * Decides how a layout entry is shown. OMC packages become OMC_RESTORED with OMC icon and
     * title unless an activity of the package is installed, in which case className becomes that
     * activity. Auto-install apps stay plain if installed, become AUTOINSTALL with a connected
     * session, and are otherwise marked invalid. PAI replacements stay plain if either class is
     * installed, else AUTOINSTALL.
     */
    private fun getPromisedItemInfo(packageName: String?, className: String?) : PromisedItem {
        val result = PromisedItem(className)
        if (omcOperator.hasPackage(packageName)) {
            val iconInfo = omcOperator.getIconInfo(packageName)
            // The first activity in the list with the same package wins, and the result keeps
            // state NONE.
            honeySystemSource.packageSource.activityList.forEach { activity ->
                if (packageName == activity.packageName) {
                    result.apply { this.className = activity.componentName.flattenToShortString() }
                    return result
                }
            }
            result.state = IconState.OMC_RESTORED
            if (iconInfo != null) {
                result.icon = iconInfo.icon
                result.title = iconInfo.title
            }
        } else if (autoInstallsLayout.isAutoInstallApp(packageName, className)) {
            // Already installed: left as a normal app entry with state NONE.
            if (checkActivityInfo(packageName, className) != null) {
                return result
            }

            if (packageName != null && installSessionHelper.isConnectedSession(packageName, android.os.Process.myUserHandle())) {
                updatePromisedItemAsPAI(packageName, result)
                return result
            }

            info("Auto install session is not connected")
            // No session: the entry is marked invalid and callers skip it.
            result.apply {
                this.isValid = false
            }
            return result
        } else if (packageName != null && autoInstallsLayout.isNeedToReplaceByPAI(packageName)) {
            // The original class is checked first, then the replacement class from
            // autoInstallsAppsMap; either being installed keeps a plain entry.
            if (checkActivityInfo(packageName, className) != null) {
                return result
            }

            val replaceName = autoInstallsLayout.autoInstallAppsMap[packageName]
            info("change class name from $className to $replaceName by PAI - $packageName")
            if (checkActivityInfo(packageName, replaceName) != null) {
                return result
            }

            updatePromisedItemAsPAI(packageName, result)
        }
        return result
    }

    /**
     * Takes the icon and label from the active install session for this package and the current
     * user, falling back to the default icon and an empty title; the state is always set to
     * AUTOINSTALL.
     */
    private fun updatePromisedItemAsPAI(packageName: String?, item: PromisedItem) {
        val packageInfo = installingPackages[packageName?.let {
            PackageKey(it, Process.myUserHandle())
        }]
        if (packageInfo != null) {
            item.icon = packageInfo.appIcon
            if (item.icon == null) {
                item.icon = honeySystemSource.iconSource.getDefaultIcon()
            }
            item.title = packageInfo.appLabel?.toString() ?: ""
        } else {
            item.icon = honeySystemSource.iconSource.getDefaultIcon()
            item.title = ""
        }
        item.state = IconState.AUTOINSTALL
    }

    /**
     * Returns null when either name is null or the activity is missing. A lookup failure that
     * ExceptionThrowCondition.isThrowCondition matches against NameNotFoundException's simple name
     * is rethrown; otherwise it is retried once with the canonical package name from
     * currentToCanonicalPackageNames.
     */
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

    /**
     * Resets the OMC layout when OMC is supported. When the workspace operator asks for a reload,
     * post-position-only mode is turned on and every OMC_RESTORED item is deleted. Nothing here
     * sets the flag back to false.
     */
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
        dataSource.getAllHoneyData().filter {
            it.restored == IconState.OMC_RESTORED.state
        }.forEach {
            dataSource.deleteItem(it, "remove omc item by noFDR")
        }
    }

    /**
     * Opens a fresh parser on the apps layout; this sets fileName and replaces reader as a side
     * effect. Entries with hidden type XML or TSS are collected, a repeated component keeps the
     * later type, and the restore-hidden flag is cleared every time, even when none are found.
     */
    override fun getHiddenApps(): HashMap<ComponentName, HiddenType> {
            initAppsFileName()
            val appXmlParser = getParser(context, getAppLayoutId())
            appXmlParser.nextUntilTagStartOrEnd()
            val apps = HashMap<ComponentName, HiddenType>()
            val startDepth = appXmlParser.depth
            while (appXmlParser.isLoading(startDepth)) {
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

    /**
     * Non-foldables never assign frontWorkspaceXmlParser.
     */
    private fun initFrontWorkspaceForFoldable() {
        if (!isFoldableModel) return

        initFrontWorkspaceFileName()
        frontWorkspaceXmlParser = getParser(context, getFrontWorkspaceLayoutId())
    }

    /**
     * Non-tablets never assign landWorkspaceXmlParser.
     */
    private fun initLandWorkspaceForTablet() {
        if (!Rune.SUPPORT_TABLET_TYPE) return

        initLandWorkspaceFileName()
        landWorkspaceXmlParser = getParser(context, getLandWorkspaceLayoutId())
    }

    /**
     * In home-only mode the cover parse runs with syncFoldableHomeOnlyItemsForPair on, so it moves
     * the pair rows the main parse recorded. Afterwards, remaining ITEM_GROUP entries, items that
     * the cover layout does not list, are pointed at the first cover workspace page.
     */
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

    /**
     * Takes one snapshot of all items and matches each "home" subtree of the landscape layout
     * against it; other tags are passed over.
     */
    private fun parseLandHomeDataForTablet() {
        if (!Rune.SUPPORT_TABLET_TYPE) return

        landWorkspaceXmlParser.run {
            nextUntilTagStartOrEnd()
            val refHomeItem = dataSource.getAllHoneyData()
            val startDepth = this.depth
            while (isLoading(startDepth)) {
                if (this.eventType == XmlPullParser.START_TAG && this.name == "home") {
                    parseLandWorkspaceChild(this, refHomeItem)
                }
            }
        }
    }

    // Stores the land grid position of each layout entry that matches an already loaded item.
    private fun parseLandWorkspaceChild(xmlPullParser: XmlPullParser, refItem: List<ItemData>) {
        // Matching is by first hit: favorites and widgets by flattened component, folders by
        // FOLDER type and title, pair apps by the List.toString text that parsePairAppsShortcut
        // stored. Each match adds a row with the landscape cell; the two components of a duplicate
        // pair would both match the first item.
        info("parseLandWorkspaceChild, refItem size = ${refItem.size}")
        xmlPullParser.run {
            val startDepth = this.depth
            while (isLoading(startDepth)) {
                val eventType = this.eventType
                if (eventType != XmlPullParser.START_TAG) continue
                var item: ItemData? = null
                when (this.name) {
                    "favorite", "appwidget" -> {
                        val packageName = this.getStringValue("packageName")
                        val className = this.getStringValue("className")
                        val x = this.getIntValue("x")
                        val y = this.getIntValue("y")
                        // Widget spans default to 1 when the attribute is missing; folders and
                        // pair apps always get 1x1.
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
                                    id = dataSource.getNewInversionGrindPositionId(),
                                    itemId = item.id,
                                    positionX = x,
                                    positionY = y,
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
                                    id = dataSource.getNewInversionGrindPositionId(),
                                    itemId = item.id,
                                    positionX = x,
                                    positionY = y,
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
                                    id = dataSource.getNewInversionGrindPositionId(),
                                    itemId = item.id,
                                    positionX = x,
                                    positionY = y,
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
        // Does nothing until the check key is true; this method never clears that key.
        if (sharedPreferences.getBoolean("need_to_check_change_message_bnr_pref_key", false)) {
            var needToChangeMessage: Boolean = false

            when (mode) {
                ModeType.ONE_UI, ModeType.EASY, ModeType.HOME_ONLY -> {
                    // A non-empty RIL default message setting decides by equality with "AM"; an
                    // empty one falls back to scanning the default hotseat.
                    val messageApp =
                        BnrUtils.getRilConfigDefaultMessage()
                    needToChangeMessage = if (messageApp.isNullOrEmpty()) {
                        info("setChangeMessageSharedPref : isRilMessage is empty")
                        hasAMInDefaultLayout(context)
                    } else {
                        info("setChangeMessageSharedPref : isRilMessage $messageApp")
                        messageApp == "AM"
                    }

                    // The same value is written under the plain key and under the "_easy" and
                    // "_homeOnly" suffixed keys, whichever of the three modes is current.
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

    /**
     * Opens its own parser on the main workspace layout, which resets fileName and replaces
     * reader, and scans only "hotseat" subtrees; it returns true at the first match.
     */
    override fun hasAMInDefaultLayout(context: Context): Boolean {
        this.info("hasAMInDefaultLayout")
        initWorkspaceFileName()
        val workspaceXmlParser = getParser(context, getWorkspaceLayoutId())
        workspaceXmlParser.nextUntilTagStartOrEnd()

        workspaceXmlParser.run {
            val startDepth = this.depth
            while (isLoading(startDepth)) {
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

    /**
     * Stops at the first favorite whose package and class both equal the values from
     * ComponentConstants.
     */
    private fun hasAMInHotSeat(homeXmlParser: XmlPullParser): Boolean {
        homeXmlParser.run {
            val startDepth = this.depth
            while (isLoading(startDepth)) {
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

    private fun handleOnBoarding() {
        val onBoardingType = OnBoardingUtil.getOnBoardingType(context, spaceInfo.name)
        // Types 1 and 5 clear the icon cache in the background and rework the grid; type 7 only
        // resizes widgets; any other type changes nothing here.
        when (onBoardingType) {
            1, 5 -> {
                scope.launch(ioDispatcher) {
                    honeySystemSource.iconSource.clearIconCacheAndDB("onBoarding change grid only")
                }
                handleOnBoardingChangeGrid(onBoardingType)
            }
            7 -> {
                handleOnBoardingResizeWidgetByHomeUp()
            }
        }
        // The second-restore resize runs on its own flag, which is cleared right after.
        if (OnBoardingUtil.isNeedToResizeWidgetBySecondRestore(context, spaceInfo.name)) {
            changeWidgetSpanIfNeeded()
            OnBoardingUtil.setNeedToResizeWidgetBySecondRestore(context, false, spaceInfo.name)
        }
    }

    private fun handleOnBoardingChangeGrid(onBoardingType: Int) {
        // Type 5 skips the widget resize and only backs up the home grid.
        val isNeedToChangeWidgetSpan = (onBoardingType != 5)
        val homeRealCellY = getHomeGridY()
        val homeRealCellX = getHomeGridX(homeRealCellY)

        // The cover grid falls back to the main column count when no cover value is stored.
        val homeCoverCellX = preference.workspaceCellXForCover?.value ?: homeRealCellX
        val homeCoverCellY = getHomeGridY(DisplayType.COVER)

        // Easy spaces keep their grids but still run the widget step; the onboarding type is reset
        // to 0 in both cases.
        if (!spaceInfo.isEasySpace()) {
            handleHomeGrid(
                homeGridX = homeRealCellX,
                homeGridY = homeRealCellY,
                homeCoverGridX = homeCoverCellX,
                homeCoverGridY = homeCoverCellY
            )
            handleAppsGrid()
        }
        executeWidgetPrework(
            homeGridX = homeRealCellX,
            homeGridY = homeRealCellY,
            homeCoverGridX = homeCoverCellX,
            homeCoverGridY = homeCoverCellY,
            isNeedToChangeWidgetSpan
        )

        // Update onBoarding Status
        OnBoardingUtil.setOnBoardingType(context, spaceInfo.name, 0)
    }

    private fun handleHomeGrid(
        homeGridX: Int,
        homeGridY: Int,
        homeCoverGridX: Int,
        homeCoverGridY: Int
    ) {
        changeGridByOnBoarding(homeGridX, homeGridY, DisplayType.MAIN, false)
        if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
            changeGridByOnBoarding(homeCoverGridX, homeCoverGridY, DisplayType.COVER, false)
        }
    }

    /**
     * Returns 5 instead of the stored row count when OnBoardingUtil says the old grid row value
     * should be used and the device is a tablet or passes lessThanOrEqualToOneUI60. The flag is
     * cleared at the same time, so a second call returns the stored value.
     */
    private fun getHomeGridY(displayType: DisplayType = DisplayType.MAIN): Int {
        val homeRealCellY = if (displayType == DisplayType.MAIN) {
            preference.workspaceCellY.value
        } else {
            preference.workspaceCellYForCover?.value ?: preference.workspaceCellY.value
        }

        // The key under this name holds the CellY key of the chosen display.
        val gridXKey = if (displayType == DisplayType.MAIN) "Workspace.CellY" else "front_Workspace.CellY"
        val needToUseOldGridY = OnBoardingUtil.isNeedToUseGridYOfLessThanOneUI6(
            context,
            preference.sharedPreferencesFileName,
            gridXKey
        ) && (Rune.SUPPORT_TABLET_TYPE || lessThanOrEqualToOneUI60())
        return if (needToUseOldGridY) {
            infoToFile(context, scope, "use old grid y instead of ${homeRealCellY} ${displayType}")
            // Update onBoarding Status
            OnBoardingUtil.setUseGridYOfLessThanOneUI6(
                context,
                preference.sharedPreferencesFileName,
                gridXKey,
                false
            )
            5
        } else {
            homeRealCellY
        }
    }

    /**
     * When inversion grid support is on and getHomeGridY replaced the stored row count, the column
     * count becomes the stored row count minus 2; stored rows 7 with a returned 5 give 5 columns.
     * Otherwise the stored column count is used.
     */
    private fun getHomeGridX(homeGridY: Int): Int {
        val homeRealCellX = preference.workspaceCellX.value
        return if(Rune.SUPPORT_INVERSION_GRID_POSITION && preference.workspaceCellY.value != homeGridY) {
            (preference.workspaceCellY.value - 2).also {
                infoToFile(context, scope, "use the grid y as the grid x for inversion grid : $it - ${preference.workspaceCellX.value} x ${preference.workspaceCellY.value}")
            }
        } else {
            homeRealCellX
        }
    }

    /**
     * When no onboarding change is needed, only inversion-grid main grids are checked: a supported
     * grid rebuilds inversion positions for home, an unsupported one is swapped, e.g. 6x5 becomes
     * 5x6. Otherwise the new grid is stored and home items are shifted by the difference, with
     * axes crossed on tablets.
     */
    private fun changeGridByOnBoarding(
        oldGridX: Int,
        oldGridY: Int,
        displayType: DisplayType,
        isApps: Boolean
    ) {
        if (OnBoardingUtil.isNeedToChangeGrid(oldGridX, oldGridY, displayType).not()) {
            if (Rune.SUPPORT_INVERSION_GRID_POSITION && displayType == DisplayType.MAIN) {
                val gridInfo = "$oldGridX $oldGridY ${spaceInfo.name} $isApps"
                if (isSupportedGrid(oldGridX, oldGridY, isApps)){
                    infoToFile(context, scope, "onBoarding - skip swap tablet grid $gridInfo")
                    if (isApps.not()) {
                        rearrangeItemForInversionGridPosition(oldGridX, oldGridY)
                    }
                } else {
                    infoToFile(context, scope, "onBoarding - swap tablet grid $gridInfo")
                    if (isApps) {
                        setAppsGridInfo(oldGridY, oldGridX, displayType)
                    } else {
                        setHomeGridInfo(oldGridY, oldGridX, displayType)
                        rearrangeItemForInversionGridPosition(oldGridY, oldGridX)
                    }
                }
            }
            return
        }

        // Phone example: 4x5 moving to 4x6 gives correctionX 0 and correctionY 1, and
        // rearrangeHomeItem moves every item down one row.
        val onBoardingGridX =
            OnBoardingUtil.getOnBoardingGridX(oldGridX, oldGridY, displayType)
        val onBoardingGridY =
            OnBoardingUtil.getOnBoardingGridY(oldGridX, oldGridY, displayType)

        val gridInfo = "$oldGridX x $oldGridY -> $onBoardingGridX x $onBoardingGridY"

        val type = if (isApps) "apps" else "home"
        infoToFile(context, scope, "onBoarding - change $type grid ${spaceInfo.name} $displayType $gridInfo")
        if (isApps) {
            setAppsGridInfo(onBoardingGridX, onBoardingGridY, displayType)
        } else {
            setHomeGridInfo(onBoardingGridX, onBoardingGridY, displayType)
            val correctionX = if (Rune.SUPPORT_TABLET_TYPE) {
                onBoardingGridY - oldGridX
            } else {
                onBoardingGridX - oldGridX
            }
            val correctionY = if (Rune.SUPPORT_TABLET_TYPE) {
                onBoardingGridX - oldGridY
            } else {
                onBoardingGridY - oldGridY
            }
            rearrangeHomeItem(displayType, correctionX, correctionY)
            if (Rune.SUPPORT_INVERSION_GRID_POSITION) {
                rearrangeItemForInversionGridPosition(onBoardingGridX, onBoardingGridY)
            }
        }
    }

    // when searching for the matching grid, assumes that row and col must match
    private fun isSupportedGrid(metaX: Int, metaY: Int, isApps: Boolean): Boolean {
        // A grid counts as supported only when both columns and rows match one entry of the
        // current list.
        val list = if (isApps) supportedGridStyle.currentAppsSupportedGridList
        else supportedGridStyle.currentHomeSupportedGridList

        return list.any { it.x == metaX && it.y == metaY }
    }

    /**
     * Home-only spaces have no apps grid. Cover values fall back to the main ones when none are
     * stored.
     */
    private fun handleAppsGrid() {
        if (spaceInfo.isHomeOnlySpace()) return

        val appRealCellX = preference.applistCellX.value
        val appRealCellY = preference.applistCellY.value
        val appCoverCellX = preference.applistCellXForCover?.value ?: appRealCellX
        val appCoverCellY = preference.applistCellYForCover?.value ?: appRealCellY
        changeGridByOnBoarding(appRealCellX, appRealCellY, DisplayType.MAIN, true)
        if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
            changeGridByOnBoarding(appCoverCellX, appCoverCellY, DisplayType.COVER, true)
        }
    }

    /**
     * Either resizes widgets right away or backs up the home grids for later; the cover backup is
     * passed only when both cover values are present.
     */
    private fun executeWidgetPrework(
        homeGridX: Int,
        homeGridY: Int,
        homeCoverGridX: Int?,
        homeCoverGridY: Int?,
        needWidgetResize:Boolean
    ) {
        val realBackUpHomeGrid = Point(homeGridX, homeGridY)
        val coverBackUpHomeGrid = if (homeCoverGridX != null && homeCoverGridY != null) {
            Point(homeCoverGridX, homeCoverGridY)
        } else null

        if(needWidgetResize){
            changeWidgetSpanIfNeeded()
        } else {
            backUpHomeGrid(
                homeGrid = realBackUpHomeGrid,
                homeFrontGrid = coverBackUpHomeGrid
            )
        }
    }

    /**
     * Resizes widgets on both displays and then clears the onboarding type.
     */
    private fun handleOnBoardingResizeWidgetByHomeUp() {
        changeWidgetSpanIfNeeded()

        // Update OnBoarding Status
        OnBoardingUtil.setOnBoardingType(context, spaceInfo.name, 0)
    }

    /**
     * Uses the first main WORKSPACE group. For each of its pages, current positions are first
     * saved as inversion-grid rows, then the items are packed again into a gridX by gridY page.
     */
    private fun rearrangeItemForInversionGridPosition(gridX: Int, gridY: Int) {
        val workspaceId = dataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, DisplayType.MAIN)[0].id
        dataSource.getHoneyGroupData(workspaceId, DisplayType.MAIN).forEach {
            val items = dataSource.getHoneyData(ContainerType.ITEM_GROUP, it.id)
            insertInversionGridPositionForOnBoarding(items)
            makePortPosition(items, gridX, gridY, workspaceId)
        }
    }

    private fun insertInversionGridPositionForOnBoarding(items: List<ItemData>) {
        info("insertInversionGridPositionForOnBoarding")
        // Each item's current cell is saved; spans below 1 are stored as 1.
        items.forEach { item ->
            dataSource.insertInversionGridPosition(
                InversionGridPosition(
                    dataSource.getNewInversionGrindPositionId(),
                    item.id,
                    item.positionX,
                    item.positionY,
                    item.spanX.coerceAtLeast(1),
                    item.spanY.coerceAtLeast(1)
                )
            )
        }
    }

    /**
     * Two passes share one occupancy grid and one overflow page. First come widgets and folders
     * spanning more than one cell, smallest area first and then by id, with width clamped to
     * gridX. Then the rest, widgets and folders before apps and then by id, with spans raised to
     * at least 1. Items that fit get new cells on the same page; the others move to a new page.
     */
    private fun makePortPosition(items: List<ItemData>, gridX: Int, gridY: Int, workspaceId: Int) {
        var filledPage = GridOccupancy(gridX, gridY)
        var targetPage = GridOccupancy(gridX, gridY)
        // -1 means no overflow page exists yet; changePositionToNewPage creates one the first time
        // it is needed.
        var targetPageId = -1
        val (needFirst, needLast) = items.partition { isLocatedFirst(it) }
        needFirst
            .sortedWith(compareBy({ !it.isWidgetAndFolderOrNot }, { it.spanX * it.spanY }, { it.id }))
            .forEach { s ->
                val vacant = intArrayOf(0, 0)
                val fixedSpanX = min(s.spanX, gridX)
                if (filledPage.findVacantCell(vacant, fixedSpanX, s.spanY)) {
                    filledPage.markCells(vacant[0], vacant[1], fixedSpanX, s.spanY, true)
                    s.positionX = vacant[0]
                    s.positionY = vacant[1]
                    s.spanX = fixedSpanX
                } else {
                    val pair = changePositionToNewPage(targetPageId, targetPage, s, workspaceId)
                    targetPageId = pair.first
                    targetPage = pair.second
                }
                dataSource.updateItem(s)
            }
        needLast.sortedWith(
            compareBy({ !it.isWidgetAndFolderOrNot }, { it.id })
        ).forEach { s ->
            val vacant = intArrayOf(0, 0)
            val fixedSpanX = s.spanX.coerceAtLeast(1)
            val fixedSpanY = s.spanY.coerceAtLeast(1)
            if (filledPage.findVacantCell(vacant, fixedSpanX, fixedSpanY)) {
                filledPage.markCells(vacant[0], vacant[1], fixedSpanX, fixedSpanY, true)
                s.positionX = vacant[0]
                s.positionY = vacant[1]
                s.spanX = fixedSpanX
                s.spanY = fixedSpanY
            } else {
                val pair = changePositionToNewPage(targetPageId, targetPage, s, workspaceId)
                targetPageId = pair.first
                targetPage = pair.second
            }
            dataSource.updateItem(s)
        }
        info("makePortPosition End")
    }

    /**
     * Creates a page when newPageId is -1, with a rank equal to the workspace's current number of
     * main pages (three pages give rank 3). Spans are clamped to the grid. When the page is full,
     * it recurses with a new empty page. A moved item loses its inversion-grid row.
     */
    private fun changePositionToNewPage(
        newPageId: Int,
        filledPage: GridOccupancy,
        item: ItemData,
        workspaceId: Int
    ): Pair<Int, GridOccupancy> {
        var targetPage = filledPage
        var newId = newPageId
        if (newId == -1) {
            val count = dataSource.getHoneyGroupData(HoneyType.PAGE.type, DisplayType.MAIN)
                .filter { it.containerId == workspaceId }.size
            newId = insertItemGroupWithNewId(HoneyType.PAGE.type, workspaceId, count)
        }
        val vacant = intArrayOf(0, 0)
        val fixedSpanX = min(item.spanX, filledPage.getGrid().x)
        val fixedSpanY = min(item.spanY, filledPage.getGrid().y)
        if (targetPage.findVacantCell(vacant, fixedSpanX, fixedSpanY)) {
            targetPage.markCells(vacant[0], vacant[1], fixedSpanX, fixedSpanY, true)
            item.containerId = newId
            item.positionX = vacant[0]
            item.positionY = vacant[1]
            item.spanX = fixedSpanX
            item.spanY = fixedSpanY
            item.inversionGridPosition?.let {
                dataSource.deleteInversionGridPosition(it, "changePositionToNewPage")
            }
            item.inversionGridPosition = null
        } else {
            return changePositionToNewPage(
                -1, GridOccupancy(filledPage.getGrid().x, filledPage.getGrid().y), item, workspaceId
            )
        }
        return Pair(newId, targetPage)
    }

    /**
     * True for widgets, stacked widgets and folders, whatever their size.
     */
    private val ItemData.isWidgetAndFolderOrNot: Boolean
        get() = type == ItemType.WIDGET || type == ItemType.STACKED_WIDGET || type == ItemType.FOLDER

    /**
     * Only widgets, stacked widgets and folders larger than one cell in either direction are
     * placed in the first pass.
     */
    private fun isLocatedFirst(item: ItemData): Boolean {
        return when (item.type) {
            ItemType.WIDGET, ItemType.STACKED_WIDGET, ItemType.FOLDER
            -> item.spanX > 1 || item.spanY > 1
            else -> false
        }
    }

    /**
     * Shifts every item on every page of the display's first workspace. Columns move by 1 only
     * when diffX is over 1, and negative row changes are ignored: diffX 2 and diffY 1 move by (1,
     * 1), diffX 1 and diffY -1 move nothing. Cover items in home-only spaces move their pair row
     * instead, and post-position rows get the same shift.
     */
    private fun rearrangeHomeItem(displayType: DisplayType, diffX: Int, diffY: Int) {
        if (diffX == 0 && diffY == 0) return
        val fixDiffX = if (diffX > 1) 1 else 0
        val fixDiffY = if (diffY > 0) diffY else 0
        infoToFile(context, scope, "rearrangeHomeItem $displayType $diffX $diffY $fixDiffX $fixDiffY")
        val workspaceId = dataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, displayType)[0].id
        dataSource.getHoneyGroupData(workspaceId, displayType).map {
            dataSource.getHoneyData(ContainerType.ITEM_GROUP, it.id)
        }.flatten().forEach {
            if (displayType == DisplayType.COVER && spaceInfo.isHomeOnlySpace() && it.multiDisplayPosition != null) {
                it.multiDisplayPosition?.let {
                    it.positionX += fixDiffX
                    it.positionY += fixDiffY
                }
            } else {
                it.positionX += fixDiffX
                it.positionY += fixDiffY
            }
            dataSource.updateItem(it)
        }

        rearrangePostPositionItems(displayType, fixDiffX, fixDiffY)
    }

    /** Shifts the post-position home items of the display by the given cell offsets. */
    private fun rearrangePostPositionItems(displayType: DisplayType, diffX: Int, diffY: Int) {
        // Post-position items are only shifted when HoneyBuild.getVersion() is 4 or above. Below that,
        // nothing is shifted.
        val postPositionHomeItems = if (HoneyBuild.getVersion() >= 4) {
            when (displayType) {
                DisplayType.COVER -> {
                    postPositionDataSource.getFrontHomeItems()
                }
                else -> {
                    postPositionDataSource.getHomeItems()
                }
            }
        } else {
            null
        }

        postPositionHomeItems?.forEach {
            it.cellX = it.cellX + diffX
            it.cellY = it.cellY + diffY
            postPositionDataSource.update(it)
        }
    }

    /** Add empty lines for home items against new rows */
    private fun rearrangeHomeItemIfNeeded(displayType: DisplayType, gridY: Int) {
        // Works on the first workspace's page of rank 0 only.
        val favoriteOnly = displayType == DisplayType.COVER && spaceInfo.isHomeOnlySpace()
        val workspace = dataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, displayType)[0]
        // The current row count is the largest y + spanY on that page, with spans below 1 counted
        // as 1; cover items in home-only spaces use their pair row. A missing or empty page counts
        // as 0 rows.
        val currentGridY: Int = dataSource.getHoneyGroupData(HoneyType.PAGE.type, workspace.id, 0, displayType)
            ?.let { page ->
                dataSource.getHoneyData(ContainerType.ITEM_GROUP, page.id).maxOfOrNull {
                    val y: Int
                    val spanY: Int
                    if (favoriteOnly && it.multiDisplayPosition != null) {
                        y = it.multiDisplayPosition?.positionY ?: 0
                        spanY = when {
                            it.multiDisplayPosition?.spanY == 1 -> 1
                            (it.multiDisplayPosition?.spanY ?: 0) > 1 -> it.multiDisplayPosition?.spanY ?: 0
                            else -> 1
                        }
                    } else {
                        y = it.positionY
                        spanY = when {
                            it.spanY == 1 -> 1
                            it.spanY > 1 -> it.spanY
                            else -> 1
                        }
                    }
                    y + spanY
                } ?: 0
            } ?: 0

        // Example: the lowest item sits at y 3 with spanY 1, giving 4 rows; with gridY 5, every
        // item moves down one row.
        if (currentGridY < gridY) {
            infoToFile(context, scope, "rearrange home item after parsing default layout $currentGridY -> $gridY")
            val diffY = gridY - currentGridY
            rearrangeHomeItem(displayType, 0, diffY)
        }
    }

    /**
     * Runs only before a fresh parse, so the new database starts with onboarding type 0 and both
     * flags off for both CellY keys.
     */
    private fun clearOnBoardingValue() {
        OnBoardingUtil.setOnBoardingType(context, spaceInfo.name, 0)
        OnBoardingUtil.setNeedToResizeWidgetBySecondRestore(context, false, spaceInfo.name)
        OnBoardingUtil.setUseGridYOfLessThanOneUI6(context, preference.sharedPreferencesFileName, "Workspace.CellY", false)
        OnBoardingUtil.setUseGridYOfLessThanOneUI6(context, preference.sharedPreferencesFileName, "front_Workspace.CellY", false)
    }

    /**
     * Easy mode is passed to the adapter; the cover display is converted only on foldables with
     * cover home.
     */
    private fun changeWidgetSpanIfNeeded() {
        val widgetSpanAdapter = WidgetSpanAdapter(context, scope, dataSource, preference, mode == ModeType.EASY)
        widgetSpanAdapter.convertWidgetToValidSizeViaDataSource(DisplayType.MAIN)
        if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
            widgetSpanAdapter.convertWidgetToValidSizeViaDataSource(DisplayType.COVER)
        }
    }

    /**
     * The cover grid is backed up only on foldables and only when a cover value was given.
     */
    private fun backUpHomeGrid(homeGrid: Point, homeFrontGrid: Point?){
            OnBoardingUtil.backupHomeGrid(context, homeGrid.x, homeGrid.y, DisplayType.MAIN, spaceInfo.name)
            if(Rune.SUPPORT_FOLDABLE_COVER_HOME && homeFrontGrid != null) {
                OnBoardingUtil.backupHomeGrid(context, homeFrontGrid.x, homeFrontGrid.y, DisplayType.COVER, spaceInfo.name)
            }
    }

    /**
     * Tablets always get false. A first API level below 34, including 0 when the property is
     * missing, gives true; above 34, or any foldable or flip device, gives false. Exactly 34
     * depends on whether the default layout has 5 rows.
     */
    private fun lessThanOrEqualToOneUI60(): Boolean {
        if (Rune.SUPPORT_TABLET_TYPE) return false
        val levelValue = SystemPropertiesWrapper.getInt("ro.product.first_api_level", 0)
        if (levelValue < 34) return true
        if (levelValue > 34 || Rune.SUPPORT_FOLDABLE_COVER_HOME || Rune.SUPPORT_FLIP_TYPE) return false

        val gridY = getGridYOfDefaultLayout()
        infoToFile(context, scope, "lessThanOrEqualToOneUI60 - getGridYOfDefaultLayout : $gridY")
        return gridY == 5
    }

    /**
     * Returns the row count of the default layout: the homeGridInfo value if it is set,
     * otherwise the lowest row used by the home items. Falls back to the current cell Y on failure.
     */
    private fun getGridYOfDefaultLayout(): Int {
        // Reuses workspaceXmlParser and resets fileName, so this must not run while another layout
        // walk depends on those fields.
        initWorkspaceFileName()
        workspaceXmlParser = getParser(context, getWorkspaceLayoutId())

        var y: Int
        var spanY: Int
        var maxY = 0
        // home
        workspaceXmlParser.nextUntilTagStartOrEnd()
        try {
            val homeDepth = workspaceXmlParser.depth
            while (workspaceXmlParser.isLoading(homeDepth)) {
                if (workspaceXmlParser.eventType == XmlPullParser.START_TAG) {
                    when (workspaceXmlParser.name) {
                        "homeGridInfo" -> {
                            // homeGridInfo decides as soon as it is read: "4x6" returns 6. A value
                            // with fewer than two parts is ignored and scanning goes on.
                            val homeGridInfoValue = workspaceXmlParser.getStringValue("default")
                            if (homeGridInfoValue.isNotEmpty()) {
                                val gridValues = homeGridInfoValue.split("x".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                if (gridValues.size >= 2) {
                                    return Integer.parseInt(gridValues[1])
                                }
                            }
                        }

                        "home" -> {
                            // Every start tag in the home subtree is counted, folder children
                            // included; a child without y reads -1 and with spanY 1 adds 0, so it
                            // never raises maxY.
                            val contentDepth: Int = workspaceXmlParser.depth
                            while (workspaceXmlParser.isLoading(contentDepth)) {
                                if (workspaceXmlParser.eventType == XmlPullParser.START_TAG) {
                                    when (workspaceXmlParser.name) {
                                        "favorite", "appwidget", "pairapps", "folder", "stackedwidget" -> {
                                            y = workspaceXmlParser.getIntValue("y")
                                            spanY = workspaceXmlParser.getIntValue("spanY", 1)
                                            // Example: a favorite at y 4 with no spanY gives 4 +
                                            // 1, so maxY becomes 5.
                                            maxY = max(maxY, y + spanY)
                                        }
                                    }
                                }
                            }
                        }

                        else -> {
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any exception while reading falls back to the stored main row count.
            errorInfo("occurred exception during getDefaultLayoutGridY ${e.stackTraceToString()}")
            return preference.workspaceCellY.value.toInt()
        }

        return maxY
    }

    /**
     * If the flag in the shared preferences is set and no inversion grid position exists yet,
     * creates the inversion grid positions from the current workspace cell X and Y, then clears the flag.
     */
    private fun makeInversionGridPositionIfNeeded() {
        val prefs = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE)
        // The key combines the preferences file name with a fixed suffix and is kept in a separate
        // preferences file.
        val key = "${preference.sharedPreferencesFileName}_need_to_make_inversion_grid_position"
        if (!prefs.getBoolean(key, false)) {
            return
        }

        // The key is removed on both paths, so a later start with the flag unset skips this.
        if (isExistInversionGridPosition()) {
            infoToFile(context, scope, "already exist inversion grid position $key")
            prefs.edit().remove(key).apply()
            return
        }

        val cellX = preference.workspaceCellX.value.toInt()
        val cellY = preference.workspaceCellY.value.toInt()

        infoToFile(context, scope, "makeInversionGridPositionIfNeeded $key $cellX $cellY")
        rearrangeItemForInversionGridPosition(cellX, cellY)

        prefs.edit().remove(key).apply()
    }

    /**
     * Looks at each item on each page of the first main workspace and returns true at the first
     * one with an inversion-grid row; the lambda parameter itemGroup holds an item.
     */
    private fun isExistInversionGridPosition(): Boolean {
        val workspace = dataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, DisplayType.MAIN)[0]
        dataSource.getHoneyGroupData(workspace.id, DisplayType.MAIN).forEach { page ->
            dataSource.getHoneyData(ContainerType.ITEM_GROUP, page.id).forEach { itemGroup ->
                if (dataSource.getInversionGridPosition(itemGroup.id) != null) {
                    return true
                }
            }
        }

        return false
    }

    /**
     * fullFileName lowercases the joined name, so HOME_ONLY gives "default_workspace_homeonly";
     * setNeedToChangeMessageBnrSharedPref reads postFix without lowercasing.
     */
    private enum class ModeType (val fileName : String, val postFix : String) {
        ONE_UI("default_workspace", ""),
        HOME_ONLY("default_workspace", "_homeOnly"),
        EASY("default_workspace", "_easy"),
        KNOX("default_workspace", "_knox"),
        HOME_ONLY_KNOX("default_workspace", "_homeonly_knox"),
        DEX("dex_default_workspace", ""),
        /**
         * Never a value of mode; getWorkspaceLayoutId uses it only for the bundled fallback of
         * easy spaces on foldables.
         */
        FOLDABLE_EASY("default_workspace", "_easy_4x4");

        fun fullFileName() = "${fileName}${postFix}".lowercase()
    }

    /**
     * Result of getPromisedItemInfo. className may be replaced by an installed activity, state
     * NONE marks an entry with no OMC or auto-install handling, and isValid false tells callers to
     * skip the entry. As a data class, equality looks only at className.
     */
    data class PromisedItem(
        var className: String?
    ) {
        var icon: Bitmap? = null
        var title: String? = null
        var state: IconState = IconState.NONE
        var isValid: Boolean = true

        /**
         * Null package or class becomes an empty string before flattening.
         */
        fun flattenToShortString(packageName: String?): String =
            ComponentName(packageName ?: "", className ?: "").flattenToShortString()
    }
}
