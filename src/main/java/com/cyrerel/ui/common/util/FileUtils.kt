/*
 * Helpers for deleting files and for getting, creating if needed, a folder under the app's data
 * directory.
 */
package com.cyrerel.ui.common.util

import android.content.Context
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import java.io.File

object FileUtils : LogTag {
    override val TAG: String = "FileUtils"

    fun deleteFile(filePath: File?): Boolean {
        if (filePath != null && filePath.exists()) {
            if (filePath.delete()) info("file deleted : $filePath")
            // Returns true whenever the file existed, whether or not delete succeeded; only
            // success is logged.
            return true
        }
        return false
    }

    fun deleteFileInDir(dir: File) {
        if (!dir.isDirectory) {
            return
        }

        // Only regular files directly in dir are removed; subfolders stay, and a null listing
        // deletes nothing.
        val files = dir.listFiles()?.filter { it.isFile }
        files?.forEach { file ->
            try {
                file.delete()
            } catch (e: Exception) {
                warn("Error while deleting file: ${file.absolutePath}. Error: ${e.message}")
            }
        }
    }

    fun getTargetDir(context: Context, childPath: String): File? {
        val directory = File(File(context.applicationInfo.dataDir), childPath)
        // Null means the directory was absent and mkdirs could not create it.
        if (!directory.exists() && !directory.mkdirs()) {
            return null
        }

        return directory
    }
}
