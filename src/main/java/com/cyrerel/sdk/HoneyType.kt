/*
 * Names each kind of screen or component, each with a string identifier. Most identifiers are
 * single lowercase words with no separator; SIMPLE_TASKLIST and SIMPLE_SUGGESTED_APPS use an
 * underscore, so lookups by string must match exactly.
 */
package com.cyrerel.sdk

enum class HoneyType(val type: String) {
    HOME_SCREEN("homescreen"),
    WORKSPACE("workspace"),
    HOTSEAT("hotseat"),
    APP_SCREEN("appscreen"),
    SEARCHBAR("searchbar"),
    APPLIST("applist"),
    OVERLAY_APPS("overlayapps"),
    APPS_PICKER("appspicker"),
    RECENT_SCREEN("recentscreen"),
    TASKLIST("tasklist"),
    SIMPLE_TASKLIST("simple_tasklist"),
    SUGGESTED_APPS("suggestedapps"),
    SIMPLE_SUGGESTED_APPS("simple_suggestedapps"),
    TASKBAR("taskbar"),
    HISTORY("history"),
    RUNNINGTASKS("runningtasks"),
    MORETASKS("moretasks"),
    PREVIEW_WINDOW("previewwindow"),
    WIDGETLIST("widgetlist"),
    STICKERLIST("stickerlist"),
    FINDER("finder"),
    TASKSWITCHER("taskswitcher"),
    FOLDER("folder"),
    APPICON("appicon"),
    PAGE("page"),
    APPSEDGE("appsedge"),
    VERTICAL_APPLIST("verticalapplist"),
    /**
     * This identifier contains a space, unlike every other value here.
     */
    EDGE_FOLDER("edge folder"),
    FROMRECENT("fromrecent"),
    STACKEDWIDGET("stackedwidget"),
    CUSTOMAPPLIST("customapplist"),
    EDGE("edge")
}
