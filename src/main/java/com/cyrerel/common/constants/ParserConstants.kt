/*
 * Supplies names for reading launcher layout XML: element and attribute names, grid cell types,
 * root tags, system property keys, layout name suffixes and default layout names. All are
 * compile-time constants except the two sales-code flags, which are computed once when the
 * companion is first initialized.
 */
package com.cyrerel.common.constants

import android.os.SemSystemProperties

/**
 * constants used in parser
 */
class ParserConstants {
    companion object {

        const val VALUE_TRUE = "true"
        const val VALUE_FALSE = "false"
        const val SEPARATOR = "_"

        // Tag
        const val TAG_ITEM = "item"
        const val TAG_FAVORITES = "favorites"
        const val TAG_FAVORITE = "favorite"
        const val TAG_FOLDER = "folder"
        const val TAG_SHORTCUT = "shortcut"
        const val TAG_APPWIDGET = "appwidget"
        const val TAG_STACKED_WIDGET = "stackedwidget"
        const val TAG_DEEP_SHORTCUT = "deepshortcut"
        const val TAG_SUGGESTED = "suggested"
        const val TAG_PAIRAPPS = "pairapps"
        const val TAG_HIDDEN_COMPONENTS = "hiddenComponents"
        const val TAG_HOME_GRID_INFO = "homeGridInfo"
        const val TAG_APPS_GRID_INFO = "appsGridInfo"
        const val TAG_HOME = "home"
        const val TAG_HOTSEAT = "hotseat"

        // Attribute
        const val ATTR_CLASS_NAME = "className"
        const val ATTR_COMPONENTS = "components"
        const val ATTR_COMPONENT = "component"
        const val ATTR_PACKAGE_NAME = "packageName"
        const val ATTR_SPAN_Y = "spanY"
        const val ATTR_SPAN_X = "spanX"
        const val ATTR_WIDGET_ID = "appWidgetID"
        const val ATTR_X = "x"
        const val ATTR_Y = "y"
        const val ATTR_RANK = "rank"
        const val ATTR_SCREEN = "screen"
        const val ATTR_SCALE = "scale"
        const val ATTR_TITLE = "title"
        const val ATTR_ICON = "icon"
        const val ATTR_ICON_PACKAGE = "iconPackage"
        const val ATTR_ICON_RESOURCE = "iconResource"
        const val ATTR_ORIENTATION = "orientation"
        const val ATTR_HIDDEN = "hidden"
        const val ATTR_DIVIDER_RATIO = "dividerRatio"
        const val ATTR_CELL_DIVIDER_RATIO = "cellDividerRatio"
        const val ATTR_RESERVED_POSITION = "reservedPosition"
        const val ATTR_OPTIONS = "options"
        const val ATTR_RESTORED = "restored"
        const val ATTR_PROFILE_ID = "profileId"
        const val ATTR_IGP_X = "igp_x"
        const val ATTR_IGP_Y = "igp_y"
        const val ATTR_IGP_SPAN_X = "igp_span_x"
        const val ATTR_IGP_SPAN_Y = "igp_span_y"
        /**
         * "X" and "Y" differ from ATTR_X and ATTR_Y only in case, so they name separate
         * attributes.
         */
        const val ATTR_UPPER_X = "X"
        const val ATTR_UPPER_Y = "Y"
        const val ATTR_USER_CATEGORY_ID = "userCategoryID"
        const val ATTR_CATEGORY_ID = "categoryID"
        const val ATTR_TSS_HIDDEN = "TSShidden"
        const val ATTR_APPS_BUTTON = "appsButton"
        const val ATTR_POST_POSITION = "postPosition"
        const val ATTR_ANGLE = "angle"
        const val ATTR_ALPHA = "alpha"
        const val ATTR_COLOR = "color"
        const val ATTR_URI = "uri"
        const val ATTR_REF_PACKAGE_NAME = "refPackageName"
        const val ATTR_GRID_DEFAULT = "default"

        // Grid cell type
        const val HOME_GRID_CELL = "Workspace.Cell"
        const val APPS_GRID_CELL = "Apps.Cell"
        const val GRID_HOMEONLY_CELL = "Workspace.HomeOnly.Cell"

        // Parser Tag
        const val HOME_PARSER_ROOT_TAG = "favorites"
        const val APPS_PARSER_ROOT_TAG = "appOrder"

        /**
         * Keys for system properties; the support key's constant name reads OMS while its value
         * reads omc.
         */
        const val PERSIST_SYS_OMC_ETC_PATH = "persist.sys.omc_etcpath"
        const val PERSIST_SYS_OMC_PATH = "persist.sys.omc_path"
        const val PERSIST_SYS_OMS_SUPPORT = "persist.sys.omc_support"
        /**
         * Suffixes all begin with an underscore; casing differs, "_homeOnly" versus
         * "_homeonly_knox".
         */
        const val POST_FIX_HOME_ONLY = "_homeOnly"
        const val POST_FIX_EASY = "_easy"
        const val POST_FIX_EASY_4X4 = "_easy_4x4"
        const val POST_FIX_KNOX = "_knox"
        const val POST_FIX_HOME_ONLY_KNOX = "_homeonly_knox"
        /**
         * Both are negative, -1 and -10, and differ from each other.
         */
        const val INVALID_VALUE = -1
        const val CONTAINER_ID_LAUNCHER_SCREEN = -10
        /**
         * CSC_PATH ends with a slash and OMC_LAYOUT_FOLDER_NAME begins with one, so joining them
         * directly yields "/system/csc//launcher".
         */
        const val CSC_PATH = "/system/csc/"
        const val OMC_LAYOUT_FOLDER_NAME = "/launcher"
        const val SPACE_LAYOUT = "space_layout"
        const val DEX_SPACE_LAYOUT = "dex_space_layout"

        // Default layout name
        const val DEFAULT_FRONT_HOME_LAYOUT = "default_front_workspace"
        const val DEFAULT_LAND_HOME_LAYOUT = "default_land_workspace"
        const val DEFAULT_HOME_LAYOUT = "default_workspace"
        const val DEFAULT_DEX_HOME_LAYOUT = "dex_default_workspace"
        const val DEFAULT_APPS_LAYOUT = "default_application_order"
        const val DEFAULT_APPS_KNOX_LAYOUT = "default_application_order_knox"

        /**
         * Splitting a string such as "5x6" on this yields "5" and "6".
         */
        const val GRID_DIMENSION_SEPARATOR = "x"
        const val GRID_FRONT = ".front"

        const val NEW_LINE = "\n"

        /**
         * Fixed for the process lifetime; true only when the sales code equals "KDI" or "SBM".
         * With the literal on the left, a null code gives false.
         */
        val isSupportLayoutForPAI =
            SemSystemProperties.getSalesCode().let { salesCode -> "KDI" == salesCode || "SBM" == salesCode }
        /**
         * Also read once; true only when the sales code equals "DSH".
         */
        val isSupportLayoutForOMC = "DSH" == SemSystemProperties.getSalesCode()

    }
}
