/*
 * Builds the GTS item for the home screen layout and applies one back onto the device. On supply,
 * createData asks for a backup by saving plug-in properties. A listener then fetches the backup
 * bundle from the settings provider, and toData turns it into preview, fileUri and frontFileUri;
 * both supplier lambdas wait on a latch for up to five seconds before reading those fields. On
 * update, each embedded entry goes by key either to a setting item or to restore. restore copies
 * the incoming layout files into app storage, shares them with the launcher through a
 * FileProvider, and starts a restore through property saves and one-shot listeners.
 * BnrUtils.isHomeUpRestoreRunning stays true from the start of restore until its completion
 * listener runs or the main file copy fails.
 */
package com.samsung.android.app.fentavex.gts.homescreen

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle

import androidx.core.content.FileProvider
import androidx.core.net.toUri

import com.cyrerel.common.Rune
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.utils.BnrUtils
import com.cyrerel.common.wrapper.ContentResolverWrapper
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.PackageUtil
import com.samsung.android.app.fentavex.gts.common.AbsHomeUpGtsItem
import com.samsung.android.app.fentavex.gts.folder.FolderGridSettingItem
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.bnr.BackupFileManager
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsEmbeddedItemBuilder
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplier
import com.samsung.android.gtscell.data.result.GtsItemResult
import com.sec.android.app.launcher.plugins.v2.BackupPlugin
import com.sec.android.app.launcher.plugins.v2.BackupPlugin.Property.Backup
import com.sec.android.app.launcher.plugins.v2.BackupPlugin.Property.Restore

import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The backupProperty instance and the three result fields live here, so the backup path and the
 * restore path share them across calls.
 */
class HomescreenLayoutDataGtsItem(private val context: Context) :
    AbsHomeUpGtsItem(context, BackupPlugin.Property.GtsBackup()),
    LogTag {

    override val TAG = "HomescreenLayoutDataGtsItem"

    private fun HomescreenLayoutDataGtsItem.getTitle(context: Context) =
        context.getString(R.string.home_layout)
    private fun HomescreenLayoutDataGtsItem.getExpression(context: Context) =
        context.getString(R.string.home_layout_description)

    /**
     * Created anew by each createData call that finds a Backup.Completed sub-item, and counted
     * down once by that call's listener. While it is null, the awaits in the supplier are skipped.
     */
    private var backupCountDownLatch: CountDownLatch? = null
    /**
     * Set by toData and cleared when the backup fails; read only inside the supplier lambdas,
     * after the latch wait.
     */
    private var preview: Bitmap? = null
    private var fileUri: Uri? = null
    private var frontFileUri: Uri? = null
    /**
     * One Backup instance serves both createData and restore, so any sub-item value left set by
     * one path is still there for the other.
     */
    private val backupProperty = Backup()
    private val propertyDataSource: PlugInPropertyOperator by lazy {
        PlugInPropertyDataSource.getInstance(context)
    }
    /**
     * Key of the embedded entry that holds the cover-screen layout; for a key "layout" it would be
     * "layout_front".
     */
    private val frontKey = "${key}$FRONT_FILE_EXTENSION"

    companion object {
        /**
         * Target of the put_restore_file and get_backup_file calls through ContentResolverWrapper.
         */
        private val URI = Uri.parse("content://com.sec.android.app.launcher.settings/settings")

        private const val GTS_BACKUP = ".GTSBackup"
        private const val BACKUP_FILE_EXTENSION = ".exml"
        private const val FRONT_FILE_EXTENSION = "_front"
        /**
         * Resolves to "gts_backup_layout.exml"; the front variant resolves to
         * "gts_backup_layout_front.exml". The main name is also written to the Restore.FileName
         * property.
         */
        private const val BACKUP_LAYOUT_FILE = "gts_backup_layout$BACKUP_FILE_EXTENSION"
        private const val BACKUP_LAYOUT_FILE_FRONT =
            "gts_backup_layout$FRONT_FILE_EXTENSION$BACKUP_FILE_EXTENSION"

        private const val PUT_RESTORE_FILE_METHOD = "put_restore_file"
        private const val USE_FILE_PROVIDER = "use_file_provider"
        private const val FILE_PROVIDER_AUTHORITY = ".restoreFileProvider"
        private const val GET_BACKUP_FILE_METHOD = "get_backup_file"

        private const val BACKUP_TIMEOUT_SECOND = 5L

        private const val PREVIEW_FILE_EXTENSION = ".png"
    }

    /**
     * The first lambda starts a new backup through createData every time it runs, then blocks on
     * the latch. The second lambda only waits on the latch that is already set. If the timeout
     * passes, both go on with whatever the fields hold at that moment.
     */
    override fun getGtsItemSupplier(context: Context): GtsItemSupplier {
        return GtsItemSupplier(
            key,
            { builder ->
                createData()
                backupCountDownLatch?.await(BACKUP_TIMEOUT_SECOND, TimeUnit.SECONDS)
                preview?.let { builder.setIconExpression(it, true) }
                builder.setTitle(getTitle(context))
                    .setSubTitle(getExpression(context))
                    .build()
            },
            { builder ->
                backupCountDownLatch?.await(BACKUP_TIMEOUT_SECOND, TimeUnit.SECONDS)
                fileUri?.let {
                    builder.addEmbeddedItem(createEmbeddedItem(key, it))
                }
                // The front layout is added only when Rune.SUPPORT_FOLDABLE_COVER_HOME is set,
                // even if a front file was received.
                if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
                    frontFileUri?.let {
                        builder.addEmbeddedItem(createEmbeddedItem(frontKey, it))
                    }
                }

                // The five setting items are always appended, whether or not a backup file exists,
                // and the item is tagged with key mapped to version.
                builder.addEmbeddedItem(FavoriteMaxCountSettingItem(context).createEmbeddedItem(context))
                    .addEmbeddedItem(MoveAppsButtonItem(context).createEmbeddedItem(context))
                    .addEmbeddedItem(StickerSettingItem(context).createEmbeddedItem(context))
                    .addEmbeddedItem(FolderGridSettingItem(context).createEmbeddedItem(context))
                    .addEmbeddedItem(FreeGridSettingItem(context).createEmbeddedItem(context))
                    .setTag(key, version.toString())
                    .build()
            }
        )
    }

    private fun createEmbeddedItem(key: String, uri: Uri): GtsItem {
        return GtsEmbeddedItemBuilder()
            .setUri(key, uri)
            .build()
    }

    /**
     * Pass is reported as soon as the entries have been dispatched; the restore itself finishes
     * later, inside property listeners.
     */
    override fun updateGtsItem(context: Context, gtsItem: GtsItem, config: GtsConfiguration, callback: ResultCallback) {
        var hasFrontFile = false
        gtsItem.embeddedItems?.keys?.let {
            if (it.contains(frontKey)) hasFrontFile = true
        }
        // With no front entry, frontUri becomes Uri.EMPTY and hasFrontFile stays false, so restore
        // never reads it.
        val frontUri =
            gtsItem.embeddedItems?.get(frontKey)?.typedValue as Uri? ?: Uri.EMPTY

        // The frontKey entry and any unknown keys match no branch. The front file reaches restore
        // only through frontUri.
        gtsItem.embeddedItems?.forEach { (key, value) ->
            when (key) {
                FavoriteMaxCountSettingItem.KEY -> {
                    FavoriteMaxCountSettingItem(context).applyEmbeddedItem(context, value)
                }
                MoveAppsButtonItem.KEY -> {
                    MoveAppsButtonItem(context).applyEmbeddedItem(context, value)
                }
                StickerSettingItem.KEY -> {
                    StickerSettingItem(context).applyEmbeddedItem(context, value)
                }
                FolderGridSettingItem.KEY -> {
                    FolderGridSettingItem(context).applyEmbeddedItem(context, value)
                }
                FreeGridSettingItem.KEY -> {
                    FreeGridSettingItem(context).applyEmbeddedItem(context, value)
                }
                this.key -> restore(context,
                    value.typedValue as Uri, hasFrontFile, frontUri)
            }
        }
        callback.onResult(GtsItemResult.Pass(gtsItem.key))
    }

    /**
     * Valid only when the main key's embedded value is a Uri, which is the value restore casts to
     * Uri.
     */
    override fun isValid(context: Context, gtsItem: GtsItem): Boolean {
        return gtsItem.embeddedItems?.get(key)?.typedValue is Uri
    }

    /**
     * Order matters: an immediate backup of Type 0 is requested first, with a listener that
     * collects its files. Then the incoming files are copied, handed to the provider, and a Type 1
     * restore is requested.
     */
    fun restore(context: Context, uri: Uri, hasFrontFile: Boolean, frontUri: Uri) {
        // Without a Completed sub-item, nothing is saved and the running flag is left untouched.
        val propertyBackupCompleted = backupProperty.findSubItem(Backup.Completed::class.qualifiedName)
                as? Backup.Completed ?: return
        (backupProperty.findSubItem(Backup.Immediately::class.qualifiedName) as?
                Backup.Immediately)?.value = true

        (backupProperty.findSubItem(Backup.Type::class.qualifiedName) as?
                Backup.Type)?.value = 0
        propertyDataSource.save(backupProperty)
        propertyDataSource.registerPropertyNotifyListener(propertyBackupCompleted) {
            // Unregistering at the start of the listener makes it act once for this request.
            propertyDataSource.unregisterPropertyNotifyListener(propertyBackupCompleted)
            propertyBackupCompleted.value = false

            (backupProperty.findSubItem(Backup.Immediately::class.qualifiedName) as?
                    Backup.Immediately)?.let {
                it.value = false
                propertyDataSource.save(it, true)
            }

            val backupFileManager = BackupFileManager.getInstance()
            // Failures while receiving or trimming backup files are swallowed.
            runCatching {
                backupFileManager.receiveBackupFiles(context)
                backupFileManager.deleteExcessFile(context)
            }
        }

        // Set before copying. It is cleared here only if the main copy fails; otherwise only the
        // restore listener clears it.
        BnrUtils.isHomeUpRestoreRunning = true
        val bundle = Bundle().apply {
            putBoolean(USE_FILE_PROVIDER, true)
        }
        // Failure to copy the main file aborts the whole restore.
        val restoreFile = saveBackupLayoutFile(BACKUP_LAYOUT_FILE, uri) ?: run {
            BnrUtils.isHomeUpRestoreRunning = false
            return
        }
        putLayoutFileUri(bundle, BACKUP_LAYOUT_FILE, restoreFile)

        if (hasFrontFile) {
            // A failed front copy is skipped, and the restore goes ahead with the main file only.
            saveBackupLayoutFile(BACKUP_LAYOUT_FILE_FRONT, frontUri)?.let {
                putLayoutFileUri(bundle, BACKUP_LAYOUT_FILE_FRONT, it)
            }
        }

        // Exceptions from the provider call are swallowed, and the restore properties are still
        // saved.
        runCatching {
            ContentResolverWrapper.call(context, URI, PUT_RESTORE_FILE_METHOD, null, bundle)
        }

        val propertyRestore = Restore()
        val propertyRestoreCompleted = propertyRestore.findSubItem(Restore.Completed::class.qualifiedName)
                as? Restore.Completed ?: return
        (propertyRestore.findSubItem(Restore.Type::class.qualifiedName) as? Restore.Type)?.let {
            // Type is saved on its own first, with the flag true, before the whole Restore
            // property is saved.
            it.value = 1
            propertyDataSource.save(it, true)
        }
        (propertyRestore.findSubItem(Restore.FileName::class.qualifiedName) as? Restore.FileName)?.value =
            BACKUP_LAYOUT_FILE

        propertyDataSource.save(propertyRestore)
        propertyDataSource.registerPropertyNotifyListener(propertyRestoreCompleted) {
            propertyDataSource.unregisterPropertyNotifyListener(propertyRestoreCompleted)
            // Completed is reset to 0 and FileName is cleared, and both are saved, so the next
            // restore starts from empty values.
            propertyRestoreCompleted.value = 0

            (propertyRestore.findSubItem(Restore.FileName::class.qualifiedName) as? Restore.FileName)
                ?.apply {
                    value = ""
                    propertyDataSource.save(propertyRestore, true)
                }
            BnrUtils.isHomeUpRestoreRunning = false
        }
    }
    /**
     * Copies the content at uri to a file named layoutFile in the external ".GTSBackup" directory.
     * It returns null if that directory is unavailable, cannot be created, or the copy throws. If
     * no input stream opens, the empty file is still returned.
     */
    private fun saveBackupLayoutFile(layoutFile: String, uri: Uri): File? {
        runCatching {
            val backupDir =
                context.getExternalFilesDir(GTS_BACKUP) ?: return null
            if (!backupDir.exists()) {
                if (!backupDir.mkdirs()) {
                    warn("Failed creating backup directory")
                    return null
                }
            }
            File(backupDir.path, layoutFile).let {
                if (it.exists()) it.delete()
            }
            val restoreFile = File(backupDir.path, layoutFile)
            restoreFile.outputStream().use { outputStream ->
                val buffer = ByteArray(4096)
                ContentResolverWrapper.openInputStream(context, uri)?.use { inputStream ->
                    while (true) {
                        val read = inputStream.read(buffer)
                        if (read == -1) break
                        outputStream.write(buffer, 0, read)
                    }
                }
                outputStream.close()
            }
            // Because runCatching is inline, this returns from saveBackupLayoutFile itself and
            // skips the final return null.
            return restoreFile
        }.onFailure {
            errorInfo("occurred exception during saveBackupLayoutFile ${it.stackTraceToString()}")
        }
        return null
    }

    /**
     * Grants PackageUtil.ONE_UI_HOME read access to the copied file and stores the content URI in
     * the bundle under the file name. Any failure leaves that key out of the bundle.
     */
    private fun putLayoutFileUri(bundle: Bundle, layoutFile: String, targetFile: File) {
        runCatching {
            val contentUri = FileProvider.getUriForFile(
                context, "${context.packageName}$FILE_PROVIDER_AUTHORITY", targetFile
            )
            context.grantUriPermission(PackageUtil.ONE_UI_HOME, contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            bundle.putString(layoutFile, contentUri.toString())
        }
    }

    private fun createData() {
        info("backup start")

        load(backupProperty)
        val propertyBackupCompleted = backupProperty.findSubItem(Backup.Completed::class.qualifiedName)
                // Returning here skips creating a latch, so the supplier waits on the previous
                // latch, if there is one.
                as? Backup.Completed ?: return
        backupCountDownLatch = CountDownLatch(1)
        (backupProperty.findSubItem(Backup.Immediately::class.qualifiedName) as?
                Backup.Immediately)?.value = true

        (backupProperty.findSubItem(Backup.Type::class.qualifiedName) as? Backup.Type)?.value = 1
        propertyDataSource.save(backupProperty)
        propertyDataSource.registerPropertyNotifyListener(propertyBackupCompleted) {
            propertyDataSource.unregisterPropertyNotifyListener(propertyBackupCompleted)
            (backupProperty.findSubItem(Backup.Immediately::class.qualifiedName)
                    as? Backup.Immediately)?.let {
                it.value = false
                propertyDataSource.save(it, true)
            }

            // A null result from the call leaves preview and the URIs as they were left by the
            // last run.
            try {
                ContentResolverWrapper.call(context, URI, GET_BACKUP_FILE_METHOD, null,
                    BackupFileManager.createBackupRequestBundle(context))?.let {
                    toData(it)
                }
            } catch (e: UncaughtNotifyException) {
                // When the exception is rethrown, countDown is skipped, so supplier waits run
                // until the timeout.
                if (ExceptionThrowCondition.isThrowCondition(e)) throw e
                errorInfo("backup fail ${e.stackTraceToString()}")
                preview = null
                fileUri = null
                frontFileUri = null
            }
            backupCountDownLatch?.countDown()

            info("backup done")
        }
    }

    /**
     * Classifies bundle keys by substring. A key containing ".png" is decoded as the preview. A
     * key containing ".exml" goes to frontFileUri if it also contains "_front", and to fileUri
     * otherwise. When several keys match, the last one visited wins.
     */
    private fun toData(bundle: Bundle) {
        preview = null
        fileUri = null
        frontFileUri = null
        bundle.keySet().forEach {
            if (it.contains(PREVIEW_FILE_EXTENSION)) {
                bundle.getByteArray(it)?.let {
                    preview = BitmapFactory.decodeByteArray(it, 0, it.size)
                }
            }

            if (it.contains(BACKUP_FILE_EXTENSION)) {
                if (it.contains(FRONT_FILE_EXTENSION)) {
                    bundle.getString(it)?.let {
                            uri -> frontFileUri = uri.toUri()
                    }
                    if (frontFileUri == null) warn("check frontFileUri")
                } else {
                    bundle.getString(it)?.let {
                            uri -> fileUri = uri.toUri()
                    }
                }
            }
        }
        // Missing results are only logged. The supplier then omits the icon or the embedded layout
        // entry.
        if (preview == null) warn("check preview")
        if (fileUri == null) warn("check fileUri")
    }
}
