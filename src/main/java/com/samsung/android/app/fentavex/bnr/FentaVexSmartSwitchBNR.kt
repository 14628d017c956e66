/*
 * Handles a broadcast that asks either to back up or to restore launcher plug-in properties as an
 * XML document. On backup it reads every property in the BNRPropertyList through the property data
 * source and serializes one element per key. It writes that text to fentavex.exml, encrypted with
 * the intent's session key unless debug mode is on, then copies the file out through the first
 * given URI, replies with a result broadcast and deletes the working directory. On restore it
 * moves the URIs' files into the working directory, decrypts and pull-parses the file, renames old
 * tags, and routes each tag to a dedicated handler or to the property with the same key. The
 * receiver's fields hold per-broadcast state, so onReceive must fill them before any other method
 * runs.
 */
package com.samsung.android.app.fentavex.bnr

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.text.TextUtils
import android.util.Xml
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.wrapper.ContentResolverWrapper
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.sec.android.app.launcher.plugins.v2.GesturePlugin
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.MasterPlugin
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import com.sec.android.app.launcher.plugins.v2.setValue
import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.StringWriter
import java.nio.charset.StandardCharsets
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserFactory
import org.xmlpull.v1.XmlSerializer

/**
 * Backs up Fentavex properties to a file and restores them for Smart Switch.
 * See [BNRPropertyList.fullPropertyList].
 *
 * All property backups must be added to the restore function as well.
 */
class FentaVexSmartSwitchBNR : BroadcastReceiver(), LogTag {

    /**
     * Set at the start of onReceive; both lazy properties below read it, so neither may be touched
     * before that assignment.
     */
    private lateinit var context: Context

    /**
     * Created on first use from the stored context; backup reads each property through it and
     * every restore step saves through it with a false flag.
     */
    private val propertyDataSource: PlugInPropertyOperator by lazy {
        PlugInPropertyDataSource.getInstance(context)
    }

    /**
     * Private preferences used for the done flag written after restore and as scratch storage for
     * grid halves that arrive in separate tags.
     */
    private val prefs: SharedPreferences by lazy {
        context.getSharedPreferences(
            "com.samsung.android.app.fentavex.v2.preferences", Context.MODE_PRIVATE
        )
    }

    override val TAG = "FentaVexSmartSwitchBNR"

    /**
     * When true, backup writes plain XML, restore reads the file without decrypting, and the
     * working directory is left in place afterwards.
     */
    private var isDebugMode = false
    /**
     * Sent back as RESULT in the reply; reset to RESULT_SUCCESS on each receive and switched to
     * RESULT_FAILURE only when the backup or restore try block throws.
     */
    private var result: Int = 0
    /**
     * Echoed unchanged as the SOURCE extra of the reply.
     */
    private var source: String? = null
    /**
     * Key handed to the cipher helper; restore applies !! to it when not in debug mode, so a
     * missing extra makes restore end with RESULT_FAILURE.
     */
    private var sessionKey: String? = null
    /**
     * Package the reply is addressed to; when absent, the fixed default package is used.
     */
    private var callingPkg: String? = null
    /**
     * Passed together with the session key to both the encrypt and the decrypt call; defaults to 0
     * when the extra is missing.
     */
    private var securityLevel: Int = 0
    /**
     * Recreated for every broadcast in setUpVariables; it supplies the keys that backup writes and
     * that restore matches against.
     */
    private lateinit var bnrPropertyList: BNRPropertyList
    /**
     * URI strings from the intent; both copy steps stop when FileUtils.getPathUris yields fewer
     * than one entry, pass the first entry on its own and, on restore, the remaining ones as a
     * list.
     */
    private var pathUris: List<String>? = null

    /**
     * Both flows share the same working path; any action other than the two request actions is
     * ignored after the extras are read.
     */
    override fun onReceive(context: Context, intent: Intent) {
        this.context = context

        val action = intent.action
        // Resolved only after the context is stored, because the lookup needs it.
        val path = getSmartSwitchBnrPath()

        setUpVariables(intent)

        // A NoSuchMethodError from this lookup is only logged, and pathUris keeps the value it had
        // before.
        try {
            pathUris = intent.getStringArrayListExtra(KEY_SAVE_PATH_URIS)
        } catch (e: NoSuchMethodError) {
            errorInfo("NoSuchMethodError : $e")
        }

        // Reset before dispatch so a failure from an earlier broadcast cannot leak into this
        // reply.
        result = RESULT_SUCCESS

        if (REQUEST_BACKUP_FENTAVEX == action) {
            executeBackUp(path)
        } else if (REQUEST_RESTORE_FENTAVEX == action) {
            executeRestore(path)
        }
    }

    private fun getSmartSwitchBnrPath(): String {
        // Prefers the app's external files directory named by DIRECTORY_NAME and falls back to the
        // app data directory when the external lookup returns null.
        return context.getExternalFilesDir(DIRECTORY_NAME)?.path ?: context.dataDir.path
    }

    /**
     * Reads the per-broadcast extras; missing extras become null, false or 0.
     */
    private fun setUpVariables(intent: Intent) {
        bnrPropertyList = BNRPropertyList()
        isDebugMode = intent.getBooleanExtra(DEBUG_FENTAVEX, false)
        source = intent.getStringExtra(KEY_SOURCE)
        sessionKey = intent.getStringExtra(KEY_SESSION_KEY)
        securityLevel = intent.getIntExtra(KEY_SECURITY_LEVEL, 0)
        callingPkg = intent.getStringExtra(KEY_CALLING_PACKAGE)
    }

    /**
     * Serializes all properties to a string first, then streams the bytes into fentavex.exml,
     * through the cipher stream when one exists. The finally block closes the output, copies the
     * file out, replies and clears the directory whatever happened, so a failed backup still sends
     * a reply carrying RESULT_FAILURE.
     */
    private fun executeBackUp(path: String) {
        info("Fentavex backup broadcast received")

        // Empties an existing working directory or creates it, so no leftover file from a previous
        // run is copied out.
        createSmartSwitchDirectory(File(path))

        // FENTAVEX_BACKUP_EXML carries its own leading slash, so this joins to path/fentavex.exml,
        // the same file restore opens.
        val exmlFile = File(path + FENTAVEX_BACKUP_EXML)

        var os: OutputStream? = null
        var cipherOs: OutputStream? = null
        try {
            val xmlBuilder = StringWriter()
            os = FileOutputStream(exmlFile)
            if (!isDebugMode) {
                // Wraps os; once it exists, every byte goes through it instead of os.
                cipherOs = FileCryptHelper.encryptStream(os, sessionKey.toString(), securityLevel)
            }
            // The XML is built fully in memory before any byte reaches the file.
            backUpEachProperty(xmlBuilder)

            val inputStream: InputStream = ByteArrayInputStream(
                xmlBuilder.toString().toByteArray(StandardCharsets.UTF_8)
            )
            val ins: InputStream = BufferedInputStream(inputStream)
            // Copies in 1024-byte chunks; read returns -1 at the end of the in-memory bytes, and
            // count limits each write to the bytes actually read.
            val data = ByteArray(1024)
            var count: Int
            while (ins.read(data, 0, data.size).also { count = it } != -1) {
                // Only one of the two streams is written: the cipher stream when it was created,
                // otherwise the raw file stream.
                cipherOs?.write(data, 0, count) ?: os.write(data, 0, count)
            }
        } catch (e: Exception) {
            result = RESULT_FAILURE
            errorInfo("Exception occurred while performing backup  $e")
        } finally {
            // Closes the outermost stream before the copy step reads the file; in debug mode
            // cipherOs is null and os itself is closed.
            closeSilently(cipherOs ?: os)
            // Runs after a failure too, copying whatever file the directory then holds.
            copyBackupData(path)
            sendBroadcastToSmartSwitch(RESPONSE_BACKUP_FENTAVEX)
            // Deletion comes last because the copy step reads the file from this directory.
            clearDirectory(path)
        }
    }

    /**
     * Wraps the property elements in a UTF-8 document marked standalone; flush pushes buffered
     * output into the StringWriter before the caller reads it.
     */
    private fun backUpEachProperty(xmlBuilder: StringWriter) {
        val serializer: XmlSerializer = Xml.newSerializer()
        serializer.setOutput(xmlBuilder)
        serializer.startDocument("UTF-8", true)
        // Back up the properties from the data source
        backupProperty(serializer)
        serializer.endDocument()
        serializer.flush()
    }

    /**
     * For each listed property, loads its current value through the data source, then writes the
     * property and each of its sub items as text elements named by their keys. NONE and NOTIFY
     * types yield null and are skipped, but their sub items are still visited.
     */
    private fun backupProperty(serializer: XmlSerializer) {
        val fullPropertyList = bnrPropertyList.fullPropertyList
        for (v2Property in fullPropertyList) {
            // Called once per top-level property before its value fields are read; sub items are
            // read without a separate call.
            propertyDataSource.get(v2Property)
            val value = when (v2Property.type) {
                // Values are written with Kotlin toString, for example true, 3 or 1.5, the text
                // forms that restore parses back with toBoolean, toInt and toFloat.
                V2Plugin.PropertyType.BOOLEAN -> v2Property.boolean.toString()
                V2Plugin.PropertyType.INTEGER -> v2Property.int.toString()
                V2Plugin.PropertyType.FLOAT -> v2Property.float.toString()
                V2Plugin.PropertyType.STRING -> v2Property.string.toString()
                V2Plugin.PropertyType.GRID -> v2Property.grid.toString()
                V2Plugin.PropertyType.NONE -> null
                V2Plugin.PropertyType.NOTIFY -> null
            }

            if (value != null) {
                saveToSerializer(serializer, v2Property.key, value)
                info("Backup property : ${v2Property.key} value : $value")
            }

            // Only one level of sub items is visited; sub items of sub items are not written.
            for (v2SubItem in v2Property.subItems) {
                val subValue = when (v2SubItem.type) {
                    V2Plugin.PropertyType.BOOLEAN -> v2SubItem.boolean.toString()
                    V2Plugin.PropertyType.INTEGER -> v2SubItem.int.toString()
                    V2Plugin.PropertyType.FLOAT -> v2SubItem.float.toString()
                    V2Plugin.PropertyType.STRING -> v2SubItem.string.toString()
                    V2Plugin.PropertyType.GRID -> v2SubItem.grid.toString()
                    V2Plugin.PropertyType.NONE -> null
                    V2Plugin.PropertyType.NOTIFY -> null
                }

                if (subValue != null) {
                    saveToSerializer(serializer, v2SubItem.key, subValue)
                    info("Backup property : ${v2SubItem.key} value : $subValue")
                }
            }
        }
    }

    /**
     * Emits a newline and then an element whose name is the key and whose text is the value; since
     * the key becomes the element name it must be a valid XML name, while the serializer escapes
     * the text.
     */
    @Throws(IOException::class)
    private fun saveToSerializer(serializer: XmlSerializer, property: String, value: String) {
        serializer.text("\n")
        serializer.startTag(null, property)
        serializer.text(value)
        serializer.endTag(null, property)
    }

    /**
     * Brings the backup files into the working directory, opens fentavex.exml, decrypts it unless
     * in debug mode, and parses it. The finally block always closes the stream, replies and marks
     * restore as done in preferences, even on failure; the change notification and the directory
     * cleanup follow afterwards.
     */
    private fun executeRestore(path: String) {
        info("Fentavex restore broadcast received")

        // Must run before the file is opened, since this is the step that places the backup files
        // in the working directory.
        copyRestoreFilesToHomeUpDir(path)

        val exmlFile = File("$path/fentavex.exml")


        var inputStream: InputStream? = null
        try {
            // Stored in inputStream right away so the finally block can close it even if
            // decryption throws.
            var ins: InputStream = FileInputStream(exmlFile) // Cannot be closed here
            inputStream = ins
            if (!isDebugMode) {
                // Replaces ins with a decrypting wrapper; sessionKey!! and the trailing !! throw
                // on null, which the catch below turns into RESULT_FAILURE.
                ins = FileCryptHelper.decryptStream(
                    ins,
                    sessionKey!!,
                    securityLevel
                )!! // Cannot be closed here
            }

            // From here inputStream is the outermost stream, the one closed in finally.
            inputStream = ins
            val xmlPullParserFactory = XmlPullParserFactory.newInstance()
            val xmlPullParser = xmlPullParserFactory.newPullParser()
            xmlPullParser.setInput(inputStream, "utf-8")

            // Parse errors inside are caught there, so only errors from the setup above reach this
            // catch.
            restoreEachProperty(xmlPullParser)
        } catch (e: Exception) {
            result = RESULT_FAILURE
            errorInfo("Exception occurred while performing restore $e")
        } finally {
            closeSilently(inputStream)
            sendBroadcastToSmartSwitch(RESPONSE_RESTORE_FENTAVEX)
            // Written in finally, so the flag is set after a failed restore as well as after a
            // successful one.
            prefs.edit().putBoolean(SMART_SWITCH_DONE, true).apply()
        }

        try {
            // Notifies observers of SETTING_URI once all properties are saved; the exception is
            // rethrown only when ExceptionThrowCondition says so and is otherwise dropped.
            ContentResolverWrapper.notifyChange(context, SETTING_URI)
        } catch (e: UncaughtNotifyException) {
            if (ExceptionThrowCondition.isThrowCondition(e)) {
                throw e
            }
        }

        // Skipped in debug mode, inside clearDirectory.
        clearDirectory(path)
    }

    /**
     * Returns without touching the directory when getPathUris yields no entries, so restore then
     * reads whatever file already sits there. Otherwise it clears the directory's files and moves
     * the files named by the URIs into it, with the first URI passed separately from the rest.
     */
    private fun copyRestoreFilesToHomeUpDir(homePath: String) {
        warn("restore pathUris(Main) : $pathUris")
        val mPathUris = FileUtils.getPathUris(pathUris)
        if (mPathUris.size < MINIMUM_RESTORE_URI_SIZE) {
            return
        }
        val directory = File(homePath)
        FileUtils.cleanUpHomePathFiles(directory)
        val copyCount = FileUtils.moveUrisToDir(
            context, mPathUris[0]!!, mPathUris.subList(1, mPathUris.size), directory
        )
        warn("doRestore copyCount : $copyCount")
    }

    /**
     * Walks the document with the pull parser, stopping at END_DOCUMENT or at an END_TAG no deeper
     * than the starting depth. For every start tag it migrates the name and, when the next event
     * is text, hands the element to restoreValues. Any exception ends the walk and is only logged,
     * so tags after a bad value are not restored and the overall result stays success.
     */
    private fun restoreEachProperty(xmlPullParser: XmlPullParser) {
        val fullPropertyList = bnrPropertyList.fullPropertyList

        var eventType: Int
        try {
            // The parser has just been given its input, so this depth is 0 and the loop normally
            // ends at END_DOCUMENT.
            val outerDepth = xmlPullParser.depth
            while (true) {
                eventType = xmlPullParser.next()
                if (eventType == XmlPullParser.END_TAG && xmlPullParser.depth <= outerDepth
                    || eventType == XmlPullParser.END_DOCUMENT
                ) break
                // Text, end tags and other events between elements are skipped.
                if (eventType != XmlPullParser.START_TAG) continue

                val tagName = xmlPullParser.name
                val migratedTag = migrate(tagName)

                // Advancing here consumes the text event; an empty element yields END_TAG instead
                // and is skipped, and the outer loop goes on from the consumed event.
                if (xmlPullParser.next() == XmlPullParser.TEXT) {
                    restoreValues(xmlPullParser, migratedTag, fullPropertyList)
                }
            }
        } catch (e: Exception) {
            errorInfo("Exception occurred while parsing $e")
        }
    }

    /**
     * Offers the tag to each dedicated handler in turn, and the first one that returns true has
     * consumed it. Otherwise it looks the key up among the listed properties and their sub items,
     * converts the text by that property's type and saves it; keys that match nothing are ignored.
     */
    private fun restoreValues(
        xmlPullParser: XmlPullParser,
        name: String,
        propertyList: ArrayList<V2Plugin.BaseProperty>
    ) {
        // An empty name ends here before any handler runs.
        if (TextUtils.isEmpty(name)) {
            return
        }

        // Handle Master Settings
        if (restoreSettingEnabled(name, xmlPullParser)) return

        // Page looping
        if (restorePageLooping(name, xmlPullParser)) return

        // The finder access values
        if (restoreFinderAccess(name, xmlPullParser)) return

        // Backdrop blur
        if (restoreAppsBgBlur(name, xmlPullParser)) return

        // Icon Scale
        if (restoreIconScale(name, xmlPullParser)) return

        // Folder grid
        if (restoreFolderGrid(name, xmlPullParser)) return

        // Cover folder grid
        if (restoreCoverFolderGrid(name, xmlPullParser)) return

        // Task Changer and Gesture enabled
        if (restoreGestureAndSyreVelEnabled(name, xmlPullParser)) return

        // Task Changer Settings
        if (restoreSyreVelSettings(name, xmlPullParser)) return

        // Gesture Settings
        if (restoreGestureSettings(name, xmlPullParser)) return

        // Gesture Sensitivity
        if (restoreGestureSensitivity(name, xmlPullParser)) return

        // The search below does not stop at a match, so a key that occurs more than once resolves
        // to the last match in list order.
        var v2Property: V2Plugin.BaseProperty? = null

        for (property in propertyList) {
            // Search the properties for the tag
            if (property.key == name) {
                v2Property = property
            }

            // Search the sub items of a property for the tag
            for (subProperty in property.subItems) {
                if (subProperty.key == name) {
                    v2Property = subProperty
                }
            }
        }

        // Get the XML Text node value
        val value = xmlPullParser.text

        // Transfer the value from the XML to the corresponding property
        v2Property?.let {
            when (it.type) {
                // Conversions follow Kotlin rules: toBoolean gives true only for the text true in
                // any case, while toInt and toFloat throw on bad text, which ends the walk in
                // restoreEachProperty.
                V2Plugin.PropertyType.BOOLEAN -> it.setValue(value.toBoolean())
                V2Plugin.PropertyType.INTEGER -> it.setValue(value.toInt())
                V2Plugin.PropertyType.FLOAT -> it.setValue(value.toFloat())
                V2Plugin.PropertyType.STRING -> it.setValue(value)
                V2Plugin.PropertyType.GRID -> it.setValue(value)
                // This return leaves restoreValues entirely, so nothing is logged or saved for
                // these types.
                V2Plugin.PropertyType.NONE -> return
                V2Plugin.PropertyType.NOTIFY -> return
            }

            info("restore property : ${it.key} value : $value")
            // Saved with the same false flag as every other restore step.
            propertyDataSource.save(it, false)
        }
    }

    /**
     * Maps a stored 0 or 1 to false or true; any other number saves the fresh property without
     * calling setValue, and non-numeric text throws.
     */
    private fun restoreGestureSensitivity(
        name: String,
        xmlPullParser: XmlPullParser
    ): Boolean {
        when (name) {
            // GestureSensitivity
            "task_changer_key_gesture_sensitivity_setting" -> {
                val sensitivityProperty =
                    GesturePlugin.Property.GestureSensitivity()
                when (xmlPullParser.text.toInt()) {
                    0 -> sensitivityProperty.setValue(false)
                    1 -> sensitivityProperty.setValue(true)
                }
                propertyDataSource.save(sensitivityProperty, false)
                info("restore property : ${sensitivityProperty.key} value : ${sensitivityProperty.value}")
                return true
            }
        }
        return false
    }

    /**
     * Same 0-or-1 to boolean mapping for four gesture toggles, each saved as a new property
     * instance; other numbers save the instance without calling setValue.
     */
    private fun restoreGestureSettings(
        name: String,
        xmlPullParser: XmlPullParser
    ): Boolean {
        when (name) {
            // QuickSwitch
            "task_changer_key_quick_switch" -> {
                val quickSwitchProperty =
                    GesturePlugin.Property.GestureSettings.QuickSwitch()
                when (xmlPullParser.text.toInt()) {
                    0 -> quickSwitchProperty.setValue(false)
                    1 -> quickSwitchProperty.setValue(true)
                }
                propertyDataSource.save(quickSwitchProperty, false)
                info("restore property : ${quickSwitchProperty.key} value : ${quickSwitchProperty.value}")
                return true
            }

            // GestureFullScreen
            "task_changer_key_gesture_in_full_screen" -> {
                val gestureFullScreenProperty =
                    GesturePlugin.Property.GestureSettings.FullScreenGesture()
                when (xmlPullParser.text.toInt()) {
                    0 -> gestureFullScreenProperty.setValue(false)
                    1 -> gestureFullScreenProperty.setValue(true)
                }
                propertyDataSource.save(gestureFullScreenProperty, false)
                info("restore property : ${gestureFullScreenProperty.key} value : ${gestureFullScreenProperty.value}")
                return true
            }

            // Overlay Window
            "task_changer_key_gesture_overlay_window_expanded" -> {
                val gestureOverlayWindowProperty =
                    GesturePlugin.Property.GestureSettings.OverlayWindow()
                when (xmlPullParser.text.toInt()) {
                    0 -> gestureOverlayWindowProperty.setValue(false)
                    1 -> gestureOverlayWindowProperty.setValue(true)
                }
                propertyDataSource.save(gestureOverlayWindowProperty, false)
                info("restore property : ${gestureOverlayWindowProperty.key} value : ${gestureOverlayWindowProperty.value}")
                return true
            }

            // Vibration
            "task_changer_key_gesture_home_vibration" -> {
                val gestureHomeVibrationProperty =
                    GesturePlugin.Property.GestureSettings.HomeVibration()
                when (xmlPullParser.text.toInt()) {
                    0 -> gestureHomeVibrationProperty.setValue(false)
                    1 -> gestureHomeVibrationProperty.setValue(true)
                }
                propertyDataSource.save(gestureHomeVibrationProperty, false)
                info("restore property : ${gestureHomeVibrationProperty.key} value : ${gestureHomeVibrationProperty.value}")
                return true
            }
        }
        return false
    }

    /**
     * Six task-changer toggles keyed by old tag names, each handled the same way; for example
     * key_circular_list with text 1 saves CircularList set to true.
     */
    private fun restoreSyreVelSettings(
        name: String,
        xmlPullParser: XmlPullParser
    ): Boolean {
        when (name) {
            // MiniMode
            "task_changer_key_mini_mode" -> {
                val miniModeProperty =
                    SyreVelPlugin.Property.SyreVelSettings.MiniMode()
                when (xmlPullParser.text.toInt()) {
                    0 -> miniModeProperty.setValue(false)
                    1 -> miniModeProperty.setValue(true)
                }
                propertyDataSource.save(miniModeProperty, false)
                info("restore property : ${miniModeProperty.key} value : ${miniModeProperty.value}")
                return true
            }

            // CircularList
            "key_circular_list" -> {
                val circularListProperty =
                    SyreVelPlugin.Property.SyreVelSettings.CircularList()
                when (xmlPullParser.text.toInt()) {
                    0 -> circularListProperty.setValue(false)
                    1 -> circularListProperty.setValue(true)
                }
                propertyDataSource.save(circularListProperty, false)
                info("restore property : ${circularListProperty.key} value : ${circularListProperty.value}")
                return true
            }

            // CenterRunningApp
            "key_center_running_task" -> {
                val centerRunningAppProperty =
                    SyreVelPlugin.Property.SyreVelSettings.CenterRunningApp()
                when (xmlPullParser.text.toInt()) {
                    0 -> centerRunningAppProperty.setValue(false)
                    1 -> centerRunningAppProperty.setValue(true)
                }
                propertyDataSource.save(centerRunningAppProperty, false)
                info("restore property : ${centerRunningAppProperty.key} value : ${centerRunningAppProperty.value}")
                return true
            }

            // AppLabel
            "task_changer_key_app_label" -> {
                val appLabelProperty =
                    SyreVelPlugin.Property.SyreVelSettings.AppLabel()
                when (xmlPullParser.text.toInt()) {
                    0 -> appLabelProperty.setValue(false)
                    1 -> appLabelProperty.setValue(true)
                }
                propertyDataSource.save(appLabelProperty, false)
                info("restore property : ${appLabelProperty.key} value : ${appLabelProperty.value}")
                return true
            }

            // SearchBar
            "task_changer_key_search_bar" -> {
                val searchBarProperty =
                    SyreVelPlugin.Property.SyreVelSettings.SearchBar()
                when (xmlPullParser.text.toInt()) {
                    0 -> searchBarProperty.setValue(false)
                    1 -> searchBarProperty.setValue(true)
                }
                propertyDataSource.save(searchBarProperty, false)
                info("restore property : ${searchBarProperty.key} value : ${searchBarProperty.value}")
                return true
            }

            // SuggestedApps
            "task_changer_key_suggested_apps" -> {
                val suggestedAppsProperty =
                    SyreVelPlugin.Property.SyreVelSettings.SuggestedApps()
                when (xmlPullParser.text.toInt()) {
                    0 -> suggestedAppsProperty.setValue(false)
                    1 -> suggestedAppsProperty.setValue(true)
                }
                propertyDataSource.save(suggestedAppsProperty, false)
                info("restore property : ${suggestedAppsProperty.key} value : ${suggestedAppsProperty.value}")
                return true
            }
        }
        return false
    }

    /**
     * One stored 0 or 1 drives two properties: the gesture settings and the SyreVel settings get
     * the same value and are both saved, so text 0 turns both off.
     */
    private fun restoreGestureAndSyreVelEnabled(
        name: String,
        xmlPullParser: XmlPullParser
    ): Boolean {
        when (name) {
            // GestureAndSyreVelEnabled
            "key_toggle_plugin" -> {
                val gesturePluginSettingsProperty = GesturePlugin.Property.GestureSettings()
                val syreVelSettingsProperty =
                    SyreVelPlugin.Property.SyreVelSettings()
                when (xmlPullParser.text.toInt()) {
                    0 -> {
                        gesturePluginSettingsProperty.setValue(false)
                        syreVelSettingsProperty.setValue(false)
                    }
                    1 -> {
                        gesturePluginSettingsProperty.setValue(true)
                        syreVelSettingsProperty.setValue(true)
                    }
                }

                propertyDataSource.save(gesturePluginSettingsProperty, false)
                info("restore property : ${gesturePluginSettingsProperty.key} value : ${gesturePluginSettingsProperty.value}")
                propertyDataSource.save(syreVelSettingsProperty, false)
                info("restore property : ${syreVelSettingsProperty.key} value : ${syreVelSettingsProperty.value}")
                return true
            }
        }
        return false
    }

    /**
     * The cover folder grid arrives as two tags. The rows tag is only parked in preferences; the
     * cols tag builds Grid(cols, rows) from the parked rows, falling back to 4, and saves it. Rows
     * therefore have to come first in the file: rows 3 then cols 2 gives Grid(2, 3), while cols
     * arriving first uses rows from an earlier restore or 4.
     */
    private fun restoreCoverFolderGrid(
        name: String,
        xmlPullParser: XmlPullParser
    ): Boolean {
        when (name) {
            // RestoreCoverFolderRows
            "cover_folder_grid_container_rows" -> {
                val coverFolderGridRows = xmlPullParser.text.toInt()
                info("coverFolderGridRows : $coverFolderGridRows")
                prefs.edit().putInt(COVER_FOLDER_GRID_ROWS, coverFolderGridRows).apply()
                return true
            }

            // RestoreCoverFolderGrid
            "cover_folder_grid_container_cols" -> {
                val coverFolderGridProperty = HomePlugin.Property.FolderCoverGrid()
                val coverFolderGridRows = prefs.getInt(COVER_FOLDER_GRID_ROWS, 4)
                val coverFolderGridCols = xmlPullParser.text.toInt()
                info("coverFolderGridCols : $coverFolderGridCols")
                coverFolderGridProperty.setValue(
                    V2Plugin.PropertyData.Grid(coverFolderGridCols, coverFolderGridRows)
                )
                propertyDataSource.save(coverFolderGridProperty, false)
                info("restore property : ${coverFolderGridProperty.key} value : ${coverFolderGridProperty.value}")
                return true
            }
        }
        return false
    }

    /**
     * Mirrors the cover grid with the order swapped: cols are parked in preferences and the rows
     * tag completes the grid. Cols 5 followed by rows 6 saves Grid(5, 6); with nothing parked,
     * cols fall back to 4.
     */
    private fun restoreFolderGrid(
        name: String,
        xmlPullParser: XmlPullParser
    ): Boolean {
        when (name) {
            // RestoreFolderGrid
            "folder_grid_container_cols" -> {
                val folderGridCols = xmlPullParser.text.toInt()
                info("folderGridCols : $folderGridCols")
                prefs.edit().putInt(FOLDER_GRID_COLS, folderGridCols).apply()
                return true
            }

            // RestoreFolderGrid
            "folder_grid_container_rows" -> {
                val folderGridProperty = HomePlugin.Property.FolderGrid()
                val folderGridCols = prefs.getInt(FOLDER_GRID_COLS, 4)
                val folderGridRows = xmlPullParser.text.toInt()
                info("folderGridRows : $folderGridRows")
                folderGridProperty.setValue(
                    V2Plugin.PropertyData.Grid(folderGridCols, folderGridRows)
                )
                // Also updates the grid object held by the property with the same cols and rows
                // before saving.
                folderGridProperty.grid?.update(folderGridCols, folderGridRows)
                propertyDataSource.save(folderGridProperty, false)
                info("restore property : ${folderGridProperty.key} value : ${folderGridProperty.value}")
                return true
            }
        }
        return false
    }

    /**
     * The file may hold a fraction, so the text is read as a float, scaled by 100 and truncated to
     * an int; 0.5 becomes 50 and 1 becomes 100.
     */
    private fun restoreIconScale(
        name: String,
        xmlPullParser: XmlPullParser
    ): Boolean {
        when (name) {
            "pref_key_icon_size_scale" -> {
                // The scale is found as a sub item of a fresh IconView, looked up by its qualified
                // class name.
                val iconScaleProperty =
                    HomePlugin.Property.IconView().findSubItem(
                        HomePlugin.Property.IconView.IconScale::class.qualifiedName
                    ) as? HomePlugin.Property.IconView.IconScale

                // Returning true even when the sub item is missing keeps the generic lookup in
                // restoreValues from handling this tag.
                if (iconScaleProperty == null) return true

                val value = xmlPullParser.text // Our old exml may be a float
                iconScaleProperty.setValue((value.toFloat() * 100).toInt())
                propertyDataSource.save(iconScaleProperty, false)
                info("restore property : ${iconScaleProperty.key} value : ${iconScaleProperty.value}")
                return true
            }
        }
        return false
    }

    /**
     * Same float-times-100 conversion as the icon scale, applied to the Value sub item of BgBlur;
     * 0.25 becomes 25.
     */
    private fun restoreAppsBgBlur(
        name: String,
        xmlPullParser: XmlPullParser
    ): Boolean {
        when (name) {
            "home_blur_setting_value" -> {
                val bgBlurValueProperty =
                    HomePlugin.Property.BgBlur().findSubItem(
                        HomePlugin.Property.BgBlur.Value::class.qualifiedName
                    ) as? HomePlugin.Property.BgBlur.Value

                // As with the icon scale, a missing sub item still counts as handled.
                if (bgBlurValueProperty == null) return true

                val value = xmlPullParser.text
                bgBlurValueProperty.setValue((value.toFloat() * 100).toInt())
                propertyDataSource.save(bgBlurValueProperty, false)
                info("restore property : ${bgBlurValueProperty.key} value : ${bgBlurValueProperty.value}")
                return true
            }
        }
        return false
    }

    /**
     * Splits one stored number into two flags: 2 turns on home finder access only, 4 apps finder
     * access only, 6 both and 0 neither. Any other number leaves both properties without a
     * setValue call, yet both are still saved.
     */
    private fun restoreFinderAccess(
        name: String,
        xmlPullParser: XmlPullParser
    ): Boolean {
        when (name) { // The finder access values
            "pref_key_finder_screen" -> {
                val finderAccess = HomePlugin.Property.HomeFinderAccess()
                val appsFinderAccess = HomePlugin.Property.AppsFinderAccess()

                when (xmlPullParser.text.toInt()) { // can be a mixture of flags
                    0 -> {
                        finderAccess.setValue(false)
                        appsFinderAccess.setValue(false)
                    }
                    2 -> {
                        finderAccess.setValue(true)
                        appsFinderAccess.setValue(false)
                    }
                    4 -> {
                        finderAccess.setValue(false)
                        appsFinderAccess.setValue(true)
                    }
                    6 -> {
                        finderAccess.setValue(true)
                        appsFinderAccess.setValue(true)
                    }
                }

                propertyDataSource.save(finderAccess, false)
                info("restore property : ${finderAccess.key} value : ${finderAccess.value}")
                propertyDataSource.save(appsFinderAccess, false)
                info("restore property : ${appsFinderAccess.key} value : ${appsFinderAccess.value}")
                return true
            }
        }
        return false
    }
    /**
     * One setting_enabled tag sets both the master plugin's enabled property and the home
     * master-enabled property to the same boolean, each read from the same text node.
     */
    private fun restoreSettingEnabled(
        name: String,
        xmlPullParser: XmlPullParser
    ): Boolean {
        when (name) {
            "setting_enabled" -> {
                val masterEnabledProperty = MasterPlugin.Property.EnabledProperty()
                masterEnabledProperty.setValue(xmlPullParser.text.toBoolean())
                propertyDataSource.save(masterEnabledProperty, false)
                info("restore property : ${masterEnabledProperty.key} value : ${masterEnabledProperty.value}")

                val homeMasterEnabled = HomePlugin.Property.HomeMasterEnabled()
                homeMasterEnabled.setValue(xmlPullParser.text.toBoolean())
                propertyDataSource.save(homeMasterEnabled, false)
                info("restore property : ${homeMasterEnabled.key} value : ${homeMasterEnabled.value}")
                return true
            }
        }
        return false
    }

    /**
     * Copies one page-looping boolean to both the home and the apps page-looping properties.
     */
    private fun restorePageLooping(
        name: String,
        xmlPullParser: XmlPullParser
    ): Boolean {
        when (name) {
            "pref_key_apps_page_looping" -> {
                val homePageLoopingProperty = HomePlugin.Property.HomePageLooping()
                homePageLoopingProperty.setValue(xmlPullParser.text.toBoolean())
                propertyDataSource.save(homePageLoopingProperty, false)
                info("restore property : ${homePageLoopingProperty.key} value : ${homePageLoopingProperty.value}")

                val appsPageLoopingProperty = HomePlugin.Property.AppsPageLooping()
                appsPageLoopingProperty.setValue(xmlPullParser.text.toBoolean())
                propertyDataSource.save(appsPageLoopingProperty, false)
                info("restore property : ${appsPageLoopingProperty.key} value : ${appsPageLoopingProperty.value}")
                return true
            }
        }
        return false
    }

    /**
     * Maps old tag names to current property keys and returns any other name unchanged; for
     * example hotseat_count becomes home_hotseat-max-count, which the generic lookup in
     * restoreValues then matches. The map is rebuilt on every call.
     */
    private fun migrate(name: String): String {
        // Migrate old tags to the new property keys
        val migrationMap = mapOf(
            "home_widget_resize" to "home_grid_using-widget-raw-size",
            "hotseat_count" to "home_hotseat-max-count",
            "pref_key_blur" to "home_bg-blur",
            "remove_all_blur" to "home_bg-blur_disable-all",
            "pref_key_icon_label_home" to "home_icon-view_show-label-home",
            "pref_key_icon_label_apps" to "home_icon-view_show-label-apps",
            "pref_key_icon_setting" to "home_icon-view",
            "pref_key_popup_folder" to "home_popup-folder-style",
            "folder_grid_icon_size" to "home_folder-icon-grid-cols",
            "pref_key_folder_background_color" to "home_folder-bg-color-enabled",
            "backup_layout_frequency" to "backup_backup_frequency",
            "backup_layout_card_setting" to "backup_backup",
            "key_layout_type" to "syrevel_layout-type",
            "task_changer_key_gesture_sensitivity" to "gesture_gesture-sensitivity-size"
        )

        // Keys in the map are distinct, so at most one entry matches.
        for ((key, value) in migrationMap) {
            if (key == name) {
                info("migrate $name to $value")
                return value
            }
        }
        return name
    }

    /**
     * Replies with RESULT 0 for success or 1 for failure, ERR_CODE and REQ_SIZE always 0, and the
     * original SOURCE; setting the package limits delivery to that one package.
     */
    private fun sendBroadcastToSmartSwitch(action: String) {
        val intent = Intent(action)
        intent.putExtra("RESULT", result)
        intent.putExtra("ERR_CODE", 0)
        intent.putExtra("REQ_SIZE", 0)
        intent.putExtra("SOURCE", source)
        if (callingPkg != null) {
            intent.setPackage(callingPkg)
        } else {
            intent.setPackage(SMART_SWITCH_PKG_NAME)
        }
        context.sendBroadcast(intent)
    }

    /**
     * Deletes the directory's direct entries and then the directory itself, only logging failures;
     * debug mode skips all of it so the files stay on disk.
     */
    private fun clearDirectory(path: String) {
        if (isDebugMode) return

        val file = File(path)
        if (file.exists()) {
            clearFiles(file)
            if (!file.delete()) {
                errorInfo("Directory : $path delete failed")
            }
        }
    }

    /**
     * An existing directory keeps its path but loses its direct entries; a missing one is created
     * along with its parents, and a failure to create it is only logged.
     */
    private fun createSmartSwitchDirectory(dir: File) {
        if (dir.exists()) {
            clearFiles(dir)
        } else {
            if (!dir.mkdirs()) {
                errorInfo("Couldn't create directory")
            }
        }
    }

    /**
     * Deletes only direct children; File.delete fails on a non-empty subdirectory, which is logged
     * and left in place. A null listing, as for a path that is not a readable directory, returns
     * at once.
     */
    private fun clearFiles(dir: File) {
        val files = dir.list() ?: return

        for (file in files) {
            val filePath = StringBuilder()
                .append(dir.path)
                .append("/")
                .append(file)
                .toString()
            val f = File(filePath)
            if (!f.delete()) {
                errorInfo("Delete failed for file : $file")
            }
        }
    }

    /**
     * Swallows IOException from close so the finally blocks go on to the copy, reply and cleanup
     * steps.
     */
    private fun closeSilently(c: Closeable?) {
        if (c == null) return
        try {
            c.close()
        } catch (t: IOException) {
            errorInfo("Error closing $t")
        }
    }

    /**
     * Skips when getPathUris yields no entries; otherwise passes the working directory and the
     * first URI to FileUtils.copyFileToDirUri and logs the count it returns.
     */
    private fun copyBackupData(path: String) {
        warn("backup pathUris(Main) : $pathUris")
        val mPathUris = FileUtils.getPathUris(pathUris)
        if (mPathUris.size < MINIMUM_RESTORE_URI_SIZE) {
            return
        }
        val directory = File(path)
        val copyCount = FileUtils.copyFileToDirUri(
            context, directory, mPathUris[0]!!
        )
        info("backup copyCount : $copyCount")
    }

    companion object {

        /**
         * Preference keys that park one half of a folder grid between two restore tags.
         */
        private const val COVER_FOLDER_GRID_ROWS = "COVER_FOLDER_GRID_ROWS"
        private const val FOLDER_GRID_COLS = "FOLDER_GRID_COLS"

        /**
         * Intent extra names read in setUpVariables and onReceive.
         */
        private const val KEY_SOURCE = "SOURCE"
        private const val KEY_SESSION_KEY = "SESSION_KEY"
        private const val KEY_SECURITY_LEVEL = "SECURITY_LEVEL"
        private const val KEY_CALLING_PACKAGE = "CALLING_PACKAGE"
        private const val KEY_SAVE_PATH_URIS = "SAVE_PATH_URIS"

        /**
         * Values sent as RESULT in the reply broadcast.
         */
        private const val RESULT_FAILURE = 1
        private const val RESULT_SUCCESS = 0

        /**
         * Preference flag set to true at the end of every restore; it is not private, so code
         * outside this receiver can read the key.
         */
        const val SMART_SWITCH_DONE = "smart_switch_done"

        /**
         * getPathUris must yield at least this many entries before any copy or move is done.
         */
        private const val MINIMUM_RESTORE_URI_SIZE = 1

        private const val DEBUG_FENTAVEX = "debug_fentavex"
        /**
         * Starts with a slash because backup appends it directly to the directory path.
         */
        private const val FENTAVEX_BACKUP_EXML = "/fentavex.exml"
        /**
         * Default reply package, used when the intent names no calling package.
         */
        private const val SMART_SWITCH_PKG_NAME = "com.sec.android.easyMover"

        /**
         * Request actions handled by onReceive; the response actions below are the matching
         * replies.
         */
        private const val REQUEST_BACKUP_FENTAVEX =
            "com.samsung.android.intent.action.REQUEST_BACKUP_HOMEUP"
        private const val REQUEST_RESTORE_FENTAVEX =
            "com.samsung.android.intent.action.REQUEST_RESTORE_HOMEUP"
        private const val RESPONSE_BACKUP_FENTAVEX =
            "com.samsung.android.intent.action.RESPONSE_BACKUP_HOMEUP"
        private const val RESPONSE_RESTORE_FENTAVEX =
            "com.samsung.android.intent.action.RESPONSE_RESTORE_HOMEUP"

        private const val DIRECTORY_NAME = "SmartSwitchBnr"
        private const val AUTHORITY = "com.samsung.android.app.fentavex.provider"
        /**
         * Content URI notified after restore so observers of the setting provider can reload.
         */
        val SETTING_URI: Uri =
            Uri.parse("content://$AUTHORITY/setting")
    }
}
