/*
 * Shows the backup layout files kept in the app's external ".AutoBackup" directory and lets the
 * user restore one with a tap or delete one with a long press. onCreateView loads the shared
 * Restore property, clears any file name left in it, fills the adapter, starts a background sweep
 * for backups that have no preview, and enables or disables the list from the Backup property. A
 * restore confirmation writes the file name into restoreProperty, registers a notify listener on
 * its Completed item and then hands the files to the launcher settings provider. The notify
 * listener and a timed wait on countDownLatch both hide the progress bar. A delete runs
 * BackupDeleteTask, which removes the backup, its "_front" companion and its ".png" preview, then
 * refreshes the list.
 */
package com.samsung.android.app.fentavex.v2.ui.bnr

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.utils.viewScope
import com.cyrerel.common.wrapper.ContentResolverWrapper
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.PackageUtil
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.MasterSwitchListener
import com.sec.android.app.launcher.plugins.v2.BackupPlugin
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Arrays
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Implementing MasterSwitchListener lets an outside switch turn the list's clicks on or off
 * through onSwitchChanged, the same path onCreateView uses for the Backup property.
 */
class BackupLayoutRestoreFragment : Fragment(), MasterSwitchListener {

    companion object {
        private val TAG = BackupLayoutRestoreFragment::class.java.simpleName
        /** backup file extension */
        private const val FILE_EXTENSION = ".exml"
        /** file provider authority suffix */
        private const val FILE_PROVIDER_AUTHORITY = ".restoreFileProvider"
        /**
         * readFile checks this flag, and deliverRestoreFile also sends it under USE_FILE_PROVIDER.
         * Because it is true, each file is sent as a content URI string rather than as raw bytes.
         */
        private const val FILE_PROVIDER_ENABLED = true
        /** provider call methods */
        private const val PUT_RESTORE_FILE_METHOD = "put_restore_file"
        /**
         * Bundle key that tells the provider whether the file entries are URI strings or byte
         * arrays.
         */
        private const val USE_FILE_PROVIDER = "use_file_provider"
        /** time(second) out when restore state is hold */
        private const val RESTORE_TIMEOUT_SECOND = 10L

        /**
         * Target of the ContentResolverWrapper call that delivers the restore files.
         */
        private val CONTENT_URI: Uri = Uri.parse("content://com.sec.android.app.launcher.settings/settings")

        /* Backup file directory */
        private const val AUTO_BACKUP = ".AutoBackup"
        /**
         * Preview images in this directory share the backup's base name and end in ".png", for
         * example "abc.png" for "abc.exml". removeBrokenFile depends on that match.
         */
        private const val AUTO_BACKUP_PREVIEW = ".AutoBackupPreview"
        /**
         * Files whose names contain this suffix are companions of a main backup. They are left out
         * of the list and are only delivered or deleted together with their main file.
         */
        private const val POST_FIX_FRONT = "_front"

        /* Backup file delete state */
        private const val BACKUP_FILE_DELETE_FAIL = 0
        /**
         * Result codes that BackupDeleteTask.doInBackground returns and its onPostExecute switches
         * on.
         */
        private const val PREVIEW_FILE_DELETE_FAIL = 1
        private const val BACKUP_AND_PREVIEW_FILE_DELETE_COMPLETE = 2
    }

    /**
     * Both views are assigned in onCreateView, so the listeners and tasks that touch them must not
     * run before that.
     */
    lateinit var restoreProgress: ProgressBar
    lateinit var backupFileListAdapter: BackupLayoutListAdapter
    private lateinit var backupFileListView: ListView
    private var isDialogShowing = false
    /**
     * With a count of one, the Completed notify listener releases it, and the coroutine started
     * after delivery waits on it for at most RESTORE_TIMEOUT_SECOND seconds.
     */
    var countDownLatch = CountDownLatch(1)

    /**
     * Resolved on first use, which needs the fragment to be attached. After that, the same Context
     * is reused for the life of the fragment.
     */
    private val restoreContext: Context by lazy {
        requireContext()
    }

    private val propertyDataSource: PlugInPropertyOperator by lazy {
        PlugInPropertyDataSource.getInstance(restoreContext)
    }
    /**
     * One Restore property object is shared by onCreateView and the click flow.
     * propertyDataSource.get fills it, and its FileName, Type and Completed sub-items are read and
     * written in place.
     */
    val restoreProperty = BackupPlugin.Property.Restore()

    /**
     * restore file list item click listener
     */
    private val itemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->

        if (isDialogShowing) return@OnItemClickListener
        // Restore is not available in easy mode
        if (Utilities.isEasyMode(restoreContext)) {
            // In easy mode the tap only shows this toast, and no dialog is opened.
            Toast.makeText(restoreContext, R.string.restore_not_available, Toast.LENGTH_SHORT)
                .show()
            return@OnItemClickListener
        }

        val builder = AlertDialog.Builder(restoreContext)
        builder.setTitle(getString(R.string.restore_file))
        builder.setMessage(getString(R.string.restore_file_question))
        builder.setPositiveButton(getString(R.string.restore_file)) { _, _ ->
            val selectedFileName = backupFileListAdapter.getItem(position).toString()
            Log.i(TAG, "Restore : $selectedFileName")
            restoreProgress.visibility = View.VISIBLE
            (restoreProperty.findSubItem(BackupPlugin.Property.Restore.Completed::class.qualifiedName)
                as? BackupPlugin.Property.Restore.Completed)
                ?.let { completedProperty ->
                    (restoreProperty.findSubItem(BackupPlugin.Property.Restore.FileName::class.qualifiedName)
                        as? BackupPlugin.Property.Restore.FileName)
                        ?.let { fileNameProperty ->
                            fileNameProperty.value = selectedFileName
                        }

                    (restoreProperty.findSubItem(BackupPlugin.Property.Restore.Type::class.qualifiedName)
                        as? BackupPlugin.Property.Restore.Type)
                        ?.let { typeProperty ->
                            typeProperty.value = 0
                        }

                    // Saves the chosen file name and a Type of 0 before the listener is registered
                    // and the files are delivered. If the Completed sub-item cannot be found,
                    // nothing from here on runs, and the progress bar shown above stays visible.
                    propertyDataSource.save(restoreProperty)
                    // Registered before deliverRestoreFile, so a completion triggered by that
                    // delivery still reaches this listener. The listener releases the latch, saves
                    // an empty file name, then switches to the view's thread to report the result
                    // and go home.
                    propertyDataSource.registerPropertyNotifyListener(completedProperty) {
                        countDownLatch.countDown()
                        // Clear the restored file name
                        (restoreProperty.findSubItem(BackupPlugin.Property.Restore.FileName::class.qualifiedName)
                            as? BackupPlugin.Property.Restore.FileName)
                            ?.let { property ->
                                property.value = ""
                            }
                        // Uses the same save(..., true) form as the leftover-name clear in
                        // onCreateView.
                        propertyDataSource.save(restoreProperty, true)

                        // Completed
                        restoreProgress.post {
                            restoreProgress.visibility = View.INVISIBLE
                            // A Completed value of 0 means success, and any other value shows the
                            // failure toast.
                            val msg = if (completedProperty.value == 0) {
                                // Completed restore
                                R.string.restore_complete_toast
                            } else {
                                // Fail restore
                                R.string.restore_failed
                            }
                            Toast.makeText(restoreContext, getString(msg), Toast.LENGTH_SHORT).show()
                            // ACTION_MAIN with CATEGORY_HOME, started in a new task, brings the
                            // user back to the home screen after either result.
                            val launcherIntent = Intent(Intent.ACTION_MAIN)
                            launcherIntent.addCategory(Intent.CATEGORY_HOME)
                            launcherIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(launcherIntent)
                        }
                    }
                    deliverRestoreFile(selectedFileName)
                    // If restore is not completed within 10 seconds, hide progressbar
                    restoreProgress.viewScope.launch {
                        withContext(Dispatchers.IO) {
                            // Returns on the countDown from the completed notify or after
                            // RESTORE_TIMEOUT_SECOND seconds, whichever comes first; the progress
                            // bar is hidden either way, back on the view's main thread.
                            countDownLatch.await(RESTORE_TIMEOUT_SECOND, TimeUnit.SECONDS)
                        }
                        // Runs even if the notify listener has already hidden the bar. If no
                        // notify arrives, this is the only place the bar is hidden, after the
                        // ten-second timeout.
                        restoreProgress.visibility = View.INVISIBLE
                    }
                }
        }
        builder.setNegativeButton(getString(R.string.delete_backup_file_cancel)) { dialog,
            which ->
            dialog.cancel()
        }
        // The flag is cleared on any dismissal, including after the positive button. This stops
        // repeated taps from stacking several confirmation dialogs.
        builder.setOnDismissListener { isDialogShowing = false }
        isDialogShowing = true
        builder.show()
    }

    /**
     * restore file list item long click listener
     */
    private val itemLongClickListener =
        AdapterView.OnItemLongClickListener { _, _, position, _ ->
            val builder = AlertDialog.Builder(restoreContext)
            builder.setTitle(getString(R.string.delete_backup_file))
            builder.setMessage(getString(R.string.delete_backup_file_question))
            builder.setPositiveButton(getString(R.string.delete_backup_file_ok)) { _, _ ->
                val handler = Handler(Looper.getMainLooper())
                // The deletion setup is posted to the main looper, so it runs after the dialog's
                // click callback has returned.
                handler.post {
                    val listAdapter = backupFileListView.adapter as BackupLayoutListAdapter
                    val backupFile = restoreContext.getExternalFilesDir(
                        "${AUTO_BACKUP}/${listAdapter.getItem(position)}"
                    ) ?: return@post
                    // Paths are built from the text before the first dot of the item's name. For
                    // item "abc.exml", the base is "abc", the companion is
                    // ".AutoBackup/abc_front.exml" and the preview is
                    // ".AutoBackupPreview/abc.png". A null directory result ends the post without
                    // deleting anything.
                    val frontBackupFile = restoreContext.getExternalFilesDir(
                        "${AUTO_BACKUP}/${listAdapter.getItem(position).toString()
                            .split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()[0]}${POST_FIX_FRONT}${FILE_EXTENSION}"
                    ) ?: return@post
                    val previewFile = restoreContext.getExternalFilesDir(
                        "${AUTO_BACKUP_PREVIEW}/${listAdapter.getItem(position).toString()
                            .split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()[0]}.png"
                    ) ?: return@post
                    // The files are deleted off the main thread, and the task refreshes
                    // listAdapter only when all of them are removed.
                    BackupDeleteTask(listAdapter, backupFile, frontBackupFile, previewFile).execute()
                }
            }
            builder.setNegativeButton(getString(R.string.delete_backup_file_cancel)) { dialog,
                which ->
                dialog.cancel()
            }
            builder.show()
            // Returning true consumes the long press, so the item click listener does not also
            // open the restore dialog.
            true
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Fills restoreProperty with the values currently stored, so the check below sees a file
        // name left by an earlier restore.
        propertyDataSource.get(restoreProperty)
        // Clear a file name left from a previous restore
        (restoreProperty.findSubItem(BackupPlugin.Property.Restore.FileName::class.qualifiedName)
            as? BackupPlugin.Property.Restore.FileName)
            ?.let { restoreFileName ->
                if (restoreFileName.string?.isNotEmpty() == true) {
                    restoreFileName.value = ""
                    // A non-empty name is cleared and saved. A null or empty name leaves the store
                    // untouched.
                    propertyDataSource.save(restoreProperty, true)
                }
            }

        val view = inflater.inflate(R.layout.backup_layout_restore_fragment, container, false)
        restoreProgress = view.findViewById(R.id.restore_progress)
        backupFileListView = view.findViewById(R.id.backup_file_list)
        backupFileListAdapter = BackupLayoutListAdapter(requireActivity())
        backupFileListAdapter.setFileList(createFileList())
        backupFileListView.apply {
            adapter = backupFileListAdapter
            onItemClickListener = itemClickListener
            onItemLongClickListener = itemLongClickListener
        }
        // Runs in the background after the adapter has its first list. If it deletes anything, it
        // refreshes the adapter again in onPostExecute.
        removeBrokenFile()

        BackupPlugin.Property.Backup().let {
            propertyDataSource.get(it)
            // A null Backup value counts as false, which starts the list disabled.
            onChanged(it.boolean ?: false)
        }

        BackupFileManager.getInstance().register(object : BackupFileManager.Callback {
            override fun onFinished() {
                // Rebuilding the list is posted to the view, so the adapter is only changed on its
                // thread, whatever thread the callback arrives on.
                view.post {
                    backupFileListAdapter.setFileList(createFileList())
                    backupFileListAdapter.notifyDataSetChanged()
                }
            }
        })

        return view
    }

    override fun onDestroyView() {
        // Clears the manager's registration before the view goes away, so a later onFinished does
        // not post to a destroyed view.
        BackupFileManager.getInstance().clear()
        super.onDestroyView()
    }

    /**
     * Disabling removes both listeners, so neither restore nor delete can start. The adapter's
     * enabled flag and a redraw update how the items look.
     */
    private fun onChanged(enabled: Boolean) {
        if (enabled) {
            backupFileListView.onItemClickListener = itemClickListener
            backupFileListView.onItemLongClickListener = itemLongClickListener
        } else {
            backupFileListView.onItemClickListener = null
            backupFileListView.onItemLongClickListener = null
        }
        backupFileListAdapter.setEnabled(enabled)
        backupFileListAdapter.notifyDataSetChanged()
    }

    /**
     *  Deliver restore file
     */
    private fun deliverRestoreFile(fileName: String) {
        // Keys each file entry by its own name. For "abc.exml", the extension split leaves "abc",
        // so the companion "abc_front.exml" is read as well. A file that does not exist adds no
        // entry.
        val extras = Bundle().apply {
            putBoolean(USE_FILE_PROVIDER, FILE_PROVIDER_ENABLED)
            readFile(fileName, this)
            readFile(fileName.split(FILE_EXTENSION.toRegex())
                .dropLastWhile { it.isEmpty() }
                .toTypedArray()[0] + POST_FIX_FRONT + FILE_EXTENSION, this)
        }
        extras.let {
            try {
                ContentResolverWrapper.call(
                    restoreContext,
                    CONTENT_URI,
                    PUT_RESTORE_FILE_METHOD,
                    null,
                    extras
                )
            } catch (e: UncaughtNotifyException) {
                // The exception propagates only when ExceptionThrowCondition accepts it. Otherwise
                // the call fails without notice, and the timeout is left to hide the progress bar.
                if (ExceptionThrowCondition.isThrowCondition(e)) {
                    throw e
                }
            }
        }
    }

    private fun readFile(name: String, extras: Bundle) {
        val file = File("${restoreContext.getExternalFilesDir(AUTO_BACKUP)}/$name")
        if (file.exists()) {
            if (!FILE_PROVIDER_ENABLED) {
                extras.putByteArray(name, getByteArray(file))
            } else {
                // Without an attached context, the method returns before adding an entry for this
                // file.
                context?.let { context ->
                    val authority = "${context.packageName}$FILE_PROVIDER_AUTHORITY"
                    val uri = FileProvider.getUriForFile(context, authority, file)
                    // The read grant on the FileProvider URI is given to PackageUtil.ONE_UI_HOME
                    // before the URI string goes into the Bundle, so that package can open a file
                    // that is private to this app.
                    context.grantUriPermission(PackageUtil.ONE_UI_HOME, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    extras.putString(name, uri.toString())
                } ?: return
            }
        }
    }

    /**
     * Sizes the buffer from available() and fills it with a single read. An empty stream gives
     * null, and so does an IOException, which is logged and then null is returned.
     */
    private fun getByteArray(file: File): ByteArray? {
        var result: ByteArray? = null
        try {
            result = FileInputStream(file).use { inputStream ->
                val blockSize = inputStream.available()
                if (blockSize > 0) {
                    val buffer = ByteArray(blockSize)
                    inputStream.read(buffer)
                    buffer
                } else {
                    null
                }
            }
        } catch (e: IOException) {
            Log.e(TAG, "Failed to create inputStream.")
        }
        return result
    }

    /**
     * Lists the newest-named files first by sorting names in descending order, for example
     * "b.exml" before "a.exml", and leaves out "_front" companions. A missing folder or unreadable
     * listing gives an empty list.
     */
    fun createFileList(): ArrayList<File> {
        val fileList = ArrayList<File>()
        val folder = restoreContext.getExternalFilesDir(AUTO_BACKUP)
        if (folder == null || !folder.exists()) {
            return fileList
        }
        val files = folder.listFiles() ?: return fileList
        if (files.size > 1) {
            Arrays.sort(files) { o1, o2 -> o2.name.compareTo(o1.name) }
        }
        for (file: File in files) {
            if (!file.name.contains(POST_FIX_FRONT)) {
                fileList.add(file)
            }
        }
        return fileList
    }

    /**
     * Deletes each main backup file in .AutoBackup that has no preview with the same base name in
     * .AutoBackupPreview. doInBackground returns true only if at least one file was actually
     * deleted, and false when either folder or listing is missing.
     */
    private fun removeBrokenFile() {
        object : AsyncTask<Boolean, Void, Boolean>() {
            override fun doInBackground(vararg p0: Boolean?): Boolean {
                val backupFolder = restoreContext.getExternalFilesDir(AUTO_BACKUP) ?: return false
                val backupPreviewFolder = restoreContext.getExternalFilesDir(AUTO_BACKUP_PREVIEW)
                    ?: return false
                if (!backupFolder.exists() || !backupPreviewFolder.exists()) {
                    Log.i(TAG, "Folder does not exist")
                    return false
                }

                val backupFileFolder = backupFolder.listFiles()
                if (backupFileFolder == null) {
                    Log.i(TAG, "Backup files are empty")
                    return false
                }
                val backupPreviewFileFolder = backupPreviewFolder.listFiles()
                if (backupPreviewFileFolder == null) {
                    Log.i(TAG, "Backup preview files are empty")
                    return false
                }
                return removeBackupFile(backupFileFolder, backupPreviewFileFolder)
            }

            private fun removeBackupFile(
                backupFileFolder: Array<File>,
                backupPreviewFileFolder: Array<File>
            ): Boolean {
                var isRemoved = false
                for (backupFile: File in backupFileFolder) {
                    if (!backupFile.name.contains(POST_FIX_FRONT)) {
                        if (!isExistPreviewFile(backupPreviewFileFolder, backupFile)) {
                            if (backupFile.delete()) {
                                Log.i(TAG, "Delete backup file because preview does not exist")
                                isRemoved = true
                            }
                        }
                    }
                }
                return isRemoved
            }

            private fun isExistPreviewFile(backupPreviewFileFolder: Array<File>, backupFile: File): Boolean {
                var isExistPreviewFile = false
                for (previewFile: File in backupPreviewFileFolder) {
                    // The comparison uses the text before the first dot of each name, so
                    // "abc.exml" matches "abc.png" and the backup is kept.
                    val backupFileName = backupFile.name
                        .split("\\.".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()[0]
                    val previewFileName = previewFile.name
                        .split("\\.".toRegex())
                        .dropLastWhile { it.isEmpty() }
                        .toTypedArray()[0]
                    if (backupFileName == previewFileName) {
                        isExistPreviewFile = true
                        break
                    }
                }
                return isExistPreviewFile
            }

            /**
             * Runs on the main thread. It shows a toast and rebuilds the list only when something
             * was removed.
             */
            override fun onPostExecute(isRemoved: Boolean) {
                super.onPostExecute(isRemoved)
                if (isRemoved) {
                    Toast.makeText(
                        restoreContext,
                        R.string.deleted_broken_backup_file,
                        Toast.LENGTH_SHORT
                    ).show()
                    backupFileListAdapter.setFileList(createFileList())
                    backupFileListAdapter.notifyDataSetChanged()
                }
            }
        }.execute()
    }

    /**
     * Files are deleted in order: the backup, then the companion if it exists, then the preview.
     * The first failure stops the task, and files already deleted stay deleted.
     */
    inner class BackupDeleteTask(
        private val listAdapter: BackupLayoutListAdapter,
        private val backupFile: File,
        private val frontBackupFile: File,
        private val previewFile: File
    ) : AsyncTask<Int, Void, Int>() {
        override fun doInBackground(vararg p0: Int?): Int {
            if (!backupFile.delete()) {
                return BACKUP_FILE_DELETE_FAIL
            }
            if (frontBackupFile.exists()) {
                if (!frontBackupFile.delete()) {
                    return BACKUP_FILE_DELETE_FAIL
                }
            }
            if (!previewFile.delete()) {
                return PREVIEW_FILE_DELETE_FAIL
            }
            return BACKUP_AND_PREVIEW_FILE_DELETE_COMPLETE
        }

        /**
         * Both failure codes show the same toast and differ only in the log line. Only full
         * success refreshes the list.
         */
        override fun onPostExecute(state: Int) {
            super.onPostExecute(state)
            when (state) {
                BACKUP_FILE_DELETE_FAIL -> {
                    Toast.makeText(
                        restoreContext,
                        getString(R.string.delete_backup_file_fail_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                    Log.i(TAG, "Fail deleting selected backup file")
                }
                PREVIEW_FILE_DELETE_FAIL -> {
                    Toast.makeText(
                        restoreContext,
                        getString(R.string.delete_backup_file_fail_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                    Log.i(TAG, "Fail deleting selected preview file")
                }
                BACKUP_AND_PREVIEW_FILE_DELETE_COMPLETE -> {
                    // Rebuilds the list from disk through the adapter passed in, so the deleted
                    // entry disappears.
                    listAdapter.setFileList(createFileList())
                    listAdapter.notifyDataSetChanged()
                    Toast.makeText(
                        restoreContext,
                        getString(R.string.delete_backup_file_success_toast),
                        Toast.LENGTH_SHORT
                    ).show()
                    Log.i(TAG, "Success deleting selected backup file")
                }
                else -> Log.i(TAG, "State is default value")
            }
        }
    }

    /**
     * The master switch goes through the same path as the Backup property check in onCreateView.
     */
    override fun onSwitchChanged(enabled: Boolean) {
        onChanged(enabled)
    }
}
