/*
 * Wraps SharedPreferences with a getter and setter for each stored flag, so callers never handle
 * keys or file names directly. Every accessor opens the file named by
 * EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR in mode 0 (MODE_PRIVATE), except the EvnoNor
 * enable pair, which uses a separate file; nothing is cached, and each call fetches the
 * preferences again. Setters use apply(), which updates the in-memory copy at once and writes to
 * disk in the background, so a getter called right after a setter sees the new value, but a failed
 * write is never reported. Each getter supplies its own default when a key is absent.
 */
package com.samsung.android.app.evnonor.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPreferenceHelper {
    /**
     * Writes a single boolean under SHARED_PREFERENCE_SHARE_LINK_CHIP; isShowShareLinkChip sees it
     * at once, even before the disk write finishes.
     */
    public static void setShareLinkChip(Activity act, boolean isShowShareLinkChip) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(EvnoNorConstants.SHARED_PREFERENCE_SHARE_LINK_CHIP, isShowShareLinkChip);
        edit.apply();
    }

    public static boolean isShowShareLinkChip(Activity act) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        // An absent key reads as true, so this flag is on until setShareLinkChip(act, false) has
        // been called at least once.
        return pref.getBoolean(EvnoNorConstants.SHARED_PREFERENCE_SHARE_LINK_CHIP, true);
    }

    /**
     * Storing false writes an explicit value rather than removing the key, so the true default of
     * the getter no longer applies afterwards.
     */
    public static void setNearByChip(Activity act, boolean isShowNearByChip) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(EvnoNorConstants.SHARED_PREFERENCE_NEARBY_CHIP, isShowNearByChip);
        edit.apply();
    }

    public static boolean isShowNearByChip(Activity act) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        // Same default as the share-link chip: true when nothing has been stored.
        return pref.getBoolean(EvnoNorConstants.SHARED_PREFERENCE_NEARBY_CHIP, true);
    }

    /**
     * This pair accepts any Context rather than an Activity, so it works where no Activity is at
     * hand; getSharedPreferences with the same name gives the same store within one app, so it
     * shares data with the Activity-based accessors.
     */
    public static void setShowQuickShareOnDirectShare(Context context, boolean isShowQuickShareOnDirectShare) {
        SharedPreferences pref = context.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(EvnoNorConstants.SHARED_PREFERENCE_SHOW_QUICK_SHARE_ON_DIRECT_SHARE, isShowQuickShareOnDirectShare);
        editor.apply();
    }

    public static boolean getShowQuickShareOnDirectShare(Context context) {
        SharedPreferences pref = context.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        // Defaults to true when nothing has been stored.
        return pref.getBoolean(EvnoNorConstants.SHARED_PREFERENCE_SHOW_QUICK_SHARE_ON_DIRECT_SHARE, true);
    }

    public static void setShouldShowHelpMain(Activity act, boolean isShow) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(EvnoNorConstants.SHARED_PREFERENCE_HELP_SHOW_MAIN, isShow);
        edit.apply();
    }

    public static boolean shouldShowHelpMain(Activity act) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        // Reads true until setShouldShowHelpMain stores false, so a first run, or a run after app
        // data is cleared, gets true.
        return pref.getBoolean(EvnoNorConstants.SHARED_PREFERENCE_HELP_SHOW_MAIN, true);
    }

    public static void setSupportOneUIVersion(Activity act, int version) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        SharedPreferences.Editor edit = pref.edit();
        // Stored under a SHARE_STAR_KEY_ constant rather than a SHARED_PREFERENCE_ one; both
        // groups land in the same file here, so this key must not clash with any other key written
        // there.
        edit.putInt(EvnoNorConstants.SHARE_STAR_KEY_SUPPORT_ONE_UI_VERSION, version);
        edit.apply();
    }

    public static int getSupportOneUIVersion(Activity act) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        // Returns 0 when no version has been stored, which is below any positive stored value such
        // as SHARE_STAR_SUPPORT_ONE_UI_VERSION (40).
        return pref.getInt(EvnoNorConstants.SHARE_STAR_KEY_SUPPORT_ONE_UI_VERSION, 0);
    }

    /**
     * Every deprecated boolean getter from here down defaults to true when its key is absent, the
     * same as the current flags.
     */
    @Deprecated
    public static void setShowNearby(Activity act, boolean isShow) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(EvnoNorConstants.SHARED_PREFERENCE_SHOW_NEARBY_PANEL, isShow);
        edit.apply();
    }

    @Deprecated
    public static boolean isShowNearby(Activity act) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        return pref.getBoolean(EvnoNorConstants.SHARED_PREFERENCE_SHOW_NEARBY_PANEL, true);
    }

    @Deprecated
    public static void setShowQuickShare(Activity act, boolean isShow) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(EvnoNorConstants.SHARED_PREFERENCE_SHOW_QUICKSHARE_PANEL, isShow);
        edit.apply();
    }

    @Deprecated
    public static boolean isShowQuickShare(Activity act) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        return pref.getBoolean(EvnoNorConstants.SHARED_PREFERENCE_SHOW_QUICKSHARE_PANEL, true);
    }

    @Deprecated
    public static void setShowAllAppsArea(Activity act, boolean isShow) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(EvnoNorConstants.SHARED_PREFERENCE_SHOW_ALL_APPS_AREA, isShow);
        edit.apply();
    }

    @Deprecated
    public static boolean isShowAllAppsArea(Activity act) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        return pref.getBoolean(EvnoNorConstants.SHARED_PREFERENCE_SHOW_ALL_APPS_AREA, true);
    }

    @Deprecated
    public static void setShowTitlePreview(Activity act, boolean isShow) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(EvnoNorConstants.SHARED_PREFERENCE_SHOW_TITLE_PREVIEW, isShow);
        edit.apply();
    }

    @Deprecated
    public static boolean isShowTitlePreview(Activity act) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        return pref.getBoolean(EvnoNorConstants.SHARED_PREFERENCE_SHOW_TITLE_PREVIEW, true);
    }

    @Deprecated
    public static boolean isShowTagRemoveCheck(Activity act) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        return pref.getBoolean(EvnoNorConstants.SHARED_PREFERENCE_TAG_REMOVE_CHECK, true);
    }

    @Deprecated
    public static void setShowTagRemoveCheck(Activity act, boolean isShow) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(EvnoNorConstants.SHARED_PREFERENCE_TAG_REMOVE_CHECK, isShow);
        edit.apply();
    }

    @Deprecated
    public static void setShouldShowFirstSaveSelectApp(Activity act, boolean isShow) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(EvnoNorConstants.SHARED_PREFERENCE_FIRST_SAVE_SELECT, isShow);
        edit.apply();
    }

    @Deprecated
    public static boolean isShouldShowFirstSaveSelectApp(Activity act) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        return pref.getBoolean(EvnoNorConstants.SHARED_PREFERENCE_FIRST_SAVE_SELECT, true);
    }

    @Deprecated
    public static void setAddSeeAllAppsItem(Activity act, int seeAllButtonState) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(EvnoNorConstants.SHARED_PREFERENCE_ADD_SEE_ALL_APPS_POSITION, EvnoNorConstants.SEE_ALL_BUTTON_STATE_HIDE);
        edit.apply();
    }

    @Deprecated
    public static int getAddSeeAllAppsItem(Activity act) {
        return EvnoNorConstants.SEE_ALL_BUTTON_STATE_HIDE;
    }

    @Deprecated
    public static void setMaxRankCount(Activity act, int maxRankCount) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putInt(EvnoNorConstants.SHARED_PREFERENCE_MAX_RANK_COUNT, maxRankCount);
        edit.apply();
    }

    @Deprecated
    public static int getMaxRankCount(Activity act) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        // Returns 8 when no count has been stored; setMaxRankCount stores any int as given,
        // including zero or negative values.
        return pref.getInt(EvnoNorConstants.SHARED_PREFERENCE_MAX_RANK_COUNT, 8);
    }

    @Deprecated
    public static Set<String> getFavoriteItems(Context context) {
        SharedPreferences pref = context.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        // Returns null, not an empty set, when nothing has been stored, so a caller must check for
        // null before iterating.
        return pref.getStringSet(EvnoNorConstants.SHARED_PREFERENCE_FAVORITE_PACKAGES, null);
    }

    @Deprecated
    public static void setFavoriteItems(Activity act, Set<String> favoriteItems) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        SharedPreferences.Editor edit = pref.edit();
        // Passing a null set to putStringSet removes the key, after which getFavoriteItems returns
        // null again.
        edit.putStringSet(EvnoNorConstants.SHARED_PREFERENCE_FAVORITE_PACKAGES, favoriteItems);
        edit.apply();
    }

    public static boolean isShowDirectShare(Activity act) {
        // Defaults to true when nothing has been stored.
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        // This literal must match EvnoNorConstants.DIRECT_SHARE_SETTINGS_KEY, which the setter
        // writes.
        return pref.getBoolean("show_direct_share", true);
    }

    public static void setShowDirectShare(Activity act, boolean isShowDirectShare) {
        SharedPreferences pref = act.getSharedPreferences(EvnoNorConstants.SHARED_PREFERENCE_SHARE_STAR, 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(EvnoNorConstants.DIRECT_SHARE_SETTINGS_KEY, isShowDirectShare);
        edit.apply();
    }

    public static boolean isEvnoNorEnabled(Activity act) {
        // Reads from a separate preference file named by a literal, not from
        // SHARED_PREFERENCE_SHARE_STAR; unlike every other boolean getter here, the default is
        // false, so the flag reads as off until it is set.
        SharedPreferences pref = act.getSharedPreferences("com.samsung.android.app.fentavex.v2.preferences", 0);
        return pref.getBoolean(EvnoNorConstants.HOME_STAR_GET_SHARE_STAR_ENABLED, false);
    }

    public static void setEvnoNorEnable(Activity act, boolean isEvnoNorEnable) {
        // Must use the same file name literal as isEvnoNorEnabled, or the stored flag would never
        // reach that getter.
        SharedPreferences pref = act.getSharedPreferences("com.samsung.android.app.fentavex.v2.preferences", 0);
        SharedPreferences.Editor edit = pref.edit();
        edit.putBoolean(EvnoNorConstants.HOME_STAR_GET_SHARE_STAR_ENABLED, isEvnoNorEnable);
        edit.apply();
    }
}
