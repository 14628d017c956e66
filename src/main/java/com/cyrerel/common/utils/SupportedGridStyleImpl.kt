/*
 * Chooses the launcher's allowed grid sizes and default grids from the device's form factor and
 * whether the cover screen is in use. Construction measures the screen diagonal, sorts tablets
 * into a size class, and the init block then fixes the home and apps grid lists once. Each read of
 * the current lists checks cover state again and returns the foldable cover list while the cover
 * is active. The default grid getters build points from the preference source's workspace or cover
 * workspace values.
 */
package com.cyrerel.common.utils

import android.content.Context
import android.graphics.Point
import android.icu.number.NumberFormatter
import android.util.DisplayMetrics
import android.view.WindowManager
import com.cyrerel.common.Rune.Companion.SUPPORT_FOLDABLE_COVER_HOME
import com.cyrerel.common.Rune.Companion.SUPPORT_TABLET_TYPE
import com.cyrerel.common.context.isCoverDisplay
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.SupportedGridStyle
import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.GridList
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.Locale
import javax.inject.Inject

@CyreRelScoped
class SupportedGridStyleImpl @Inject constructor(
    @ApplicationContext val context: Context,
    val coverSyncHelper: CoverSyncHelper,
    val deviceStatusSource: DeviceStatusSource,
    val preferenceDataSource: PreferenceDataSource
) : SupportedGridStyle, LogTag {
    override val TAG = "SupportedGridStyle"
    /**
     * Initializers run in declaration order, so screenSize must come before the three size flags,
     * and the init block below must come after them.
     */
    private val screenSize = getScreenInches(context)
    private val isSmallTablet = SupportedGridStyle.isSmallTablet(screenSize)
    private val isMediumTablet = SupportedGridStyle.isMediumTablet(screenSize)
    private val isLargeTablet = SupportedGridStyle.isLargeTablet(screenSize)

    /**
     * Computed on every read, so a switch to or from the cover screen changes the current lists
     * without rebuilding this object.
     */
    override val isCoverGridState: Boolean get() {
        return SUPPORT_FOLDABLE_COVER_HOME
                && (deviceStatusSource.isCoverState() || coverSyncHelper.isCoverSyncedDisplay())
    }

    override val currentHomeSupportedGridList: List<Point>
        get() = if (isCoverGridState) GridList.foldableCoverGridList else _homeSupportedGridList

    /**
     * On a tablet whose size matches none of the three classes, the init block assigns neither
     * list, and reading it then throws UninitializedPropertyAccessException.
     */
    private lateinit var _homeSupportedGridList: List<Point>

    override val currentAppsSupportedGridList: List<Point>
        get() = if (isCoverGridState) GridList.foldableCoverGridList else _appsSupportedGridList

    private lateinit var _appsSupportedGridList: List<Point>

    init {
        if (SUPPORT_FOLDABLE_COVER_HOME) {
            _homeSupportedGridList = GridList.foldableMainGridList
            _appsSupportedGridList = GridList.foldableMainGridList
        } else if (SUPPORT_TABLET_TYPE) {
            when {
                isSmallTablet -> {
                    _homeSupportedGridList = GridList.smallTabletGridList
                    _appsSupportedGridList = GridList.smallTabletGridList
                }
                isMediumTablet -> {
                    _homeSupportedGridList = GridList.mediumTabletGridList
                    _appsSupportedGridList = GridList.mediumTabletGridList
                }
                isLargeTablet -> {
                    _homeSupportedGridList = GridList.largeTabletGridList
                    _appsSupportedGridList = GridList.largeTabletGridList
                }
            }
        } else {
            _homeSupportedGridList = GridList.phoneGridList
            _appsSupportedGridList = GridList.phoneGridList
        }
    }

    override fun isNeedArabicDigits(locale: Locale): Boolean {
        // Matches only the Arabic ("ar") and Persian ("fa") language codes; region and script are
        // ignored.
        return locale?.language.equals("ar") || locale?.language.equals("fa")
    }

    override fun toLocaleDigits(number: Int, locale: Locale): String {
        // ICU formats the number in the locale's own numbering system, so non-Latin locales may
        // get non-ASCII digits.
        return NumberFormatter
            .withLocale(locale)
            .format(number)
            .toString()
    }

    /**
     * The diagonal comes from Pythagoras on width and height in inches; for example, 1080x2400
     * pixels at 400 dpi gives 2.7 and 6.0 inches, so sqrt(7.29 + 36) is about 6.58.
     */
    override fun getScreenInches(context: Context): Double {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val dm = DisplayMetrics()
        display.getMetrics(dm)
        var x: Double
        var y: Double
        // Falls back to the metrics' pixel size when the display mode can't be used
        try {
            // Each side is the pixel count divided by that axis's dpi, computed as a Float and
            // widened before squaring.
            x = Math.pow((display.mode.physicalWidth / dm.xdpi).toDouble(), 2.0)
            y = Math.pow((display.mode.physicalHeight / dm.ydpi).toDouble(), 2.0)
        } catch (e: IllegalArgumentException) {
            x = Math.pow((dm.widthPixels / dm.xdpi).toDouble(), 2.0)
            y = Math.pow((dm.heightPixels / dm.ydpi).toDouble(), 2.0)
        }
        return Math.sqrt(x + y)
    }

    companion object {
        val LEGACY_DEFAULT_PHONE_GRID = Point(4, 5)
        val LEGACY_DEFAULT_TABLET_GRID = Point(6, 5)
        val LEGACY_DEFAULT_LARGE_TABLET_GRID = Point(8, 5)
        val LEGACY_DEFAULT_FOLD_MAIN_GRID = Point(6, 5)
        val LEGACY_DEFAULT_FOLD_FRONT_GRID = Point(4, 5)
        val LEGACY_DEFAULT_EASY_MODE_GRID = Point(3, 4)
        val LEGACY_DEFAULT_EASY_MODE_FOLD_MAIN = Point(4, 4)
    }

    /**
     * The easy-space and cover flags affect only foldable and phone results; on a tablet both are
     * ignored.
     */
    override fun getDefaultLegacyGrid(isEasySpace: Boolean, isCover: Boolean): Point {
        return when {
            SUPPORT_FOLDABLE_COVER_HOME -> {
                if (isEasySpace) {
                    if (isCover) LEGACY_DEFAULT_EASY_MODE_GRID else LEGACY_DEFAULT_EASY_MODE_FOLD_MAIN
                } else {
                    if (isCover) LEGACY_DEFAULT_FOLD_FRONT_GRID else LEGACY_DEFAULT_FOLD_MAIN_GRID
                }
            }
            SUPPORT_TABLET_TYPE -> {
                // A tablet in no size class falls through to the standard tablet grid rather than
                // the large one.
                if (isSmallTablet || isMediumTablet) {
                    LEGACY_DEFAULT_TABLET_GRID
                } else if (isLargeTablet) {
                    LEGACY_DEFAULT_LARGE_TABLET_GRID
                } else {
                    LEGACY_DEFAULT_TABLET_GRID
                }
            }
            else -> {
                if (isEasySpace) LEGACY_DEFAULT_EASY_MODE_GRID else LEGACY_DEFAULT_PHONE_GRID
            }
        }
    }

    /**
     * Unlike getDefaultGrid, this checks the context's own display and cover sync rather than the
     * foldable flag. A new Point is returned each time, so callers may change it freely.
     */
    override val defaultGrid: Point get() {
        val default = preferenceDataSource.defaultValue
        val defaultGrid = if (context.isCoverDisplay() || coverSyncHelper.isCoverSyncedDisplay())
            Point(default.coverWorkspace.x, default.coverWorkspace.y)
        else
            Point(default.workspace.x, default.workspace.y)
        return defaultGrid
    }

    override fun getDefaultGrid(screenType: DisplayType): Point {
        val default = preferenceDataSource.defaultValue
        // A COVER screen type gets the cover workspace only when foldable cover home is supported;
        // otherwise it gets the main workspace.
        val defaultGrid = if (SUPPORT_FOLDABLE_COVER_HOME && screenType == DisplayType.COVER)
            Point(default.coverWorkspace.x, default.coverWorkspace.y)
        else
            Point(default.workspace.x, default.workspace.y)
        return defaultGrid
    }
}
