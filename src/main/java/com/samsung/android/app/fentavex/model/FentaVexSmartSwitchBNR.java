/*
 * Handles backup and restore request broadcasts for this app's preferences and toggle settings,
 * using a private staging directory. On a backup request, writeBackup serialises known
 * SharedPreferences entries and every toggle key as flat XML elements. The XML is written to
 * fentavex.exml through a c_2 stream wrapper unless debug mode is on, copyBackupFiles then copies
 * the staging directory out, and sendResult reports success or failure. On a restore request, the
 * files behind the given URIs are moved into staging and the file is read back through the
 * matching c_2 wrapper. parseBackup hands each element to restoreEntry, and observers are notified
 * before staging is removed. All helpers read the public fields that onReceive fills first, so
 * they must only run after that setup.
 */
package com.samsung.android.app.fentavex.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import syrevel.SyreVelSettings;

import app.backup.PrefSetting;
import app.backup.PrefKeys;
import app.backup.NameFilterPredicate;

import com.bumptech.glide.c_2;
import com.bumptech.glide.d_2;
import com.samsung.android.app.fentavex.common.FentavexProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Locale;

import app.syrevel.layout.SettingKey;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import app.fentavex.ui.DeviceUtil;

import config.DeviceConfig;

import prefs.PrefTypes;

public class FentaVexSmartSwitchBNR extends BroadcastReceiver {
    /**
     * Sent as both the ERR_CODE and REQ_SIZE extras of every response broadcast.
     */
    public static final int DEFAULT_CODE = 0;
    public Context context;
    public boolean debugMode;
    /**
     * String list from the SAVE_PATH_URIS extra, turned into URIs by d_2.G; on restore the first
     * entry is the source root and the rest are files to move in.
     */
    public ArrayList pathUris;
    /**
     * 0 means success; any exception caught in onReceive's backup or restore block sets it to 1
     * before the response is sent as RESULT.
     */
    public int result;
    public String source;
    public SharedPreferences preferences;
    public PrefKeys settings;
    public String sessionKey;
    /**
     * The session key and security level are used only to build the c_2 stream wrappers, which are
     * skipped in debug mode.
     */
    public int securityLevel;
    public String callingPackage;

    /**
     * Deletes only the direct entries of dir, and a non-empty subdirectory just fails and is
     * logged; a null listing, from a missing path or a non-directory, is a no-op; failures never
     * throw.
     */
    public static void deleteFilesIn(File dir) {
        String[] names = dir.list();
        if (names == null) {
            return;
        }
        for (String name : names) {
            if (!new File(dir.getPath() + "/" + name).delete()) {
                Log.e("FentaVexSmartSwitchBNR", "Delete failed for file : " + name);
            }
        }
    }

    /**
     * Compares canonical paths so that ".." segments and symlinks are resolved before the prefix
     * check. The appended separator stops "/a/bc" from matching "/a/b"; for example, with dir
     * "/d", "/d/../x" becomes "/x" and returns false. The directory itself and any IOException
     * also count as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Tolerates null and only logs close errors, so the finally blocks that call it always go on
     * to send a response.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.e("FentaVexSmartSwitchBNR", "Error closing", e);
            }
        }
    }

    /**
     * The output is a flat run of elements, each preceded by a newline, with no wrapping root;
     * parseBackup reads them from the top-level depth until END_DOCUMENT. Preferences are written
     * only when present in the file, whereas every toggle key is always written.
     */
    public final void writeBackup(StringWriter stringWriter) throws IOException {
        XmlSerializer xmlSerializer = Xml.newSerializer();
        xmlSerializer.setOutput(stringWriter);
        xmlSerializer.startDocument("UTF-8", Boolean.TRUE);
        ArrayList<PrefSetting> allPrefs = settings.getAllPrefs();
        for (PrefSetting prefSetting : allPrefs) {
            String key = prefSetting.key;
            if (preferences.contains(key)) {
                // Same mapping as restoreEntry: 0 boolean, 1 string, 2 int, 3 float; any other
                // ordinal leaves str null and the key is skipped.
                int m = PrefTypes.ordinal(prefSetting.type);
                String str = null;
                if (m != 0) {
                    if (m != 1) {
                        if (m != 2) {
                            if (m == 3) {
                                str = String.valueOf(preferences.getFloat(key, 0.0f));
                            }
                        } else {
                            str = String.valueOf(preferences.getInt(key, 0));
                        }
                    } else {
                        str = preferences.getString(key, "");
                    }
                } else {
                    str = String.valueOf(preferences.getBoolean(key, false));
                }
                if (str == null) {
                    continue;
                }
                xmlSerializer.text("\n");
                xmlSerializer.startTag(null, key);
                xmlSerializer.text(str);
                xmlSerializer.endTag(null, key);
                Log.i("FentaVexSmartSwitchBNR", "Backup preference : " + key + " value : " + str);
            }
        }
        ArrayList<SettingKey> settingKeyList = settings.toggleKeys;
        SyreVelSettings changerSettings = SyreVelSettings.getInstance(context);
        for (SettingKey settingKey : settingKeyList) {
            // Layout type and gesture sensitivity are stored as their int values; every other
            // toggle is stored as 1 when enabled and 0 otherwise.
            int backupSetting = settingKey.equals(SettingKey.KEY_LAYOUT_TYPE) ||
                    settingKey.equals(SettingKey.KEY_GESTURE_SENSITIVITY) ? changerSettings.getIntValue(settingKey)
                    : (SyreVelSettings.isEnabled(settingKey) ? 1 : 0);
            String backupValue = String.valueOf(backupSetting);
            xmlSerializer.text("\n");
            xmlSerializer.startTag(null, settingKey.key);
            xmlSerializer.text(backupValue);
            xmlSerializer.endTag(null, settingKey.key);
            Log.i("FentaVexSmartSwitchBNR", "Backup recent setting : " + settingKey.key + " value : " + backupSetting);
        }
        // Flushing pushes all buffered text into stringWriter, which onReceive reads right after
        // this returns.
        xmlSerializer.endDocument();
        xmlSerializer.flush();
    }

    /**
     * In debug mode staged files are left on disk; otherwise the directory's direct files go
     * first, because File.delete only removes an empty directory.
     */
    public final void deleteBackupDir(String backupPath) {
        if (debugMode) return;
        File file = new File(backupPath);
        if (file.exists()) {
            deleteFilesIn(file);
            if (!file.delete()) {
                Log.e("FentaVexSmartSwitchBNR", "Directory : " + backupPath + " delete failed");
            }
        }
    }

    /**
     * Copies staged output to the first converted URI; an empty list copies nothing, and the count
     * is only logged, so it never affects result.
     */
    public final void copyBackupFiles(String backupPath) {
        Log.w("FentaVexSmartSwitchBNR", "backup pathUris(Main) : " + this.pathUris);
        ArrayList<Uri> uris = d_2.G(this.pathUris);
        if (uris.size() < 1) {
            return;
        }
        File dstDir = new File(backupPath);
        int copyCount = d_2.i(this.context, uris.get(0), dstDir);
        Log.i("FentaVexSmartSwitchBNR", "backup copyCount : " + copyCount);
    }

    /**
     * Each start tag is restored only if the very next event is text, so an empty element such as
     * <k/> is skipped. Any exception, such as malformed XML or a number parse failure in
     * restoreEntry, is caught here and ends parsing. Entries already applied stay applied, and
     * result is left unchanged.
     */
    public final void parseBackup(XmlPullParser xmlPullParser) {
        ArrayList<PrefSetting> allPrefs = settings.getAllPrefs();
        ArrayList<SettingKey> toggleKeys = settings.toggleKeys;
        try {
            int outerDepth = xmlPullParser.getDepth();
            while (true) {
                int next = xmlPullParser.next();
                if ((next == XmlPullParser.END_TAG && xmlPullParser.getDepth() <= outerDepth)
                        || next == XmlPullParser.END_DOCUMENT) {
                    return;
                }
                if (next == XmlPullParser.START_TAG) {
                    String name = xmlPullParser.getName();
                    // This next() consumes the text event, so the loop's following next() sees the
                    // element's end tag.
                    if (xmlPullParser.next() == XmlPullParser.TEXT) {
                        restoreEntry(xmlPullParser, name, allPrefs, toggleKeys);
                    }
                }
            }
        } catch (Exception exception) {
            Log.e("FentaVexSmartSwitchBNR", "Exception occured while parsing");
        }
    }

    /**
     * Looks the name up among preferences (predicate mode 0) first, then among toggle keys (mode
     * 1); names matching neither are ignored. Parse errors propagate to parseBackup.
     */
    public final void restoreEntry(XmlPullParser xmlPullParser, String name, ArrayList<PrefSetting> allPrefs, ArrayList<SettingKey> toggleKeys) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String str = xmlPullParser.getText();
        PrefSetting setting = allPrefs.stream().filter(new NameFilterPredicate(name, 0)).findFirst().orElse(null);
        SharedPreferences.Editor edit = preferences.edit();
        if (setting != null) {
            boolean isKeyForAppList = name.equals("pref_key_apps_list") || name.equals("appsListState") ||
                    name.equals("pref_key_apps_list_column_count");
            // On tablets the app-list preferences are not restored, so the device keeps its own
            // values for those three keys.
            boolean forTabletAppList = isKeyForAppList && (DeviceConfig.tabletMode || DeviceUtil.isTablet(context));
            if (forTabletAppList) return;

            int m = PrefTypes.ordinal(setting.type);
            if (m == 0) {
                edit.putBoolean(name, Boolean.parseBoolean(str));
            } else if (m == 1) {
                edit.putString(name, str);
            } else if (m == 2) {
                edit.putInt(name, Integer.parseInt(str));
            } else if (m == 3) {
                edit.putFloat(name, Float.parseFloat(str));
            }
            // Each restored preference is applied on its own, so a later failure does not undo
            // earlier ones.
            edit.apply();
            Log.i("FentaVexSmartSwitchBNR", "SharedPreference : " + name + " restored to : " + str);
            return;
        }
        SettingKey settingKey = toggleKeys.stream().filter(new NameFilterPredicate(name, 1)).findFirst().orElse(null);
        if (settingKey == null) {
            return;
        }
        // Non-numeric text throws NumberFormatException here, which stops the rest of the restore
        // in parseBackup.
        int value = Integer.parseInt(str);
        // Out-of-range gesture sensitivity is reset to 100
        if (settingKey.equals(SettingKey.KEY_GESTURE_SENSITIVITY)) {
            int sensitivityHigh = 100;
            int sensitivityLow = 25;
            // The range is inclusive: 25 and 100 are kept, while 24 or 101 become 100.
            if (value < sensitivityLow || value > sensitivityHigh) {
                value = sensitivityHigh;
            }
        }
        SyreVelSettings.getInstance(context).setValue(settingKey, value);
        Log.i("FentaVexSmartSwitchBNR", "RecentSettings : " + name + " restored to : " + value);
    }

    /**
     * Goes only to the requesting package, or to a fixed default package when the request named
     * none, and echoes the request's SOURCE back.
     */
    public final void sendResult(String action) {
        Intent intent = new Intent(action);
        intent.putExtra("RESULT", this.result);
        intent.putExtra("ERR_CODE", DEFAULT_CODE);
        intent.putExtra("REQ_SIZE", DEFAULT_CODE);
        intent.putExtra("SOURCE", this.source);
        String packageName = this.callingPackage == null ? "com.sec.android.easyMover" : this.callingPackage;
        intent.setPackage(packageName);
        this.context.sendBroadcast(intent);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Stored first because every helper reads this.context rather than a parameter.
        this.context = context;
        String action = intent.getAction();
        // getExternalFilesDir may return null, in which case the app's data directory itself is
        // used as the staging path.
        File appDir = this.context.getApplicationContext().getExternalFilesDir("SmartSwitchBnr");
        if (appDir == null) {
            appDir = this.context.getDataDir();
        }
        String backupPath = appDir.getPath();
        this.preferences = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
        this.settings = new PrefKeys();
        this.debugMode = intent.getBooleanExtra("debug_fentavex", false);
        this.source = intent.getStringExtra("SOURCE");
        this.sessionKey = intent.getStringExtra("SESSION_KEY");
        this.securityLevel = intent.getIntExtra("SECURITY_LEVEL", 0);
        this.callingPackage = intent.getStringExtra("CALLING_PACKAGE");
        // If the call throws NoSuchMethodError, pathUris keeps its previous value.
        try {
            String EXTRA_KEY_CONTENTS_LIST = "SAVE_PATH_URIS";
            this.pathUris = intent.getStringArrayListExtra(EXTRA_KEY_CONTENTS_LIST);
        } catch (NoSuchMethodError e2) {
            Log.e("FentaVexSmartSwitchBNR", "NoSuchMethodError : " + e2);
        }
        // Reset for each broadcast so that a new request starts as a success.
        this.result = 0;
        if ("com.samsung.android.intent.action.REQUEST_BACKUP_HOMEUP".equals(action)) {
            Log.i("FentaVexSmartSwitchBNR", "Fentavex backup broadcast received");
            File saveFile = new File(backupPath);
            // Emptying or creating the staging directory ensures that only this backup's output is
            // copied out.
            if (saveFile.exists()) {
                deleteFilesIn(saveFile);
            } else if (!saveFile.mkdirs()) {
                Log.e("FentaVexSmartSwitchBNR", "Couldn't create directory");
            }
            File exmlFile = new File(backupPath + "/fentavex.exml");
            OutputStream fileOutputStream = null;
            try {
                StringWriter stringWriter = new StringWriter();
                FileOutputStream fileOutputStream2 = new FileOutputStream(exmlFile);
                fileOutputStream = fileOutputStream2;
                // In debug mode the file is written in plain form; otherwise bytes pass through
                // the wrapper built from the session key and security level.
                if (!this.debugMode) {
                    fileOutputStream = c_2.j(fileOutputStream2, this.sessionKey, this.securityLevel);
                }
                // The whole XML is built in memory first, then streamed to the file in 1024-byte
                // chunks.
                writeBackup(stringWriter);
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(stringWriter.toString().getBytes(StandardCharsets.UTF_8));
                BufferedInputStream bufferedIs = new BufferedInputStream(byteArrayInputStream);
                byte[] buf = new byte[1024];
                while (true) {
                    int len = bufferedIs.read(buf, 0, 1024);
                    if (len == -1) {
                        break;
                    }
                    fileOutputStream.write(buf, 0, len);
                }
            } catch (Exception exception) {
                Log.e("FentaVexSmartSwitchBNR", "Exception occurred while performing preference backup  " + exception);
                this.result = 1;
            } finally {
                // Closing first completes the file before it is copied; the response is sent even
                // after a failure (with result 1), and staging is removed last.
                closeQuietly(fileOutputStream);
                copyBackupFiles(backupPath);
                sendResult("com.samsung.android.intent.action.RESPONSE_BACKUP_HOMEUP");
                deleteBackupDir(backupPath);
            }
        } else if ("com.samsung.android.intent.action.REQUEST_RESTORE_HOMEUP".equals(action)) {
            Log.i("FentaVexSmartSwitchBNR", "Fentavex restore broadcast received");
            Log.w("FentaVexSmartSwitchBNR", "restore pathUris(Main) : " + this.pathUris);
            ArrayList<Uri> uris = d_2.G(this.pathUris);
            if (uris.size() >= 1) {
                File backupFileDir = new File(backupPath);
                // Old staged files are removed first so that only this restore's files are
                // present.
                if (backupFileDir.isDirectory()) {
                    File[] files = backupFileDir.listFiles();
                    if (files != null) {
                        try {
                            for (File file2 : files) {
                                file2.delete();
                            }
                        } catch (SecurityException exception2) {
                            Log.e("BnrUtils", "cleanUpHomePathFiles failed." + exception2.toString());
                        }
                    }
                }
                Context ctx = this.context;
                Uri uri = uris.get(0);
                Collection<Uri> moveContents = uris.subList(1, uris.size());
                // The root's document id is the prefix replaced by the staging path. For example,
                // root "r", item "r/fentavex.exml" and dstPath "/d" give "/d/fentavex.exml".
                String srcDir = DocumentsContract.isDocumentUri(ctx, uri) ? DocumentsContract.getDocumentId(uri) : DocumentsContract.getTreeDocumentId(uri);
                String dstPath = backupFileDir.getAbsolutePath();
                Log.w("BnrUtils", String.format(Locale.ENGLISH, "moveUrisToDir src[%s] > dst[%s]", srcDir, dstPath));
                int copyCount = 0;
                for (Uri next : moveContents) {
                    if (DocumentsContract.isDocumentUri(ctx, next)) {
                        String uriPath = DocumentsContract.getDocumentId(next);
                        String targetPath = uriPath.replaceFirst(srcDir, dstPath);
                        File targetFile = new File(targetPath);
                        // Targets that resolve outside the staging directory are skipped, so
                        // nothing is written beyond it.
                        if (!isInsideDir(backupFileDir, targetFile)) {
                            Log.w("BnrUtils", String.format(Locale.ENGLISH, "moveUrisToDir skipped [%s]", uriPath));
                            continue;
                        }
                        File parentDir = targetFile.getParentFile();
                        if (parentDir != null) {
                            if (!parentDir.exists()) {
                                parentDir.mkdirs();
                            }
                            boolean success = false;
                            try (InputStream input2 = ctx.getContentResolver().openInputStream(next);
                                 FileOutputStream fos = new FileOutputStream(targetFile);
                                 BufferedInputStream bin = new BufferedInputStream(input2);
                                 BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                                success = d_2.k(bin, bos);
                            } catch (IOException exception3) {
                                Log.e("BnrUtils", "copyUriToFile " + next.toString() + "Exception " + exception3.toString());
                            }
                            try {
                                // The source document is deleted whether or not the copy worked; a
                                // file counts as moved only if both steps succeed.
                                boolean deleted = DocumentsContract.deleteDocument(ctx.getContentResolver(), next);
                                if (success && deleted) {
                                    copyCount++;
                                }
                            } catch (FileNotFoundException exception4) {
                                Log.w("BnrUtils", String.format(Locale.ENGLISH, "moveUrisToDir delete FileNotFoundException [%s]", uriPath), exception4);
                            }
                        }
                    }
                }
                Log.w("BnrUtils", "moveUrisToDir done. " + copyCount + " files moved");
                Log.w("FentaVexSmartSwitchBNR", "doRestore copyCount : " + copyCount);
            }
            this.preferences.getAll().clear();
            File exmlFile2 = new File(backupPath + "/fentavex.exml");
            InputStream fileInputStream = null;
            try {
                FileInputStream fileInputStream2 = new FileInputStream(exmlFile2);
                fileInputStream = fileInputStream2;
                // Debug mode reads plain bytes; otherwise the file is read through the c_2 wrapper
                // built from the request's key and level.
                if (!this.debugMode) {
                    fileInputStream = c_2.i(fileInputStream2, this.sessionKey, this.securityLevel);
                }
                XmlPullParser xmlPullParser = XmlPullParserFactory.newInstance().newPullParser();
                xmlPullParser.setInput(fileInputStream, "utf-8");
                parseBackup(xmlPullParser);
            } catch (Exception exception5) {
                this.result = 1;
                Log.e("FentaVexSmartSwitchBNR", "Exception occurred while performing preference restore  " + exception5);
            } finally {
                closeQuietly(fileInputStream);
                // The response is sent whether or not reading succeeded.
                sendResult("com.samsung.android.intent.action.RESPONSE_RESTORE_HOMEUP");
            }
            // Observers of the provider's setting URI are told to reload; staging is then removed
            // unless debug mode is on.
            this.context.getContentResolver().notifyChange(FentavexProvider.settingUri, null);
            deleteBackupDir(backupPath);
        }
    }
}
