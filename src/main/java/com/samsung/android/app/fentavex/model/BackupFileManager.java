/*
 * Copies backup and preview files returned by a content provider call into two app-specific
 * external folders, and prunes older previews with their matching backups in the background.
 * receiveBackupFiles fetches a Bundle of name-to-bytes entries, makes sure both folders exist, and
 * hands them to copyToFiles, which writes each entry to the folder chosen by its extension.
 * deleteExcessFile runs ExcessFileDeleteTask off the main thread; the task keeps the 20
 * highest-named previews, removes the rest with their backups, and signals BackupObservable when
 * done.
 */
package com.samsung.android.app.fentavex.model;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.app.fentavex.common.BackupObservable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Manages backup and preview files.
 */
public class BackupFileManager {
    private static final String TAG = BackupFileManager.class.getSimpleName();

    public static final Uri CONTENT_URI = Uri.parse("content://com.sec.android.app.launcher.settings/settings");
    /**
     * Provider method name passed to ContentResolver.call; the returned Bundle's keys are file
     * names and its values are file contents.
     */
    private static final String GET_BACKUP_FILE_METHOD = "get_backup_file";

    private static final String AUTO_BACKUP = ".AutoBackup";
    private static final String AUTO_BACKUP_PREVIEW = ".AutoBackupPreview";
    private static final String BACKUP_FILE_EXTENSION = ".exml";
    private static final String PREVIEW_FILE_EXTENSION = ".png";
    private static final String POST_FIX_FRONT = "_front";

    // max count of preview files kept in the local backup folder
    private static final int MAX_FILE_SIZE = 20;

    private Context mContext;

    /**
     * The context resolves the provider and the external files folders for both public entry
     * points and the background task.
     */
    public BackupFileManager(Context context) {
        mContext = context;
    }

    /**
     * Receive backup files and preview files from launcher and store them in the local backup folders.
     */
    public void receiveBackupFiles() {
        Bundle bundle = mContext.getContentResolver().call(CONTENT_URI, GET_BACKUP_FILE_METHOD,
                null, new Bundle());
        if (bundle == null) {
            Log.w(TAG, "Failed to receive backup file.");
            return;
        }

        // Check directory is exist.
        File backupDir = mContext.getExternalFilesDir(AUTO_BACKUP);
        File previewDir = mContext.getExternalFilesDir(AUTO_BACKUP_PREVIEW);
        // A null folder skips creation here, so copyToFiles receives it unchanged.
        if (backupDir != null && !backupDir.exists()) {
            if (!backupDir.mkdirs()) {
                Log.e(TAG, "Failed creating backup directory");
                return;
            }
        }

        if (previewDir != null && !previewDir.exists()) {
            if (!previewDir.mkdirs()) {
                Log.e(TAG, "Failed creating preview directory");
                return;
            }
        }

        copyToFiles(bundle, backupDir, previewDir);
    }

    private void copyToFiles(Bundle bundle, File backupDir, File previewDir) {
        File file;
        for (String name : bundle.keySet()) {
            // Uses contains rather than an ending check, so a key only has to include ".exml" or
            // ".png" somewhere to be copied; other keys are ignored.
            if (!(name.contains(BACKUP_FILE_EXTENSION) || name.contains(PREVIEW_FILE_EXTENSION))) {
                continue;
            }
            byte[] fileByteArray = bundle.getByteArray(name);

            if (fileByteArray == null) {
                Log.w(TAG, name + " file does not exist");
                return;
            }
            // Create backup file and preview file
            File targetDir = name.contains(BACKUP_FILE_EXTENSION) ? backupDir : previewDir;
            // Each key becomes a file name directly under the chosen folder; an existing file of
            // that name is overwritten.
            file = new File(targetDir.getPath(), name);
            // Rejects names that resolve outside the target folder, such as "../x.exml", so only
            // entries landing inside it are written.
            if (!isInsideDirectory(targetDir, file)) {
                Log.w(TAG, name + " is not a valid file name");
                continue;
            }
            // try-with-resources closes the stream; a write failure is only logged and the loop
            // moves to the next entry.
            try (FileOutputStream stream = new FileOutputStream(file)) {
                stream.write(fileByteArray);
            } catch (IOException e) {
                Log.e(TAG, "Failed to get file.");
            }
        }
    }

    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            // Appending the separator stops a sibling folder whose name merely starts with the
            // same text from passing, and the folder itself is not accepted as a file.
            return file.getCanonicalPath().startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Check the exceeded preview files of local backup folder and delete the files to keep
     * at most 20 pairs of backup files.
     */
    public void deleteExcessFile() {
        new ExcessFileDeleteTask().execute();
    }

    /**
     * Result codes below flow from doInBackground to onPostExecute, which only logs them.
     */
    class ExcessFileDeleteTask extends AsyncTask<Integer, Integer, Integer> {
        private static final int DELETE_UNNECESSARY = 0;
        private static final int DELETE_FAIL = 1;
        private static final int DELETE_SUCCESS = 2;

        @Override
        protected Integer doInBackground(Integer... voids) {
            File[] previewFiles = getPreviewFiles(mContext.getExternalFilesDir(AUTO_BACKUP_PREVIEW));
            // With 20 or fewer previews, nothing is deleted and DELETE_UNNECESSARY is returned.
            if (previewFiles == null || previewFiles.length <= MAX_FILE_SIZE) {
                return DELETE_UNNECESSARY;
            }

            return deleteExcessFiles(previewFiles);

        }

        private File[] getPreviewFiles(File previewDir) {
            File[] previewFiles = null;
            if (previewDir != null && previewDir.exists()) {
                previewFiles = previewDir.listFiles();
                // Sort by name in descending order; files past MAX_FILE_SIZE get deleted.
                if (previewFiles.length > 1) {
                    // After the descending name sort, indices 0 to 19 are kept; with 23 files,
                    // indices 20, 21 and 22, the three lowest names, are removed.
                    Arrays.sort(previewFiles, (f1, f2)
                            -> f2.getName().compareTo(f1.getName()));
                }
            }
            return previewFiles;
        }

        private int deleteExcessFiles(File[] previewFiles) {
            int state = DELETE_SUCCESS;
            // Delete file over MAX_FILE_SIZE
            for (int i = MAX_FILE_SIZE; i < previewFiles.length; i++) {
                String previewPath = previewFiles[i].getName();
                File previewDeleteFile = mContext.getExternalFilesDir(AUTO_BACKUP_PREVIEW + "/" + previewPath);
                // Matching backup names come from the preview name: "home1.png" gives "home1.exml"
                // and "home1_front.exml".
                String backupPath = previewPath.split(PREVIEW_FILE_EXTENSION)[0] + BACKUP_FILE_EXTENSION;
                File backupDeleteFile = mContext.getExternalFilesDir(AUTO_BACKUP + "/" + backupPath);
                String backupFrontPath = previewPath.split(PREVIEW_FILE_EXTENSION)[0]
                        + POST_FIX_FRONT + BACKUP_FILE_EXTENSION;
                File backupDeleteFrontFile = mContext.getExternalFilesDir(AUTO_BACKUP + "/" + backupFrontPath);
                // Failure is recorded when the preview or main backup cannot be deleted, or when a
                // front backup exists but cannot be deleted; the backup delete is skipped if the
                // preview delete fails. Once set, DELETE_FAIL is never reset.
                if (!(previewDeleteFile.delete() && backupDeleteFile.delete())
                        || (backupDeleteFrontFile.exists() && !backupDeleteFrontFile.delete())) {
                    state = DELETE_FAIL;
                }
            }
            return state;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            switch (integer) {
                case DELETE_SUCCESS:
                    Log.i(TAG, "Deleted the exceeded file.");
                    break;
                case DELETE_FAIL:
                    Log.i(TAG, "Failed to delete the exceeded file.");
                    break;
                case DELETE_UNNECESSARY:
                default:
                    Log.i(TAG, "Not Exceeded.");
                    break;
            }

            // Observers are notified after every run, whatever the result code.
            BackupObservable.getInstance().onComplete();
        }
    }
}
