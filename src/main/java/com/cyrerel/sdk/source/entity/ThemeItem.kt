/*
 * Lists the theme resources the code can look up, each as a key string paired with the
 * ThemeItemType package type it is read from. Only four of the six package types appear here:
 * DEFAULT, HOME, APPICON and THEME_PARK. No entry uses EVENT or WINSET. A key alone does not
 * identify an entry, because the same string can be registered under two package types. Any lookup
 * should therefore use the enum constant itself, or the key and type together.
 */
package com.cyrerel.sdk.source.entity

import com.cyrerel.sdk.source.entity.ThemeItemType.Companion.THEME_TYPE_APPICON
import com.cyrerel.sdk.source.entity.ThemeItemType.Companion.THEME_TYPE_DEFAULT
import com.cyrerel.sdk.source.entity.ThemeItemType.Companion.THEME_TYPE_HOME
import com.cyrerel.sdk.source.entity.ThemeItemType.Companion.THEME_TYPE_THEME_PARK

/**
 * Theme resource key paired with the theme package type it is read from.
 */
enum class ThemeItem(val key: kotlin.String, val packageType: Int) {
    /**
     * These are APPICON entries (value 2). The enum order does not group entries by type, so more
     * APPICON entries appear further down, such as ENABLE_ICON_SHADOW, IC_ALLAPPS and IC_ICON_BG.
     */
    ICON_BG_RANGE("icon_bg_range", THEME_TYPE_APPICON),
    ICON_SCALE_SIZE("icon_scale_size", THEME_TYPE_APPICON),

    HOME_CELL_COUNT_X("home_cell_count_x", THEME_TYPE_DEFAULT),
    HOME_CELL_COUNT_Y("home_cell_count_y", THEME_TYPE_DEFAULT),
    /**
     * These three page-navigation keys, and HOMESCREEN_MENU_PAGE_NAVI_PLUS below, end in an _f
     * suffix that the constant name lacks. A key therefore can't be rebuilt just by lowercasing
     * the constant name.
     */
    HOMESCREEN_MENU_PAGE_NAVI_HOME("homescreen_menu_page_navi_home_f", THEME_TYPE_HOME),
    HOMESCREEN_MENU_PAGE_NAVI_DEFAULT("homescreen_menu_page_navi_default_f", THEME_TYPE_HOME),
    HOMESCREEN_MENU_PAGE_NAVI_HEADLINES("homescreen_menu_page_navi_headlines_f", THEME_TYPE_HOME),
    ENABLE_ICON_SHADOW("enable_icon_shadow", THEME_TYPE_APPICON),
    ENABLE_TITLE("enable_title", THEME_TYPE_DEFAULT),
    FONT("font", THEME_TYPE_DEFAULT),
    TITLE_BACKGROUND("title_background", THEME_TYPE_HOME),
    HOME_TITLE_COLOR("home_title_color", THEME_TYPE_HOME),
    APPS_TITLE_COLOR("apps_title_color", THEME_TYPE_DEFAULT),
    IC_ALLAPPS("ic_allapps", THEME_TYPE_APPICON),
    IC_ICON_BG("ic_icon_bg", THEME_TYPE_APPICON),
    HOMESCREEN_APPS_BG("homescreen_apps_bg", THEME_TYPE_DEFAULT),
    PAGE_TRANSITION_EFFECT("page_transition_effect", THEME_TYPE_HOME),
    MATERIAL_BLUE_GREY_900("material_blue_grey_900", THEME_TYPE_HOME),
    COUNTER_BUBBLE("counter_bubble", THEME_TYPE_HOME),
    BADGE_BG_COLOR("badge_bg_color", THEME_TYPE_HOME),
    BADGE_TEXT_COLOR("badge_text_color", THEME_TYPE_HOME),
    ENABLE_TEXT_SHADOW("enable_text_shadow", THEME_TYPE_HOME),
    TEXT_SHADOW_COLOR("text_shadow_color", THEME_TYPE_HOME),
    HOMESCREEN_IC_FOLDER_DEFAULT("homescreen_ic_folder_default", THEME_TYPE_HOME),
    HOME_IC_FOLDER_GRAY("home_ic_folder_gray", THEME_TYPE_DEFAULT),
    HOME_IC_FOLDER_RED("home_ic_folder_red", THEME_TYPE_DEFAULT),
    HOME_IC_FOLDER_YELLOW("home_ic_folder_yellow", THEME_TYPE_DEFAULT),
    HOME_IC_FOLDER_GREEN("home_ic_folder_green", THEME_TYPE_DEFAULT),
    CLOSE_FOLDER_TYPE("close_folder_type", THEME_TYPE_HOME),
    CLOSE_FOLDER_SHAPE("close_folder_shape", THEME_TYPE_HOME),
    /**
     * The key strings have no underscore before the digit; for example, CLOSE_FOLDER_COLOR_1 maps
     * to close_folder_color1.
     */
    CLOSE_FOLDER_COLOR_1("close_folder_color1", THEME_TYPE_HOME),
    CLOSE_FOLDER_COLOR_2("close_folder_color2", THEME_TYPE_HOME),
    CLOSE_FOLDER_COLOR_3("close_folder_color3", THEME_TYPE_HOME),
    CLOSE_FOLDER_COLOR_4("close_folder_color4", THEME_TYPE_HOME),
    CLOSE_FOLDER_COLOR_5("close_folder_color5", THEME_TYPE_HOME),
    OPEN_FOLDER_TYPE("open_folder_type", THEME_TYPE_HOME),
    HOME_FOLDER_BG_DEFAULT("home_folder_bg_default", THEME_TYPE_HOME),
    FOLDER_POPUP_BG_COLOR("folder_popup_bg_color", THEME_TYPE_HOME),
    OPEN_FOLDER_TITLE_COLOR("open_folder_title_color", THEME_TYPE_HOME),
    OPEN_FOLDER_TEXT_COLOR("open_folder_text_color", THEME_TYPE_HOME),
    HOMESCREEN_MENU_PAGE_NAVI_PLUS("homescreen_menu_page_navi_plus_f", THEME_TYPE_HOME),
    TW_DROPDOWN_IC_CHECK("tw_dropdown_ic_check", THEME_TYPE_HOME),
    TASKBAR_ALL_APPS_COLOR("taskbar_all_apps_color", THEME_TYPE_HOME),
    /**
     * These keys differ from the constant names: the light and dark entries read
     * ic_all_apps_light_image and ic_all_apps_dark_image.
     */
    TASKBAR_ALL_APPS_LIGHT("ic_all_apps_light_image", THEME_TYPE_HOME),
    TASKBAR_ALL_APPS_DARK("ic_all_apps_dark_image", THEME_TYPE_HOME),
    EXTERNAL_APPS_HINT_TEXT_COLOR("external_apps_hint_text_color", THEME_TYPE_HOME),
    EXTERNAL_APPS_INPUT_TEXT_COLOR("external_apps_input_text_color", THEME_TYPE_HOME),
    EXTERNAL_APPS_CURSOR_COLOR("external_apps_cursor_color", THEME_TYPE_HOME),
    EXTERNAL_APPS_INPUT_PRIMARY_COLOR("external_apps_input_primary_color", THEME_TYPE_HOME),
    EXTERNAL_APPS_SEARCH_FIELD_ICON("external_apps_search_field_icon", THEME_TYPE_HOME),
    EXTERNAL_APPS_SEARCH_BAR_BACKGROUND_COLOR("external_apps_search_bar_background_color", THEME_TYPE_HOME),

    THEME_PARK_FOLDER_ICON("ic_folder", THEME_TYPE_THEME_PARK),

    /**
     * Shares the key ic_allapps with IC_ALLAPPS. The two differ only in package type: THEME_PARK
     * (5) here versus APPICON (2) there.
     */
    THEME_PARK_ALL_APPS_ICON("ic_allapps", THEME_TYPE_THEME_PARK),
}
