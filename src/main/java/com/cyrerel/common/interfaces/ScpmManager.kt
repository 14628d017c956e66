/*
 * Fetches a named remote configuration into a local file and publishes its parsed JSON.
 * registerConfig registers appId with ScaConfiguration and initializes it when registration
 * succeeds. updateConfig copies the configuration's descriptor to filePath through writeFile,
 * rereads that file with getConfig and stores the result in scpmConfig for collectors. Both calls
 * launch on scope, so they return before the work is done.
 */
package com.cyrerel.common.interfaces

import android.content.Context
import android.os.ParcelFileDescriptor
import android.util.Log
import com.cyrerel.common.log.LogTag
import com.samsung.sca.odm.dos.configuration.ScaConfiguration
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

interface ScpmManager : LogTag{
    val scope: CoroutineScope
    /**
     * Holds the last parsed configuration; an update sets it to null when the file is missing or
     * is not valid JSON.
     */
    val scpmConfig : MutableStateFlow<JSONObject?>
    val appId : String
    val configurationName: String
    /**
     * The local copy shared by writeFile, which writes it, and getConfig, which reads it.
     */
    val filePath: String

    fun registerConfig(context: Context) {
        scope.launch {
            try {
                val scaConfig = ScaConfiguration(context, appId)
                if (scaConfig.isAvailable()) {
                    Log.d(TAG, "Sca isAvailable")
                    val regResult = scaConfig.register()
                    Log.i(TAG, "sca result: ${regResult.result} ${context.packageName}")
                    // Only a registration result of 1 leads to initialize with this app's package
                    // name; any other result is only logged.
                    if (regResult.result == 1) {
                        scaConfig.initialize(context.packageName)
                    }
                }
            } catch (e: Exception) {
                // Any exception from creating, checking, registering or initializing is caught
                // here and logged, and scpmConfig is not touched.
                Log.i(TAG, "Sca is not available $e")
            }
        }
    }

    fun updateConfig(context: Context) {
        scope.launch {
            val scaConfig = ScaConfiguration(context, appId)
            val configuration = scaConfig.getConfiguration(configurationName)
            // With no descriptor the copy is skipped and the existing file, if any, is parsed
            // again; use closes the descriptor after copying.
            configuration.parcelFileDescriptor?.use { pfd ->
                writeFile(pfd, filePath)
            }
            val config = getConfig()
            Log.i(TAG, "updateConfig: config=${config}")
            scpmConfig.value = config
        }
    }

    fun getConfig(): JSONObject? {
        val file = File(filePath)
        // A missing file returns null before parsing, while an empty or malformed file throws
        // JSONException below and also yields null.
        val jsonString = if (file.exists()) file.readText() else return null
        return try {
            JSONObject(jsonString)
        } catch (e: JSONException) {
            Log.e(TAG, "JSONException in getConfig")
            null
        }
    }

    /**
     * FileOutputStream truncates any earlier file, so each copy replaces the old content rather
     * than appending; both streams close through use.
     */
    private fun writeFile(parcelFileDescriptor: ParcelFileDescriptor, filePath: String) {
        val fileDescriptor = parcelFileDescriptor.fileDescriptor
        FileInputStream(fileDescriptor).use { inputStream ->
            FileOutputStream(filePath).use { outputStream ->
                val buffer = ByteArray(1024)
                var bytesRead: Int
                // read returns -1 at end of stream, so the loop ends there after writing each
                // chunk of up to 1024 bytes.
                while ((inputStream.read(buffer).also { bytesRead = it }) > 0) {
                    outputStream.write(buffer, 0, bytesRead)
                }
            }
        }
    }
}
