/*
 * Collects device, build and carrier configuration into read-only flags that the rest of the
 * program checks. The companion object reads floating features, CSC features and system properties
 * the first time it is used. It then builds each flag from those raw values in declaration order.
 * Some flags are combinations of earlier flags, some compare sepVersion or aiVersion against
 * numeric thresholds, and some are fixed const switches. Once read, no flag changes, except that
 * APPS_SUPPORT_DISCOVER_TAB is recomputed from the stored sales code each time it is read.
 */
package com.cyrerel.common

import android.os.SemSystemProperties
import android.text.TextUtils
import com.samsung.android.app.syrevel.utils.SystemPropertiesWrapper
import com.samsung.android.feature.SemCscFeature
import com.samsung.android.feature.SemFloatingFeature

/**
 * The class holds no instance state; every flag lives in the companion object and is read as
 * Rune.NAME.
 */
class Rune {
    companion object {
        /**
         * Both feature instances are read by most initializers below. Companion properties
         * initialize in textual order, so these two must stay above every non-const val that uses
         * them.
         */
        private val floatingFeature = SemFloatingFeature.getInstance()
        private val cscFeature = SemCscFeature.getInstance()

        /**
         * Used only for the substring and prefix checks further down, so a flavor is matched by
         * fragments rather than by exact name.
         */
        private val buildFlavor: String = SemSystemProperties.get("ro.build.flavor")
        /**
         * The default is 0 when the property is absent, so every sepVersion gate below evaluates
         * to false on such a build.
         */
        private val sepVersion = SemSystemProperties.getInt("ro.build.version.sep", 0)
        private val salesCode = SystemPropertiesWrapper.getSalesCode()
        /**
         * The default of -1 equals AI_FEATURE_NOT_SUPPORT, so a device without this key gets none
         * of the AI flags derived from aiVersion.
         */
        private val aiVersion: Int = floatingFeature.getInt("SEC_FLOATING_FEATURE_COMMON_CONFIG_AI_VERSION", -1)

        /**
         * These thresholds are compared with sepVersion. For example, sepVersion 150500 passes the
         * OneUI_6_1 and OneUI_6_1_1 gates but fails OneUI_7_0 (160000).
         */
        private const val OneUI_6_1 = 150100
        private const val OneUI_6_1_1 = 150500
        const val OneUI_7_0 = 160000
        const val OneUI_8_0 = 170000

        val SUPPORT_ICON_WIDGET_STYLE = sepVersion >= OneUI_7_0

        val SUPPORT_FOLDER_ICON_CACHE = true
        /**
         * const flags are inlined into callers at compile time, so changing one means recompiling
         * its users. Plain val flags such as the one above are read from the companion at run
         * time.
         */
        const val SUPPORT_DARK_MODE_ICON_CACHE = true
        const val SUPPORT_FOLDER_ICON_FILE_CACHE = true

        val SUPPORT_FLIP_TYPE = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FLIP")
        val SUPPORT_FOLDABLE_COVER_HOME = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_FOLDABLE_TYPE_FOLD")
        val SUPPORT_TABLET_TYPE = SemSystemProperties.get("ro.build.characteristics").contains("tablet")

        val SUPPORT_DESKTOP_MODE = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_KNOX_DESKTOP")

        // Captured blur is only used when realtime blur is not available.
        val SUPPORT_REALTIME_BLUR = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_3D_SURFACE_TRANSITION_FLAG")
        /**
         * Because && short-circuits, the captured-blur key is never read when realtime blur is
         * reported.
         */
        val SUPPORT_CAPTURED_BLUR = !SUPPORT_REALTIME_BLUR &&
                floatingFeature.getBoolean("SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_CAPTURED_BLUR")
        val SUPPORT_PARTIAL_BLUR = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_GRAPHICS_SUPPORT_PARTIAL_BLUR")

        val SUPPORT_LAUNCHERFACADE = cscFeature.getBoolean("CscFeature_Common_SupportFacadeLauncher")

        val SUPPORT_LAUNCHER_MINUS_ONE_PAGE =
            cscFeature.getBoolean("CscFeature_Launcher_SupportZeroPage")
        val SUPPORT_CHINA_MODEL = "China".equals(SemSystemProperties.getCountryCode(), ignoreCase = true)

        val SUPPORT_ANIMATION_TYPE_FLOATING_FEATURE = true
        val APP_TRANSITION_ANIMATION_TYPE = floatingFeature.getString(
            "SEC_FLOATING_FEATURE_LAUNCHER_CONFIG_ANIMATION_TYPE", "LowEnd"
        )
        /**
         * If the key is absent, the type defaults to "LowEnd", so low-end optimization is on
         * unless the device names another animation type.
         */
        val LOW_END_OPTIMIZATION = (
                TextUtils.equals(APP_TRANSITION_ANIMATION_TYPE, "LowEnd")
                        || TextUtils.equals(APP_TRANSITION_ANIMATION_TYPE, "LowestEnd")
                        || TextUtils.equals(APP_TRANSITION_ANIMATION_TYPE, "Mass")
                )
        private val SMART_MANAGER_FEATURE =
            floatingFeature.getString("SEC_FLOATING_FEATURE_SMARTMANAGER_CONFIG_PACKAGE_NAME")
        val PREGRANT_FEATURE = floatingFeature.getString(
            "SEC_FLOATING_FEATURE_GMS_CONFIG_PERMISSION_PREGRANT_POLICY_LIST", ""
        )
        /**
         * TextUtils.isEmpty also treats null as empty, so the contains call is only reached with a
         * non-empty value.
         */
        val SUPPORT_APP_LOCK = (!TextUtils.isEmpty(SMART_MANAGER_FEATURE)
                && SMART_MANAGER_FEATURE.contains("com.samsung.android.sm_cn"))

        /**
         * True only when both the app-lock package check and the country check pass.
         */
        val SUPPORT_FOLDER_LOCK = SUPPORT_APP_LOCK && SUPPORT_CHINA_MODEL

        val SUPPORT_APP_CONTINUITY = SUPPORT_CHINA_MODEL
        const val SUPPORT_NEW_DEX_SECONDARY_HOME = false
        /**
         * Only the last decimal digit of the split count matters. For example, 3 or 13 gives true
         * and 30 gives false.
         */
        val SUPPORT_THREE_SPLIT_MODE = floatingFeature.getInt(
            "SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_FRAME_SPLIT_COUNT"
        ) % 10 == 3
        val SUPPORT_HAPTIC_FEEDBACK_ON_DC_MOTOR = floatingFeature.getBoolean(
            "SEC_FLOATING_FEATURE_AUDIO_SUPPORT_DC_MOTOR_HAPTIC_FEEDBACK"
        )
        val CSC_FEATURE_COMMON_DISABLE_GOOGLE = cscFeature.getBoolean(
            "CscFeature_Common_DisableGoogle", false
        )
        val SUPPORT_MINIMIZED_SIP = cscFeature.getBoolean(
            "CscFeature_Common_SupportMinimizedSip"
        )
        /**
         * DISCOVER_PACKAGE_NAME is declared far below, but as a const it is inlined here, so it is
         * never read before it is set. An empty default string makes the flag false when the
         * zero-page list is absent.
         */
        val SUPPORT_GOOGLE_DISCOVER =
            !cscFeature.getBoolean("CscFeature_GMS_DisableGoogleDiscover") &&
                    floatingFeature.getString(
                        "SEC_FLOATING_FEATURE_LAUNCHER_CONFIG_ZERO_PAGE_PACKAGE_NAMES", ""
                    ).contains(DISCOVER_PACKAGE_NAME)

        val HOME_SUPPORT_TASKBAR = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_LAUNCHER_SUPPORT_TASKBAR")
        val CSC_FEATURE_SYSTEMUI_CONFIG_RECENT_DEFAULT_LOCK_LIST: String = cscFeature.getString("CscFeature_SystemUI_ConfigRecentDefaultLockList")
        val SUPPORT_LARGE_SUBDISPLAY = floatingFeature.getString(
            "SEC_FLOATING_FEATURE_LOCKSCREEN_CONFIG_SUBDISPLAY_POLICY", ""
        ).contains("LARGESCREEN")

        /**
         * Uses substring matching, so any flavor that contains one of these fragments anywhere
         * qualifies.
         */
        val SUPPORT_EASY_MODE_WIDGET = (buildFlavor.contains("a10eve")
                || buildFlavor.contains("a10eu")
                || buildFlavor.contains("a32xkdi")
                || buildFlavor.contains("a22exdcm")
                || buildFlavor.contains("a23exdcm")
                || buildFlavor.contains("a233ex")
                || buildFlavor.contains("a23exkdi")
                || buildFlavor.contains("a23exrkt")
                || buildFlavor.contains("a25exdcm")
                || buildFlavor.contains("a25exkdi")
                || buildFlavor.contains("a25exsbm")
                || buildFlavor.contains("a25exjpn"))

        /**
         * Needs both a matching flavor fragment and one of the listed sales codes. For example,
         * flavor "a35xtfn" with sales code "XAA" gives false.
         */
        val ENABLE_ADD_TO_HOME_APPS =
            (buildFlavor.contains("a35xtfn")
                    || buildFlavor.contains("a25xtfn")
                    || buildFlavor.contains("a15xtfn")
                    || buildFlavor.contains("a23xqtfn")
                    || buildFlavor.contains("a54xtfn")
                    || buildFlavor.contains("a23xqtfnssu")
                    || buildFlavor.contains("a14xmtfn")
                    || buildFlavor.contains("a53xtfn")
                    || buildFlavor.contains("a16xtfn")
                    || buildFlavor.contains("a36xqtfn")
                    || buildFlavor.contains("a26xtfn")
                    )
                    &&
                    (salesCode == "TFN"
                            || salesCode == "TFA"
                            || salesCode == "TFV"
                            || salesCode == "TFO"
                            || salesCode == "TFC"
                            )

        val SUPPORT_HOME_UP = true
        const val SUPPORT_FREE_GRID_ON_HOMEUP = true

        /**
         * Uses >=, so a device whose sepVersion is exactly 150100 already qualifies.
         */
        val WIDGET_IMAGE_CACHE = sepVersion >= OneUI_6_1

        /**
         * No default is passed here, unlike the subdisplay lookup above.
         */
        val HARD_KEY_MODEL = floatingFeature
            .getString("SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_NAVIGATION_BAR_THEME")
            .contains("SupportHardKeyNavigationBar")

        val SUPPORT_WIDGET_PROVIDER_INFO_CACHE = false
        const val SUPPORT_APP_WIDGET_LABEL = false
        const val SUPPORT_APP_WIDGET_BACKGROUND = true
        const val SUPPORT_WIDGET_BACKGROUND_BLUR = true

        const val SUPPORT_STICKER = true

        val MODEL_SUPPORT_GALAXY_STORE_ADD_SHORTCUT_TO_HOME =
            "INS" == salesCode || "INU" == salesCode

        /**
         * Calling equals on the literal gives false, not an exception, when the property is null.
         */
        val IS_SHIP_BUILD = "true".equals(SystemPropertiesWrapper.get("ro.product_ship"))
        val DEBUG_BOOT_LEVEL = SystemPropertiesWrapper.get("ro.boot.debug_level")
        val DEBUG_LEVEL = SystemPropertiesWrapper.get("ro.debug_level")
        /**
         * Falls back to "0" when the persisted level is unset.
         */
        val SEC_LOG_LEVEL = SystemPropertiesWrapper.get("persist.log.seclevel", "0")

        val BBT_SUPPORT_CIRCLE = "true" == SemSystemProperties.get("ro.bbt.support.circle2search")
        /**
         * True on an exact match of the system property, or when the separate circle2search
         * property is "true".
         */
        val SUPPORT_SEARCLE = "bsxasm1".equals(
            SemSystemProperties.get("ro.com.google.cdb.spa1")
        ) || BBT_SUPPORT_CIRCLE

        val SUPPORT_BIXBY = SemFloatingFeature.getInstance().getBoolean(
            "SEC_FLOATING_FEATURE_COMMON_SUPPORT_BIXBY"
        )

        /**
         * Prefix checks on the build flavor; either match restricts the taskbar to alpha-only
         * support.
         */
        private val IS_T22_DEVICE = buildFlavor.startsWith("gta7")
        private val IS_X20_DEVICE = buildFlavor.startsWith("gta8")

        val TASKBAR_ONLY_SUPPORT_ALPHA = IS_T22_DEVICE || IS_X20_DEVICE

        /**
         * Uses a strict >, unlike WIDGET_IMAGE_CACHE. A sepVersion of 150100 gives false here, and
         * 150500 gives true.
         */
        val SUPPORT_FROM_RECENT_THUMBNAIL = sepVersion > OneUI_6_1

        val SUPPORT_LARGE_EXTRA_DISPLAY = SemFloatingFeature.getInstance()
            .getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_LARGE_COVER_SCREEN")
        /**
         * A large cover screen alone is enough; otherwise the subdisplay policy must mention
         * WATCHFACE.
         */
        val SUPPORT_EXTRA_DISPLAY =
            SUPPORT_LARGE_EXTRA_DISPLAY
                    || SemFloatingFeature.getInstance()
                .getString("SEC_FLOATING_FEATURE_LOCKSCREEN_CONFIG_SUBDISPLAY_POLICY")
                .contains("WATCHFACE")
        const val SUPPORT_CUSTOM_APPLIST_GRADIENT = true

        /**
         * Needs both the deadzone_v2 tag and a sepVersion strictly above OneUI_6_1.
         */
        val SUPPORT_DEAD_ZONE = SemFloatingFeature.getInstance()
            .getString("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_TSP_STATE_MANAGER")
            .contains("deadzone_v2") && sepVersion > OneUI_6_1

        val SUPPORT_APP_GROUP_ON_APPS = false
        /**
         * Always equals SUPPORT_APP_GROUP_ON_APPS, so changing that flag switches categorization
         * too.
         */
        val SUPPORT_CATEGORIZATION = SUPPORT_APP_GROUP_ON_APPS
        const val SUPPORT_APP_GROUP_CUSTOMIZATION = false

        const val SUPPORT_FOLDER_SUGGESTION = false

        /**
         * One exclusion applies first: first API level exactly 34, the legacy gesture option, and
         * no SUPPORT_SEARCLE force false. Otherwise sepVersion must be at least OneUI_6_1, plus
         * either API level 34 or higher or SUPPORT_SEARCLE. For example, level 33 with
         * SUPPORT_SEARCLE and sepVersion 150100 gives true, while level 35 with the legacy option
         * skips the exclusion.
         */
        val SUPPORT_SIMPLIFIED_GESTURE = if (SemSystemProperties.getInt("ro.product.first_api_level", 0) == 34 &&
                    floatingFeature
                        .getString("SEC_FLOATING_FEATURE_FRAMEWORK_CONFIG_NAVIGATION_BAR_THEME")
                        .contains("SupportLegacyGestureOptions") &&
                    !SUPPORT_SEARCLE) {
                false
        } else {
            sepVersion >= OneUI_6_1 &&
                    (SemSystemProperties.getInt("ro.product.first_api_level", 0) >= 34 || SUPPORT_SEARCLE)
        }

        const val SUPPORT_OPTIMAL_ICON_SIZE = true

        /**
         * With no first_api_level property the value reads as 0, so this flag is true.
         */
        val LESS_THAN_ONE_UI_VERSION_6_0 = SemSystemProperties.getInt("ro.product.first_api_level", 0) < 34

        val SUPPORT_TOUCH_RIPPLE_ANIMATION = false

        const val SUPPORT_TINY_STANDARDIZED_WIDGET = false
        const val SUPPORT_EXPANDABLE_COVER_HOTSEAT_COUNT = false

        val SUPPORT_SEARCLE_SA_LOGGING = sepVersion >= OneUI_6_1_1

        val SUPPORT_CHANGE_MESSAGE_TO_AM_BY_BROADCAST = true

        val DISABLE_ZERO_PAGE = floatingFeature.getBoolean(
            "SEC_FLOATING_FEATURE_LAUNCHER_DISABLE_ZERO_PAGE"
        )

        const val HOME_SUPPORT_FLOATING_TASKBAR = true
        val SUPPORT_EDIT_ON_TASKBAR = false

        const val DISCOVER_PACKAGE_NAME = "com.google.android.googlequicksearchbox"

        const val SUPPORT_FLOATING_TASK_BAR_TUNING_FOR_UX = false

        const val SUPPORT_ON_BOARDING = true

        const val SUPPORT_NEW_LANDSCAPE: Boolean = true
        const val SUPPORT_APPS_NEW_LANDSCAPE: Boolean = true

        const val SUPPORT_TASKBAR_SHOW_RECENT_COUNT = false

        val SUPPORT_HISTORY_ON_HOME = false

        const val SUPPORT_HOTSEAT_BOX = false

        const val SUPPORT_FIXED_GRID = false

        const val SUPPORT_SPACE_DB_BACKUP = false
        const val SUPPORT_LARGE_FOLDER = true
        const val SUPPORT_LARGE_FOLDER_BLUR = true

        const val SUPPORT_NEW_ICON_WIDGET_STYLE_SETTINGS = true

        val SUPPORT_INVERSION_GRID_POSITION = SUPPORT_TABLET_TYPE

        val SUPPORT_PRELOAD_VERTICAL_APP_LIST: Boolean = BuildConfig.SUPPORT_PRELOAD_VERTICAL_APP_LIST

        /**
         * Both AI thresholds are private consts declared below and inlined here. For example,
         * aiVersion 20251 sets both flags, 0 sets only SUPPORT_SHOW_AI_DRAWING, and -1 sets
         * neither.
         */
        val SUPPORT_AI_FOR_S25 = aiVersion >= AI_FEATURE_FOR_S25
        val SUPPORT_SHOW_AI_DRAWING = aiVersion > AI_FEATURE_NOT_SUPPORT
        private val SUPPORT_AI_BRIEF_FOR_UT = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_FRAMEWORK_SUPPORT_AI_BRIEF_FOR_UT")
        /**
         * The unit-test key alone is enough to turn this on, even without the aiVersion threshold.
         */
        val SUPPORT_AI_BRIEF = SUPPORT_AI_FOR_S25 || SUPPORT_AI_BRIEF_FOR_UT
        val ENABLE_NATIVE_AI = !floatingFeature.getBoolean("SEC_FLOATING_FEATURE_COMMON_DISABLE_NATIVE_AI")

        val SEC_FLOATING_FEATURE_COMMON_SUPPORT_DISABLED_MENU_K05 = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_DISABLED_MENU_K05")
        /**
         * The theme menu is offered exactly when the disabled-menu feature is off.
         */
        val SUPPORT_THEME = !SEC_FLOATING_FEATURE_COMMON_SUPPORT_DISABLED_MENU_K05

        /**
         * Only an HFR mode of exactly 4 counts; any other value gives false.
         */
        val SUPPORT_DYNAMIC_VRR = floatingFeature.getInt("SEC_FLOATING_FEATURE_LCD_CONFIG_HFR_MODE") == 4

        /**
         * A getter, so it is evaluated on every read, and it gives the same result as
         * MODEL_SUPPORT_GALAXY_STORE_ADD_SHORTCUT_TO_HOME.
         */
        val APPS_SUPPORT_DISCOVER_TAB: Boolean
            get() = salesCode == "INS" || salesCode == "INU"

        val SUPPORT_AI_AGENT = floatingFeature.getBoolean("SEC_FLOATING_FEATURE_COMMON_SUPPORT_AI_AGENT")

        private val hardware: String = SemSystemProperties.get("ro.boot.hardware", "")
        /**
         * The hardware value defaults to an empty string, so the flag is true unless the hardware
         * name contains one of the listed fragments.
         */
        val SUPPORT_DECAL_SHADER = !hardware.contains("mt6989") &&
                !hardware.contains("mt6835") &&
                !hardware.contains("mt6789") &&
                !hardware.contains("s5e8835") &&
                !hardware.contains("s5e8825") &&
                !hardware.contains("s5e8535") &&
                !hardware.contains("exynos2100")

        private const val AI_FEATURE_FOR_S25 = 20251
        private const val AI_FEATURE_NOT_SUPPORT = -1

        /**
         * Both of these gates need sepVersion of at least 170000.
         */
        val ALWAYS_ACTIVATE_POST_POSITION_TAG_OF_APPS_LAYOUT_FOLDER = sepVersion >= OneUI_8_0

        val USE_ROLE_MANAGER_TO_CHANGE_A_DOT_PHONE = sepVersion >= OneUI_8_0

    }
}
