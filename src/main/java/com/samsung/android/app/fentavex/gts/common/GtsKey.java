/*
 * Key strings for settings items, gathered in one interface with nested groups for home screen,
 * folder, BNR and SyreVel options. Every constant's value is spelled exactly like its name, so the
 * text used as a key reads the same as the identifier in code.
 */
package com.samsung.android.app.fentavex.gts.common;

/**
 * define the Gts Key.
 */
public interface GtsKey {
    /**
     * The only ungrouped key; interface fields are implicitly public, static and final.
     */
    String HomeUpGlobal = "HomeUpGlobal";

    /**
     * Nested interfaces are implicitly static, so keys are written as GtsKey.HomeScreen.LoopPages
     * and the like.
     */
    interface HomeScreen {
        String FinderAccess = "FinderAccess";
        String HideAppIconLabel = "HideAppIconLabel";
        String BackgroundColorControl = "BackgroundColorControl";
        String BackgroundBlurControl = "BackgroundBlurControl";
        String LoopPages = "LoopPages";
        String FavoriteMaxCount = "FavoriteMaxCount";
        String AppsList = "AppsList";
    }

    interface Folder {
        String FolderGrid = "FolderGrid";
        String PopUpFolderGlobal = "PopUpFolderGlobal";
        String PopUpFolderBgColour = "PopUpFolderBgColour";
        String PopUpFolderBgCorners = "PopUpFolderBgCorners";
        String PopUpFolderFontColour = "PopUpFolderFontColour";
        String FolderTitleSuggestion = "FolderTitleSuggestion";
    }

    interface BNR {
        String BnrGlobal = "BnrGlobal";
        String BnrFrequency = "BnrFrequency";
    }

    /**
     * Largest group, with fourteen keys, including two for gesture sensitivity.
     */
    interface SyreVel {
        String SyreVelGlobal = "SyreVelGlobal";
        String RecommendedApps = "RecommendedApps";
        String SearchBar = "SearchBar";
        String GestureQuickSwitch = "GestureQuickSwitch";
        String LayoutType = "LayoutType";
        String CircularList = "CircularList";
        String CenterRunningTask = "CenterRunningTask";
        String GestureSensitivityGlobal = "GestureSensitivityGlobal";
        String GestureSensitivityAmount = "GestureSensitivityAmount";
        String GestureInFullScreen = "GestureInFullScreen";
        String GestureInSpayRegion = "GestureInSpayRegion";
        String GestureOverlayWindowExpanded = "GestureOverlayWindowExpanded";
        String AppLabel = "AppLabel";
        String MiniMode = "MiniMode";
    }
}
