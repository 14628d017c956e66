/*
 * Fetches auto-backup files from the launcher settings content provider and writes them into the
 * app's external .AutoBackup and .AutoBackupPreview folders. A file arrives either as a byte array
 * in the reply bundle or as a content URI string that is streamed to disk. A background task also
 * trims the preview folder to MAX_FILE_SIZE files and deletes each removed preview's matching
 * .exml and _front.exml backups. Callers register callbacks before starting deleteExcessFile, and
 * the callbacks run after every run of that task until clear() is called. The one shared instance
 * comes from getInstance.
 */
package com.samsung.android.app.fentavex.v2.ui.bnr

import android.content.Context
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.util.Log
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.wrapper.ContentResolverWrapper
import java.io.File
import java.io.FileOutputStream
import com.sec.android.app.launcher.plugins.v2.getBoolean

/**
 * The constructor is private, so the shared instance from getInstance is the only one, and all
 * callers share one callbacks list.
 */
class BackupFileManager private constructor() {
    /**
     * Listeners run on the main thread after each ExcessFileDeleteTask finishes, whatever its
     * result.
     */
    private val callbacks = mutableListOf<Callback>()

    interface Callback {
        fun onFinished()
    }

    fun register(callback: Callback) {
        callbacks.add(callback)
    }

    /*
     * Requests the backup files from the launcher settings provider
     * and copies them into the .AutoBackup and .AutoBackupPreview folders.
     */
    fun receiveBackupFiles(context: Context) {
        // The provider call goes through ContentResolverWrapper. An UncaughtNotifyException is
        // rethrown only when ExceptionThrowCondition says so; otherwise the method returns and
        // nothing is written.
        val result = try {
            ContentResolverWrapper.call(
                context, URI, GET_BACKUP_FILE_METHOD, null, createBackupRequestBundle(context)
            )
        } catch (e: UncaughtNotifyException) {
            if (ExceptionThrowCondition.isThrowCondition(e)) throw e
            return
        }

        if (result == null) {
            Log.w(TAG, "Failed to receive backup file.")
            return
        }
        // getExternalFilesDir returns null when external storage is not available, and then the
        // copy is dropped.
        val backupDir = context.getExternalFilesDir(AUTO_BACKUP) ?: return
        val previewImageDir = context.getExternalFilesDir(AUTO_BACKUP_PREVIEW) ?: return

        if (!backupDir.exists()) {
            if (!backupDir.mkdirs()) {
                Log.e(TAG, "Failed creating backup directory")
                return
            }
        }
        if (!previewImageDir.exists()) {
            if (!previewImageDir.mkdirs()) {
                Log.e(TAG, "Failed creating preview directory")
                return
            }
        }
        copyToFiles(context, result, backupDir, previewImageDir)
    }

    /**
     * Treats every key in the reply bundle as a file name and picks the source by extension; keys
     * containing neither .exml nor .png are ignored.
     */
    private fun copyToFiles(
        context: Context,
        result: Bundle,
        backupDir: File,
        previewImageDir: File
    ) {
        // The request always asks for file-provider mode, but the reply decides the mode, and a
        // missing flag counts as false.
        val useFileProvider = result.getBoolean(USE_FILE_PROVIDER, false)
        result.keySet()?.forEach { fileName ->
            val isExml = fileName.contains(BACKUP_FILE_EXTENSION)
            val isPng = fileName.contains(PREVIEW_FILE_EXTENSION)
            // This reads as (!useFileProvider && isExml) || isPng. A .png key always takes the
            // byte-array path, while an .exml key takes it only when the provider reply did not
            // set the flag. For example, "a.exml" with the flag true goes to the URI branch below.
            if (!useFileProvider && isExml || isPng) {
                // File provided as byte[] data in the bundle.
                val outputFile = resolveInDir(
                    if (isExml) backupDir else previewImageDir, fileName
                )
                // Names that fail resolveInDir skip only this key, and the loop goes on.
                if (outputFile == null) {
                    Log.w(TAG, "Invalid file name: $fileName")
                    return@forEach
                }
                val file = result.getByteArray(fileName)
                if (file == null) {
                    Log.w(TAG, "$fileName file does not exist")
                    return
                }
                // A write error is only logged, and the remaining keys are still processed.
                runCatching {
                    FileOutputStream(outputFile).use {
                        it.write(file)
                    }
                }.onFailure {
                    Log.e(TAG, "Failed to get file.")
                }
            } else if (isExml) {
                // File with InputStream / Provider.
                // It stores only backup.exml file, not store preview image.
                val pathUri = result.getString(fileName) ?: return
                val uri = Uri.parse(pathUri) ?: return
                val outputFile = resolveInDir(backupDir, fileName)
                if (outputFile == null) {
                    Log.w(TAG, "Invalid file name: $fileName")
                    return@forEach
                }
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                val buffer = ByteArray(4 * 1024)
                var read: Int
                runCatching {
                    FileOutputStream(outputFile).use { outputStream ->
                        ContentResolverWrapper.openInputStream(context, uri)?.use { inputStream ->
                            while (true) {
                                read = inputStream.read(buffer)
                                if (read != -1) {
                                    outputStream.write(buffer, 0, read)
                                } else {
                                    break
                                }
                            }
                        }
                        outputStream.close()
                    }
                }
            }
        }
    }

    /**
     * Returns the canonical target only if it lies strictly inside dir. For example, with dir
     * /x/.AutoBackup, "b.exml" gives /x/.AutoBackup/b.exml, while "../b.exml" gives /x/b.exml and
     * returns null. A name that resolves to dir itself also returns null, because the path must
     * begin with base plus a separator.
     */
    private fun resolveInDir(dir: File, fileName: String): File? {
        val base = runCatching { dir.canonicalFile }.getOrNull() ?: return null
        val target = runCatching { File(base, fileName).canonicalFile }.getOrNull() ?: return null
        return if (target.path.startsWith(base.path + File.separator)) target else null
    }

    /**
     * Declared inner so it can reach callbacks. AsyncTask runs doInBackground on a worker thread
     * and onPostExecute on the main thread.
     */
    inner class ExcessFileDeleteTask(val context: Context) :
        AsyncTask<Int, Void, Int>() {
        @Deprecated("Deprecated in Java")
        override fun doInBackground(vararg params: Int?): Int {
            // Missing storage counts as nothing to delete, and callbacks are still notified.
            val previewPath = context.getExternalFilesDir(AUTO_BACKUP_PREVIEW) ?: return DELETE_UNNECESSARY
            val previewFiles = getPreviewFiles(previewPath)
            // Deletion starts only above MAX_FILE_SIZE; with 25 previews, the 5 at indices 20 to
            // 24 are removed.
            return if (previewFiles != null && previewFiles.size > MAX_FILE_SIZE) {
                deleteExcessFiles(previewFiles)
            } else {
                DELETE_UNNECESSARY
            }
        }

        private fun getPreviewFiles(previewPath: File): Array<File>? {
            // listFiles returns null when the path is not a directory or cannot be read.
            val previewFiles = if (previewPath.exists()) previewPath.listFiles() else null
            if (previewFiles != null && previewFiles.size > 1) {
                // sort by name in descending order.
                previewFiles.sortWith { o1, o2 -> o2.name.compareTo(o1.name) }
            }
            return previewFiles
        }

        private fun deleteExcessFiles(previewFiles: Array<File>): Int {
            var delete = DELETE_SUCCESS
            // After the descending sort, these indices hold the names that sort lowest.
            for (index in MAX_FILE_SIZE until previewFiles.size) {
                val previewFileName = previewFiles[index].name
                val previewFile = context.getExternalFilesDir("$AUTO_BACKUP_PREVIEW/$previewFileName")
                if (previewFile == null) {
                    continue
                }

                // "abc.png" becomes "abc" + ".exml" = "abc.exml", and the front variant below
                // becomes "abc_front.exml".
                val backupFileName = previewFileName.split(PREVIEW_FILE_EXTENSION.toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0] + BACKUP_FILE_EXTENSION
                val backupFile = context.getExternalFilesDir("$AUTO_BACKUP/$backupFileName")
                if (backupFile == null) {
                    continue
                }

                val backupFrontFileName = previewFileName.split(PREVIEW_FILE_EXTENSION.toRegex())
                    .dropLastWhile { it.isEmpty() }
                    .toTypedArray()[0] + POST_FIX_FRONT + BACKUP_FILE_EXTENSION
                // A null path skips this preview entirely and leaves the overall result unchanged.
                val backupFrontFile = context.getExternalFilesDir("$AUTO_BACKUP/$backupFrontFileName")
                if (backupFrontFile == null) {
                    continue
                }
                var deleteSuccess = true
                // The || short-circuits, so the backup file is not touched when the preview delete
                // fails.
                if (previewFile.delete() == false
                    || backupFile.delete() == false
                ) {
                    deleteSuccess = false
                }

                // The front backup is optional, and it is removed only when both earlier deletes
                // worked.
                if (deleteSuccess && backupFrontFile.exists()) {
                    if (backupFrontFile.delete() == false) {
                        deleteSuccess = false
                    }
                }
                // A failure on any one preview makes the whole run DELETE_FAIL, and later
                // successes do not reset it.
                if (!deleteSuccess) {
                    delete = DELETE_FAIL
                }
            }
            return delete
        }

        @Deprecated("Deprecated in Java")
        override fun onPostExecute(result: Int) {
            super.onPostExecute(result)
            when (result) {
                DELETE_FAIL -> {
                    Log.i(TAG, "Failed to delete the exceeded file.")
                }

                DELETE_SUCCESS -> {
                    Log.i(TAG, "Deleted the exceeded file.")
                }

                else -> {
                    Log.i(TAG, "Not Exceeded.")
                }
            }
            // Callbacks run after every outcome, including DELETE_UNNECESSARY.
            for (callback in callbacks) {
                callback.onFinished()
            }
        }
    }

    /**
     * Returns at once; registered callbacks fire later on the main thread.
     */
    fun deleteExcessFile(context: Context) {
        ExcessFileDeleteTask(context).execute()
    }

    /**
     * Drops all listeners, so later delete tasks notify no one until register is called again.
     */
    fun clear() {
        callbacks.clear()
    }

    companion object {
        private const val GET_BACKUP_FILE_METHOD = "get_backup_file"
        private const val USE_FILE_PROVIDER = "use_file_provider"
        private const val GRANT_PERMISSION_PACKAGES = "grant_permission_packages"
        private const val TAG = "BackupFileManager"

        private val URI = Uri.parse("content://com.sec.android.app.launcher.settings/settings")
        private const val POST_FIX_FRONT = "_front"
        private const val BACKUP_FILE_EXTENSION = ".exml"
        private const val PREVIEW_FILE_EXTENSION = ".png"
        private const val AUTO_BACKUP = ".AutoBackup"
        private const val AUTO_BACKUP_PREVIEW = ".AutoBackupPreview"
        private const val GTS_PACKAGE_NAME = "com.samsung.android.gts"
        /**
         * Result codes passed from doInBackground to onPostExecute, where they only choose the log
         * message.
         */
        private const val DELETE_UNNECESSARY = 0
        private const val DELETE_FAIL = 1
        private const val DELETE_SUCCESS = 2

        /**
         * The number of preview files kept; it is a file count, not a byte size.
         */
        private const val MAX_FILE_SIZE = 20

        /**
         * Asks the provider to answer with content URIs and names two packages, this app's and
         * GTS_PACKAGE_NAME, under GRANT_PERMISSION_PACKAGES.
         */
        fun createBackupRequestBundle(context: Context) : Bundle {
            return Bundle().apply {
                putBoolean(USE_FILE_PROVIDER, true)
                putStringArrayList(
                    GRANT_PERMISSION_PACKAGES,
                    arrayListOf(context.packageName, GTS_PACKAGE_NAME))
            }
        }

        private var instance: BackupFileManager? = null

        /**
         * Creates the instance on the first call and returns that stored instance on later calls.
         */
        internal fun getInstance(): BackupFileManager {
            instance ?: synchronized(this) {
                instance = BackupFileManager()
            }
            return instance!!
        }
    }
}
