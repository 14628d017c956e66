/*
 * Exposes one private preference file to other processes through ContentProvider.call(), which is
 * the only method here that does real work. The method string picks the action.
 * "get_preference_value" reads the group of keys named by arg into a Bundle, and
 * "activity_operate" handles backup, restore and permission events. The remaining method names
 * write values taken from extras or arg back into the same file. Reads and writes share that one
 * SharedPreferences file, so a value written by one call is what a later get_preference_value call
 * returns. Writes use apply(), which changes the in-memory copy at once and writes to disk later.
 */
package com.samsung.android.app.fentavex.common;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import app.backup.BackupCleanupTask;
import app.backup.SettingsHolder;

import com.samsung.android.app.fentavex.common.feature.HomeUpFeatureStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.fentavex.ui.DeviceUtil;
import app.fentavex.ui.StateObservable;
import app.fentavex.ui.UpdateObservable;

public class FentavexProvider extends ContentProvider {
    /**
     * Set from getContext() in onCreate. call() uses it for DeviceUtil defaults and for the backup
     * file handling.
     */
    public Context appContext;
    // Setting UI
    private static final String SETTING_PREFERENCE_NAME = "com.samsung.android.app.fentavex_preferences";
    /**
     * Master switch. putSettingEnabled copies it into every get_preference_value reply.
     */
    private static final String SETTING_ENABLED = "setting_enabled";
    private static final String PREF_BLUR = "pref_key_blur";

    // Blur Setting
    private static final String HOME_BLUR_SETTING_VALUE = "home_blur_setting_value";
    public static final String REMOVE_ALL_BLUR = "remove_all_blur";

    // Home Grid
    public static final String HOME_GRID_NUM_COLS = "home_grid_num_cols";
    public static final String HOME_GRID_NUM_ROWS = "home_grid_num_rows";
    public static final String HOME_WIDGET_RESIZE = "home_widget_resize";

    private static final String PREF_EXPANDABLE_APPS_GRID = "pref_key_expandable_apps_grid";
    private static final String PREF_APPS_GRID_NUM_COLS = "apps_grid_num_cols";
    private static final String PREF_APPS_GRID_NUM_ROWS = "apps_grid_num_rows";

    private static final String PREF_HOTSEAT_COUNT = "hotseat_count";

    private static final String PREF_FINDER_SCREEN = "pref_key_finder_screen";
    private static final String FINDER_ACCESS_MENU_PREF = "pref_key_finder_enable";
    private static final String FINDER_ENABLE_PANEL_PREF = "pref_key_finder_panel_enable";
    // Folders
    private static final String PREF_POPUP_FOLDER_COLOR = "popup_folder_color";
    private static final String PREF_POPUP_FOLDER_TRANSPARENCY = "popup_folder_transparency";
    private static final String PREF_POPUP_FOLDER_DARK_SKIN = "popup_folder_dark_skin";
    private static final String PREF_POPUP_FOLDER_CORNER_RADIUS = "popup_folder_corner_radius";
    public static final String FILE_NAME = "FileName";

    private static final String PREF_FOLDER_TITLE_SUGGESTION = "pref_key_folder_title_suggestion";

    private static final String APPS_BACKGROUND_DIM_SETTING = "apps_background_dim_setting";
    /**
     * Same key string as PREF_FINDER_SCREEN. The read case returns it as an int, and the finder
     * panel write branch clears a bit in it.
     */
    private static final String PREF_KEY_FINDER_SCREEN_SETTING = "pref_key_finder_screen";
    private static final String APPS_BACKGROUND_DIM_COLOR = "apps_background_dim_color";
    private static final String APPS_BACKGROUND_DIM_TRANSPARENCY = "apps_background_dim_transparency";
    private static final String PREF_BACKGROUND_DIM_CONTROL = "pref_key_background_dim_control";

    private static final String PREF_TASK_CHANGER_SUGGESTED_APPS = "task_changer_suggested_apps";

    // Backup / Restore
    public static final String BACKUP_LAYOUT_FREQUENCY = "backup_layout_frequency";
    private static final String BACKUP_LAYOUT_CARD_SETTING = "backup_layout_card_setting";
    private static final String BACKUP_LAYOUT_IMMEDIATE = "backup_layout_immediate";

    private static final String SUPPORT_BLUR = "support_blur";
    private static final String PREF_POPUP_FOLDER = "pref_key_popup_folder";

    private static final String APPSLIST_PREF = "appsListState";
    private static final String PREF_EXPANDABLE_HOTSEAT = "pref_key_expandable_hotseat";
    private static final String PREF_EXPANDABLE_HOME_GRID = "pref_key_expandable_home_grid";
    private static final String PREF_FOLDER_FLEXIBLE_GRID = "pref_key_folder_flexible_grid";
    private static final String PREF_FOLDER_FLEXIBLE_GRID_ENABLE = "pref_key_folder_flexible_grid_enable";
    private static final String PREF_LINE_PAGE_INDI = "pref_key_line_page_indi";
    private static final String PREF_KEY_ICON_LABEL = "pref_key_icon_label";
    public static final String PREF_TASK_CHANGER = "pref_key_task_changer";
    private static final String CHANGE_HOMEUP_SWITCH = "change_homeup_switch";
    private static final String CHANGE_FINDERACESS_MENU = "change_finderacess_menu";

    private static final String PREF_KEY_APPS_LIST = "pref_key_apps_list";
    private static final String PREF_KEY_APPS_LIST_COLUMN_COUNT = "pref_key_apps_list_column_count";

    private static final String GRID_PREF = "enable_grid_pref";

    private static final String POPUP_FOLDER_SETTING = "popup_folder_setting";

    private static final String PREF_APPS_PAGE_LOOPING = "pref_key_apps_page_looping";

    private static final String HOMESCREEN_FEATURE = "homescreen_feature";
    private static final String PREF_HOMESCREEN_FEATURE = "pref_homescreen_feature";

    private static final String PREF_GTS_REQUEST = "pref_gts_request";
    private static final String GTS_REQUEST = "gts_request";

    private static final String WINNER_FEATURE = "winner_feature";
    private static final String BACKUP_LAYOUT_WINNER = "backup_layout_winner";

    private static final String FOLDER_GRID_SETTING = "folder_grid_setting";
    private static final String FOLDER_GRID_ICON_SIZE = "folder_grid_icon_size";
    private static final String FOLDER_GRID_CONTAINER_SIZE = "folder_grid_container_size";
    private static final String FOLDER_GRID_CONTAINER_COLS = "folder_grid_container_cols";
    private static final String FOLDER_GRID_CONTAINER_ROWS = "folder_grid_container_rows";

    public static final Uri settingUri = Uri.parse("content://com.samsung.android.app.fentavex.provider/setting");
    public static final Uri permissionUri = Uri.parse("content://com.samsung.android.app.fentavex.provider/permission");
    public static final Uri backupUri = Uri.parse("content://com.samsung.android.app.fentavex.provider/backup");
    public static final Uri restoreUri = Uri.parse("content://com.samsung.android.app.fentavex.provider/restore");
    /**
     * Observers of this URI are notified after each gts_request write in call().
     */
    public static final Uri gtsRequestUri = Uri.parse("content://com.samsung.android.app.fentavex.provider/gtsrequest");

    @Override
    public final boolean onCreate() {
        appContext = getContext();
        return false;
    }

    @Override
    public final Cursor query(Uri uri, String[] projection, String selection, String[] selectArgs, String sortOrder) {
        // No table data is served here. Every feature goes through call(), so query, update,
        // delete, getType and insert only return null or 0.
        return null;
    }

    @Override
    public final int delete(Uri uri, String selection, String[] selectArgs) {
        return 0;
    }

    @Override
    public final int update(Uri uri, ContentValues values, String selection, String[] selectArgs) {
        return 0;
    }

    @Override
    public final String getType(Uri uri) {
        return null;
    }

    @Override
    public final Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public final Bundle call(String method, final String arg, final Bundle extras) {
        SharedPreferences.Editor editor;
        // A single Bundle is returned for every method. An unknown method, or a null arg on a path
        // that requires one, gets it back empty.
        Bundle bundle = new Bundle();
        String extraName = null;

        // arg names which group of keys to read. Each case copies the stored values, or the listed
        // defaults when a key was never written, into the reply, mostly under the same key names.
        if ("get_preference_value".equals(method) && arg != null) {
            SharedPreferences sharedPref = getContext().getSharedPreferences(
                    SETTING_PREFERENCE_NAME, Context.MODE_PRIVATE);
            boolean preferenceValue = false;
            int value = 0;

            switch (arg) {
                case SETTING_ENABLED:
                    preferenceValue = sharedPref.getBoolean(SETTING_ENABLED, false);
                    extraName = SETTING_ENABLED;
                    bundle.putBoolean(extraName, preferenceValue);
                    break;
                case PREF_BLUR:
                    preferenceValue = sharedPref.getBoolean(PREF_BLUR, false);
                    // The blur rate defaults to 1. It is returned under blur_rate rather than its
                    // stored key name, next to the blur and remove-all-blur flags.
                    float blurRate = sharedPref.getFloat(HOME_BLUR_SETTING_VALUE, 1);
                    boolean blurRemove = sharedPref.getBoolean(REMOVE_ALL_BLUR, false);
                    bundle.putFloat("blur_rate", blurRate);
                    extraName = "pref_key_blur";
                    bundle.putBoolean(extraName, preferenceValue);
                    extraName = "remove_all_blur";
                    bundle.putBoolean(extraName, blurRemove);
                    break;
                case FILE_NAME:
                    // Replies with a null string when no file name was ever stored.
                    String fileName = sharedPref.getString(FILE_NAME, null);
                    bundle.putString(FILE_NAME, fileName);
                    break;
                case POPUP_FOLDER_SETTING:
                    // Each key falls back to its own default when unset: 0xD9 for transparency,
                    // 0xFF000000 for color and 90 for corner radius.
                    int folderTransparency = sharedPref.getInt(PREF_POPUP_FOLDER_TRANSPARENCY, 0xD9);
                    int folderColor = sharedPref.getInt(PREF_POPUP_FOLDER_COLOR, 0xFF000000);
                    int cornerRadius = sharedPref.getInt(PREF_POPUP_FOLDER_CORNER_RADIUS, 90);
                    bundle.putInt(PREF_POPUP_FOLDER_TRANSPARENCY, folderTransparency);
                    bundle.putInt(PREF_POPUP_FOLDER_COLOR, folderColor);
                    bundle.putInt(PREF_POPUP_FOLDER_CORNER_RADIUS, cornerRadius);
                    break;
                case PREF_POPUP_FOLDER_DARK_SKIN:
                    preferenceValue = sharedPref.getBoolean(PREF_POPUP_FOLDER_DARK_SKIN, false);
                    extraName = PREF_POPUP_FOLDER_DARK_SKIN;
                    bundle.putBoolean(extraName, preferenceValue);
                    break;
                case APPS_BACKGROUND_DIM_SETTING:
                    int colorValue = sharedPref.getInt(APPS_BACKGROUND_DIM_COLOR, Color.BLACK);
                    // When no transparency was saved, the device-dependent default from
                    // DeviceUtil.getBackgroundDimPercent is used, so appContext must already be
                    // set.
                    value = sharedPref.getInt(APPS_BACKGROUND_DIM_TRANSPARENCY, DeviceUtil.getBackgroundDimPercent(appContext));
                    bundle.putInt(APPS_BACKGROUND_DIM_COLOR, colorValue);
                    bundle.putInt(APPS_BACKGROUND_DIM_TRANSPARENCY, value);
                    break;
                case PREF_KEY_FINDER_SCREEN_SETTING:
                    value = sharedPref.getInt(PREF_KEY_FINDER_SCREEN_SETTING, 0);
                    extraName = PREF_KEY_FINDER_SCREEN_SETTING;
                    bundle.putInt(extraName, value);
                    break;
                case PREF_BACKGROUND_DIM_CONTROL:
                    preferenceValue = sharedPref.getBoolean(PREF_BACKGROUND_DIM_CONTROL, false);
                    extraName = PREF_BACKGROUND_DIM_CONTROL;
                    bundle.putBoolean(extraName, preferenceValue);
                    break;
                case BACKUP_LAYOUT_FREQUENCY:
                    int backupFrequency = sharedPref.getInt(BACKUP_LAYOUT_FREQUENCY, 1);
                    bundle.putInt(BACKUP_LAYOUT_FREQUENCY, backupFrequency);
                    break;
                case BACKUP_LAYOUT_CARD_SETTING:
                    boolean backupCard = sharedPref.getBoolean(BACKUP_LAYOUT_CARD_SETTING, false);
                    boolean cardLinked = sharedPref.getBoolean(SETTING_ENABLED, false);
                    bundle.putBoolean(BACKUP_LAYOUT_CARD_SETTING, backupCard);
                    bundle.putBoolean(SETTING_ENABLED, cardLinked);
                    break;
                case BACKUP_LAYOUT_IMMEDIATE:
                    // One-shot flag: the stored value is returned and then reset to false. Only
                    // the first read after it is set sees true; for example, stored true gives
                    // reply true and the next call replies false.
                    boolean isImmediate = sharedPref.getBoolean(BACKUP_LAYOUT_IMMEDIATE, false);
                    sharedPref.edit().putBoolean(BACKUP_LAYOUT_IMMEDIATE, false).apply();
                    bundle.putBoolean(BACKUP_LAYOUT_IMMEDIATE, isImmediate);
                    break;
                case PREF_TASK_CHANGER:
                    preferenceValue = sharedPref.getBoolean(PREF_TASK_CHANGER_SUGGESTED_APPS, true);
                    extraName = PREF_TASK_CHANGER_SUGGESTED_APPS;
                    bundle.putBoolean(extraName, preferenceValue);
                    putSettingEnabled(bundle, sharedPref);
                    break;
                case PREF_EXPANDABLE_APPS_GRID:
                    int apps_grid_num_cols = sharedPref.getInt(PREF_APPS_GRID_NUM_COLS, 4);
                    int apps_grid_num_rows = sharedPref.getInt(PREF_APPS_GRID_NUM_ROWS, 5);
                    bundle.putInt(PREF_APPS_GRID_NUM_COLS, apps_grid_num_cols);
                    bundle.putInt(PREF_APPS_GRID_NUM_ROWS, apps_grid_num_rows);
                    putSettingEnabled(bundle, sharedPref);
                    break;
                case PREF_EXPANDABLE_HOTSEAT:
                    // The hotseat count defaults to the device column count and is raised to it
                    // when a smaller count was stored. For example, 5 columns with a stored 4
                    // replies 5. The corrected value is not written back.
                    int numCols = DeviceUtil.getColumnCount(getContext());
                    value = sharedPref.getInt(PREF_HOTSEAT_COUNT, numCols);
                    if (value < numCols) {
                        Log.i("FentavexProvider", "setExpandableHotseatData() loadCount(" + value + ") is wrong. Adjust hotseat count to " + numCols);
                        value = numCols;
                    }
                    bundle.putInt(PREF_HOTSEAT_COUNT, value);
                    putSettingEnabled(bundle, sharedPref);
                    break;
                case PREF_EXPANDABLE_HOME_GRID:
                    int home_grid_num_cols = sharedPref.getInt(HOME_GRID_NUM_COLS, 4);
                    int home_grid_num_rows = sharedPref.getInt(HOME_GRID_NUM_ROWS, 5);
                    boolean mWidgetResize = sharedPref.getBoolean(HOME_WIDGET_RESIZE, true);
                    bundle.putInt(HOME_GRID_NUM_COLS, home_grid_num_cols);
                    bundle.putInt(HOME_GRID_NUM_ROWS, home_grid_num_rows);
                    bundle.putBoolean(HOME_WIDGET_RESIZE, mWidgetResize);
                    putSettingEnabled(bundle, sharedPref);
                    break;
                case PREF_FOLDER_FLEXIBLE_GRID:
                    bundle.putBoolean(FOLDER_GRID_SETTING, sharedPref.getBoolean(FOLDER_GRID_SETTING, false));
                    // Icon size and container cols/rows are put in the reply only when stored.
                    // Because -1 marks an unset value, callers must handle these keys being
                    // absent.
                    int kFolderGridIconSize = sharedPref.getInt(FOLDER_GRID_ICON_SIZE, -1);
                    if (kFolderGridIconSize != -1) {
                        bundle.putInt(FOLDER_GRID_ICON_SIZE, kFolderGridIconSize);
                    }

                    // Migrate the old single container size to separate cols/rows
                    int oldContainerSize = sharedPref.getInt(FOLDER_GRID_CONTAINER_SIZE, -1);
                    if (oldContainerSize > -1) {
                        SharedPreferences.Editor migrEditor = sharedPref.edit();
                        migrEditor.putInt(FOLDER_GRID_CONTAINER_COLS, oldContainerSize);
                        migrEditor.putInt(FOLDER_GRID_CONTAINER_ROWS, oldContainerSize);
                        migrEditor.remove(FOLDER_GRID_CONTAINER_SIZE);
                        migrEditor.apply();
                        Log.i("FentavexProvider", "migration : folder_grid_container_size, " + oldContainerSize);
                    }

                    int containerCols = sharedPref.getInt(FOLDER_GRID_CONTAINER_COLS, -1);
                    if (containerCols != -1) {
                        bundle.putInt(FOLDER_GRID_CONTAINER_COLS, containerCols);
                    }
                    int containerRows = sharedPref.getInt(FOLDER_GRID_CONTAINER_ROWS, -1);
                    if (containerRows != -1) {
                        bundle.putInt(FOLDER_GRID_CONTAINER_ROWS, containerRows);
                    }

                    putSettingEnabled(bundle, sharedPref);
                    break;
                case PREF_LINE_PAGE_INDI:
                case PREF_FOLDER_TITLE_SUGGESTION:
                case PREF_KEY_ICON_LABEL:
                case PREF_APPS_PAGE_LOOPING:
                case PREF_KEY_APPS_LIST:
                case PREF_POPUP_FOLDER:
                    // These boolean flags share one path: arg itself is the key, read with default
                    // false and returned under the same name.
                    preferenceValue = sharedPref.getBoolean(arg, false);
                    Log.i("FentavexProvider", arg + " setting_preference value = " + preferenceValue);
                    extraName = arg;
                    bundle.putBoolean(extraName, preferenceValue);
                    break;
                case PREF_KEY_APPS_LIST_COLUMN_COUNT:
                    value = sharedPref.getInt(PREF_KEY_APPS_LIST_COLUMN_COUNT, 4);
                    extraName = PREF_KEY_APPS_LIST_COLUMN_COUNT;
                    bundle.putInt(extraName, value);
                    break;
                case PREF_GTS_REQUEST:
                    // Replies -1 when no gts_request value has ever been stored.
                    value = sharedPref.getInt(arg, -1);
                    extraName = arg;
                    bundle.putInt(extraName, value);
                    break;
            }
            // Runs after every case, including an unmatched arg. Each get_preference_value reply
            // therefore carries setting_enabled even when nothing else was added.
            putSettingEnabled(bundle, sharedPref);

        } else if ("activity_operate".equals(method) && arg != null) {
            switch (arg) {
                case "backupComplete":
                    SettingsHolder mSettingsHolder = new SettingsHolder(appContext);
                    ContentResolver resolver = appContext.getContentResolver();
                    Bundle receivedFilesBundle;
                    File newPath;
                    File previewPath;
                    Bundle query = new Bundle();
                    // Fetches the backup files from the SettingsHolder provider with a
                    // get_backup_file call. Each key of the returned Bundle is used as a file name
                    // and its byte array as that file's contents.
                    receivedFilesBundle = resolver.call(SettingsHolder.settingsUri, "get_backup_file", null, query);
                    if (receivedFilesBundle == null) {
                        Log.w("f", "Failed to receive backup file.");
                    } else {
                        // Names containing .exml go to the .AutoBackup external files directory,
                        // and names containing .png go to .AutoBackupPreview. Both directories are
                        // created if missing, and failing to create either one skips writing any
                        // file.
                        newPath = appContext.getExternalFilesDir(".AutoBackup");
                        previewPath = appContext.getExternalFilesDir(".AutoBackupPreview");

                        if (newPath != null && !newPath.exists() && !newPath.mkdirs()) {
                            Log.e("f", "Failed creating backup directory");
                        } else if (previewPath == null || previewPath.exists() || previewPath.mkdirs()) {
                            for (String fileName : receivedFilesBundle.keySet()) {
                                // Names are matched with contains, so a key with .exml anywhere in
                                // it is treated as a layout file. Entries with neither substring
                                // are ignored.
                                if (fileName.contains(".exml") || fileName.contains(".png")) {
                                    byte[] fileBytes = receivedFilesBundle.getByteArray(fileName);
                                    if (fileBytes == null) {
                                        Log.w("f", fileName.concat(" file does not exist"));
                                        break;
                                    }
                                    File outputDir;
                                    if (fileName.contains(".exml")) {
                                        outputDir = newPath;
                                    } else {
                                        outputDir = previewPath;
                                    }
                                    File outputFile = new File(outputDir.getPath(), fileName);
                                    // The file's canonical path must stay under the target
                                    // directory. A name such as ../x.exml resolves outside it, so
                                    // it is skipped and the loop moves on to the next entry.
                                    if (!isInsideDirectory(outputDir, outputFile)) {
                                        Log.w("f", fileName.concat(" is not a valid file name"));
                                        continue;
                                    }
                                    // try-with-resources closes the stream. An IOException is
                                    // logged and the loop continues with the remaining entries.
                                    try (FileOutputStream outputStream = new FileOutputStream(outputFile)) {
                                        outputStream.write(fileBytes);
                                    } catch (IOException ex) {
                                        Log.e("f", "Failed to get file.");
                                    }
                                }
                            }
                        } else {
                            Log.e("f", "Failed creating preview directory");
                        }
                    }
                    // Cleanup starts whether or not any file was received or written.
                    new BackupCleanupTask(0, mSettingsHolder).execute();
                    break;
                case "restoreComplete":
                    // Restore and permission results are forwarded to app-wide observables.
                    // permissionResult needs non-null extras and reads false when its key is
                    // absent.
                    UpdateObservable.INSTANCE.notifyUpdate();
                    break;
                case "permissionResult":
                    boolean permissionResult = extras.getBoolean("permissionResult");
                    StateObservable.INSTANCE.publishState(permissionResult);
                    break;
                default:
                    break;
            }
        } else if (CHANGE_HOMEUP_SWITCH.equals(method)) {
            boolean enabled;
            SharedPreferences pref;
            Log.d("FentavexProvider", "CHANGE_HOMEUP_SWITCH arg=" + arg);
            // extras must be non-null here, and a missing key reads as false.
            enabled = extras.getBoolean(arg, false);
            pref = getContext().getSharedPreferences(SETTING_PREFERENCE_NAME, Context.MODE_PRIVATE);
            if (enabled == pref.getBoolean(arg, false)) {
                return bundle;
            }
            Log.d("FentavexProvider", "change homeup switch = " + enabled);
            editor = pref.edit();
            editor.putBoolean(arg, enabled);
            editor.apply();
        } else if (CHANGE_FINDERACESS_MENU.equals(method)) {
            boolean enabled;
            SharedPreferences pref;
            Log.d("FentavexProvider", "CHANGE_FINDERACESS_MENU arg=" + arg);
            enabled = extras.getBoolean(arg, false);
            pref = getContext().getSharedPreferences(SETTING_PREFERENCE_NAME, Context.MODE_PRIVATE);
            if (enabled == pref.getBoolean(arg, false)) {
                return bundle;
            }
            Log.d("FentavexProvider", "change finder access menu = " + enabled);
            editor = pref.edit();
            editor.putBoolean(arg, enabled);
            editor.apply();
        } else if (SUPPORT_BLUR.equals(method)) {
            boolean enabled;
            SharedPreferences pref;
            // No log lines here, but the rule is the same: an unchanged value returns before any
            // write.
            enabled = extras.getBoolean(arg, false);
            pref = getContext().getSharedPreferences(SETTING_PREFERENCE_NAME, Context.MODE_PRIVATE);
            if (enabled == pref.getBoolean(arg, false)) {
                return bundle;
            }
            editor = pref.edit();
            editor.putBoolean(arg, enabled);
            editor.apply();
        } else if (PREF_EXPANDABLE_HOME_GRID.equals(method)) {
            // The grid setters copy values from extras without range checks. A missing key is
            // stored as 0, or false for the widget-resize flag.
            editor = getContext().getSharedPreferences(SETTING_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
            editor.putInt(HOME_GRID_NUM_COLS, extras.getInt(HOME_GRID_NUM_COLS));
            editor.putInt(HOME_GRID_NUM_ROWS, extras.getInt(HOME_GRID_NUM_ROWS));
            editor.putBoolean(HOME_WIDGET_RESIZE, extras.getBoolean(HOME_WIDGET_RESIZE));
            editor.apply();
        } else if (PREF_EXPANDABLE_APPS_GRID.equals(method)) {
            editor = getContext().getSharedPreferences(SETTING_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
            editor.putInt(PREF_APPS_GRID_NUM_COLS, extras.getInt(PREF_APPS_GRID_NUM_COLS));
            editor.putInt(PREF_APPS_GRID_NUM_ROWS, extras.getInt(PREF_APPS_GRID_NUM_ROWS));
            editor.apply();
        } else if (PREF_EXPANDABLE_HOTSEAT.equals(method)) {
            editor = getContext().getSharedPreferences(SETTING_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
            editor.putInt(PREF_HOTSEAT_COUNT, extras.getInt(PREF_HOTSEAT_COUNT));
            editor.apply();
        } else if (PREF_FOLDER_FLEXIBLE_GRID.equals(method)) {
            editor = getContext().getSharedPreferences(SETTING_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
            editor.putInt(FOLDER_GRID_CONTAINER_COLS, extras.getInt(FOLDER_GRID_CONTAINER_COLS));
            editor.putInt(FOLDER_GRID_CONTAINER_ROWS, extras.getInt(FOLDER_GRID_CONTAINER_ROWS));
            editor.apply();
        } else if (PREF_FOLDER_FLEXIBLE_GRID_ENABLE.equals(method)) {
            editor = getContext().getSharedPreferences(SETTING_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
            // arg is the key here too, but the value is written even when it is unchanged.
            boolean enabled = extras.getBoolean(arg, false);
            editor.putBoolean(arg, enabled);
            editor.apply();
        } else if (BACKUP_LAYOUT_WINNER.equals(method)) {
            editor = getContext().getSharedPreferences(SETTING_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
            // Read from extras under backup_layout_winner but stored under winner_feature.
            boolean enabled = extras.getBoolean(BACKUP_LAYOUT_WINNER, false);
            editor.putBoolean(WINNER_FEATURE, enabled);
            editor.apply();
        } else if (BACKUP_LAYOUT_CARD_SETTING.equals(method)) {
            editor = getContext().getSharedPreferences(SETTING_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean(BACKUP_LAYOUT_CARD_SETTING, extras.getBoolean(BACKUP_LAYOUT_CARD_SETTING, false));
            editor.apply();
        } else if (PREF_HOMESCREEN_FEATURE.equals(method)) {
            // The feature value goes to HomeUpFeatureStore first. The stored
            // pref_homescreen_feature takes its own extra when present and otherwise the same
            // feature value; for example, sending only homescreen_feature=3 stores 3.
            int feature = extras.getInt(HOMESCREEN_FEATURE, 0);
            HomeUpFeatureStore.updateFeatures(feature);
            editor = getContext().getSharedPreferences(SETTING_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
            int kFeature = extras.getInt(PREF_HOMESCREEN_FEATURE, feature);
            editor.putInt(PREF_HOMESCREEN_FEATURE, kFeature);
            editor.apply();
        } else if (GRID_PREF.equals(method)) {
            boolean enabled;
            SharedPreferences pref;
            // Unlike the other toggles, an unset grid preference and a missing extra both count as
            // true. A caller sending true for a never-written key therefore causes no write.
            enabled = extras.getBoolean(arg, true);
            pref = getContext().getSharedPreferences(SETTING_PREFERENCE_NAME, Context.MODE_PRIVATE);
            if (enabled == pref.getBoolean(arg, true)) {
                return bundle;
            }
            editor = pref.edit();
            editor.putBoolean(arg, enabled);
            editor.apply();
        } else if (PREF_TASK_CHANGER.equals(method)) {
            editor = getContext().getSharedPreferences(SETTING_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean(PREF_TASK_CHANGER_SUGGESTED_APPS, extras.getBoolean(PREF_TASK_CHANGER_SUGGESTED_APPS));
            editor.apply();
        } else if (APPSLIST_PREF.equals(method)) {
            editor = getContext().getSharedPreferences(SETTING_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean(APPSLIST_PREF, extras.getBoolean(APPSLIST_PREF));
            editor.apply();
        } else if (FINDER_ACCESS_MENU_PREF.equals(method)) {
            editor = getContext().getSharedPreferences(SETTING_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
            editor.putBoolean(FINDER_ACCESS_MENU_PREF, extras.getBoolean(FINDER_ACCESS_MENU_PREF));
            editor.apply();
        } else if (FINDER_ENABLE_PANEL_PREF.equals(method)) {
            SharedPreferences pref = getContext().getSharedPreferences(SETTING_PREFERENCE_NAME,
                    Context.MODE_PRIVATE);
            editor = pref.edit();
            // Enabling the panel also clears bit 0x2 of the finder screen value and keeps the
            // other bits; for example, 3 becomes 1. Disabling leaves that value untouched. Both
            // keys go into one editor, so they are applied together.
            boolean panelEnable = extras.getBoolean(FINDER_ENABLE_PANEL_PREF);

            editor.putBoolean(FINDER_ENABLE_PANEL_PREF, panelEnable);
            if (panelEnable) {
                int screen = pref.getInt(PREF_FINDER_SCREEN, 0);
                screen = screen & ~0x2;
                editor.putInt(PREF_FINDER_SCREEN, screen);
            }
            editor.apply();
        } else if (GTS_REQUEST.equals(method) && arg != null) {
            editor = getContext().getSharedPreferences(SETTING_PREFERENCE_NAME, Context.MODE_PRIVATE).edit();
            // arg is parsed as a decimal int. A non-numeric arg throws NumberFormatException
            // before anything is stored or notified.
            editor.putInt(PREF_GTS_REQUEST, Integer.parseInt(arg));
            editor.apply();
            getContext().getContentResolver().notifyChange(gtsRequestUri, null);
        }

        return bundle;
    }

    /**
     * Compares canonical paths with a trailing separator added, so a sibling such as
     * /d/.AutoBackupX/a does not count as inside /d/.AutoBackup. A failure to resolve either path
     * counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Reads the master switch, default false, into the given Bundle. Being static, it needs no
     * provider instance.
     */
    public static void putSettingEnabled(Bundle bundle, SharedPreferences pref) {
        boolean enabled = pref.getBoolean(SETTING_ENABLED, false);
        bundle.putBoolean(SETTING_ENABLED, enabled);
    }
}
