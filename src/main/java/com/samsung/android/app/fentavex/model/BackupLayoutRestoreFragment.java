/*
 * Lists the app's automatic layout backups newest first, restores one on tap and deletes one on
 * long press, each only after a confirmation dialog. A restore saves the chosen name in shared
 * preferences, packs the main file and its _front companion into a Bundle, passes the Bundle to a
 * launcher settings content provider and then notifies FentavexProvider.RESTORE_URI. Deletion, and
 * cleanup of backups that lack a preview, run on AsyncTasks and refresh the adapter afterwards.
 * Observers on the backup and restore observables are added in onCreateView and removed in
 * onDestroyView. They refresh the list after a new backup, and after a restore they hide the
 * progress bar and open the home screen.
 */
package com.samsung.android.app.fentavex.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.BackupObservable;
import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.samsung.android.app.fentavex.common.RestoreObservable;
import com.samsung.android.app.fentavex.common.Utilites;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Observable;
import java.util.Observer;

public class BackupLayoutRestoreFragment extends Fragment {
    private static final String TAG = BackupLayoutRestoreFragment.class.getSimpleName();
    private static final String PUT_RESTORE_FILE_METHOD = "put_restore_file";
    private static final String POST_FIX_FRONT = "_front";
    private static final String AUTO_BACKUP = ".AutoBackup";
    private static final String AUTO_BACKUP_PREVIEW = ".AutoBackupPreview";
    private static final String FILE_EXTENSION = ".exml";
    /**
     * The content provider endpoint that receives the restore payload through the put_restore_file
     * call.
     */
    private static final Uri CONTENT_URI = Uri.parse("content://com.sec.android.app.launcher.settings/settings");
    private ListView mBackupFileListView;
    private BackupLayoutListAdapter mBackupFileListAdapter;
    private Context mContext;
    private SharedPreferences mSharedPref;
    private ProgressBar mRestoreProgress;

    private final AdapterView.OnItemClickListener mItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Restore is refused while easy mode is on, and no dialog is shown.
                    if (Utilites.isEasyMode(mContext)) {
                        Toast.makeText(getContext(), R.string.restore_not_available,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    AlertDialog.Builder alertDialog;
                    alertDialog = new AlertDialog.Builder(getContext());
                    alertDialog.setTitle(getString(R.string.restore_file));
                    alertDialog.setMessage(getString(R.string.restore_file_question));
                    alertDialog.setPositiveButton(getString(R.string.delete_backup_file_ok),
                            (dialog, which) -> {
                                // Runs only after the user confirms. The chosen name is saved
                                // under FileName in shared preferences before the file bytes are
                                // sent.
                                String fileName = mBackupFileListAdapter.getItem(position).toString();
                                Log.i(TAG, "Restore : " + fileName);
                                mRestoreProgress.setVisibility(View.VISIBLE);
                                SharedPreferences.Editor editor = mSharedPref.edit();
                                editor.putString("FileName", fileName);
                                editor.apply();
                                deliverRestoreFile(fileName);
                                // Tells observers of FentavexProvider.RESTORE_URI that a restore
                                // was requested.
                                notifyChange();
                            });

                    alertDialog.setNegativeButton(getString(R.string.delete_backup_file_cancel),
                            (dialog, which) -> {
                                dialog.cancel();
                            });
                    alertDialog.show();
                }
            };

    private final AdapterView.OnItemLongClickListener mItemLongClickListener =
            new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    AlertDialog.Builder alertDialog;
                    alertDialog = new AlertDialog.Builder(getContext());
                    alertDialog.setTitle(getString(R.string.delete_backup_file));
                    alertDialog.setMessage(getString(R.string.delete_backup_file_question));
                    alertDialog.setPositiveButton(getString(R.string.delete_backup_file_ok),
                            (dialog, which) -> new Handler(Looper.getMainLooper()).post(() -> {
                                BackupLayoutListAdapter mListAdapter = (BackupLayoutListAdapter) mBackupFileListView.getAdapter();
                                // All three paths come from the same item name: for 12345.exml the
                                // task deletes 12345.exml, 12345_front.exml and the preview
                                // 12345.png.
                                File original = mContext.getExternalFilesDir(AUTO_BACKUP + "/" +
                                        mListAdapter.getItem(position));
                                File frontBackupFile = mContext.getExternalFilesDir(AUTO_BACKUP + "/" +
                                        mListAdapter.getItem(position).toString().split("\\.")[0] + POST_FIX_FRONT + FILE_EXTENSION);
                                File previewImageFile = mContext.getExternalFilesDir(AUTO_BACKUP_PREVIEW + "/" +
                                        mListAdapter.getItem(position).toString().split("\\.")[0] + ".png");
                                new BackupDeleteTask(mListAdapter, original, frontBackupFile, previewImageFile).execute();
                            }));

                    alertDialog.setNegativeButton(getString(R.string.delete_backup_file_cancel),
                            (dialog, which) -> {
                                dialog.cancel();
                            });
                    alertDialog.show();

                    // Returning true consumes the long press, so the ordinary item click does not
                    // also fire.
                    return true;
                }
            };

    private Observer mBackupObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // Observable calls update on the notifying thread, so the list is only rebuilt here,
            // and the adapter refresh and the toast are posted to the main thread.
            BackupLayoutListAdapter mListAdapter = (BackupLayoutListAdapter) mBackupFileListView.getAdapter();
            mListAdapter.setFileList(createFileList());
            new Handler(Looper.getMainLooper()).post( () -> {
                mListAdapter.notifyDataSetChanged();
                // The context check skips the toast if the fragment has been detached before the
                // post runs.
                if (getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.auto_backup_complete_toast),
                            Toast.LENGTH_SHORT).show();
                }
            });
        }
    };

    private Observer mRestoreObserver = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            // Hides the progress bar that was shown when the restore began, then returns to the
            // home screen.
            new Handler(Looper.getMainLooper()).post(() -> {
                mRestoreProgress.setVisibility(View.INVISIBLE);
                if (getContext() != null) {
                    Toast.makeText(getContext(), getString(R.string.restore_complete_toast),
                            Toast.LENGTH_SHORT).show();
                }
                goToLauncher();
            });
        }

        private void goToLauncher() {
            // The home intent is sent 150 ms later, and only if the fragment is still added to an
            // activity, because startActivity needs one.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (getActivity() != null && isAdded()) {
                    Intent startMain = new Intent(Intent.ACTION_MAIN);
                    startMain.addCategory(Intent.CATEGORY_HOME);
                    startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(startMain);
                }
            }, 150);
        }
    };

    /**
     * Sets up the list with both listeners attached; onChanged then keeps or clears them and sets
     * the dimming from the saved switch. onAttach has already set mContext, which createFileList
     * needs. The observers registered here are removed in onDestroyView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.backup_layout_restore_fragment, container, false);
        mRestoreProgress = rootview.findViewById(R.id.restore_progress);
        // The same preferences file holds the saved restore FileName and the switch value that
        // getSwitchStatus reads.
        mSharedPref = getActivity().getSharedPreferences("com.samsung.android.app.fentavex_preferences",
                Context.MODE_PRIVATE);

        mBackupFileListView = rootview.findViewById(R.id.backup_file_list);
        mBackupFileListAdapter = new BackupLayoutListAdapter(getActivity());
        mBackupFileListAdapter.setFileList(createFileList());
        mBackupFileListView.setAdapter(mBackupFileListAdapter);
        mBackupFileListView.setOnItemClickListener(mItemClickListener);
        mBackupFileListView.setOnItemLongClickListener(mItemLongClickListener);
        // Runs in the background, and rebuilds the list shown here only if it deleted something.
        removeBrokenFile();
        onChanged(getSwitchStatus());

        BackupObservable.getInstance().addObserver(mBackupObserver);
        RestoreObservable.getInstance().addObserver(mRestoreObserver);
        return rootview;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Rescans the backup directory and redraws the list.
     */
    void updateFileList() {
        mBackupFileListAdapter.setFileList(createFileList());
        mBackupFileListAdapter.notifyDataSetChanged();
    }

    /**
     * The enabled state controls both input and appearance: listeners are attached or cleared, and
     * the adapter shows or hides its dim overlay on every row.
     */
    void onChanged(boolean isChecked) {
        if (isChecked) {
            mBackupFileListView.setOnItemClickListener(mItemClickListener);
            mBackupFileListView.setOnItemLongClickListener(mItemLongClickListener);
        } else {
            mBackupFileListView.setOnItemClickListener(null);
            mBackupFileListView.setOnItemLongClickListener(null);
        }

        mBackupFileListAdapter.setEnabled(isChecked);
        mBackupFileListAdapter.notifyDataSetChanged();
    }

    private void deliverRestoreFile(String fileName) {
        Bundle bundle = new Bundle();
        readFile(fileName, bundle);
        // The companion name is built from the main one, so 12345.exml gives 12345_front.exml.
        // Each file that exists is stored in the bundle under its own name, and a missing file is
        // left out.
        readFile(fileName.split(FILE_EXTENSION)[0] + POST_FIX_FRONT + FILE_EXTENSION, bundle);
        // Both files are sent in one bundle through a single provider call.
        mContext.getContentResolver().call(CONTENT_URI, PUT_RESTORE_FILE_METHOD, null, bundle);
    }

    private void readFile(String fileName, Bundle bundle) {
        // Names are resolved inside the app's .AutoBackup external files directory, the same
        // directory that createFileList scans.
        String filePath = mContext.getExternalFilesDir(AUTO_BACKUP) + "/" + fileName;
        File original = new File(filePath);
        if (original.exists()) {
            bundle.putByteArray(fileName, getByteArray(original));
        }
    }

    private byte[] getByteArray(File file) {
        InputStream inputStream;
        byte[] inputData = null;
        try (FileInputStream fs = new FileInputStream(file)) {
            inputStream = fs;
            // The buffer is sized from available() and filled by one read. An empty file or an
            // IOException leaves the result null, and readFile still stores that null under the
            // file name.
            int length = inputStream.available();
            if (length > 0) {
                inputData = new byte[length];
                inputStream.read(inputData);
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to create inputStream.");
        }
        return inputData;
    }

    private boolean getSwitchStatus() {
        boolean isBackupLayoutSwitchCheck = false;
        // With no saved value the switch counts as off, so the list starts dimmed and unclickable.
        if (mSharedPref.contains("backup_layout_card_setting")) {
            isBackupLayoutSwitchCheck = mSharedPref.getBoolean("backup_layout_card_setting", false);
        }
        return isBackupLayoutSwitchCheck;
    }

    private void notifyChange() {
        Context ctx = getContext();
        if (ctx != null) {
            if (ctx.getContentResolver() != null) {
                ctx.getContentResolver().notifyChange(FentavexProvider.RESTORE_URI, null);
            }
        }
    }

    private ArrayList<File> createFileList() {
        File dir = mContext.getExternalFilesDir(AUTO_BACKUP);
        ArrayList<File> list = new ArrayList<>();

        if (dir.exists()) {
            // listFiles returns null on an I/O error or when the path is not a directory, and that
            // gives an empty list here.
            File[] files = dir.listFiles();
            if(files == null) {
                return list;
            } else if (files.length > 1) {
                // Names are compared in reverse order, so 200.exml sorts before 100.exml; for
                // timestamp names of equal length this puts the newest backup first.
                Arrays.sort(files, (f1, f2) -> {
                    return f2.getName().compareTo(f1.getName());
                });
            }

            for (File file : files) {
                // Front companions are hidden, so each row stands for one main backup. Its front
                // file is found by name when restoring or deleting.
                if (!file.getName().contains(POST_FIX_FRONT)) {
                    list.add(file);
                }
            }
        }

        return list;
    }

    private void removeBrokenFile() {
        new AsyncTask<Boolean, Boolean, Boolean>() {
            @Override
            protected Boolean doInBackground(Boolean... params) {
                File backupFileDir = mContext.getExternalFilesDir(AUTO_BACKUP);
                File backupPreviewFileDir = mContext.getExternalFilesDir(AUTO_BACKUP_PREVIEW);
                boolean isRemoveFile = false;
                if (backupFileDir.exists() && backupPreviewFileDir.exists()) {
                    File[] backupFiles = backupFileDir.listFiles();
                    if (backupFiles == null) {
                        Log.i(TAG, "Backup files are empty");
                        return isRemoveFile;
                    }

                    File[] backupPreviewFiles = backupPreviewFileDir.listFiles();
                    if (backupPreviewFiles == null) {
                        Log.i(TAG, "Backup preview files are empty");
                        return isRemoveFile;
                    }
                    isRemoveFile = removeBackupFile(backupFiles, backupPreviewFiles);
                } else {
                    Log.i(TAG, "Folder does not exist");
                }
                return isRemoveFile;
            }

            // Deletes each main backup that has no matching preview. Front files are skipped and
            // stay on disk. Returns true if at least one delete succeeded.
            private boolean removeBackupFile(File[] backupFiles, File[] backupPreviewFiles) {
                boolean isRemoveFile = false;
                for (File backupFile : backupFiles) {
                    if (!backupFile.getName().contains(POST_FIX_FRONT)) {
                        if (!isExistPreviewFile(backupPreviewFiles, backupFile)) {
                            if (backupFile.delete()) {
                                Log.i(TAG, "Delete backup file because preview does not exist");
                                isRemoveFile = true;
                            }
                        }
                    }
                }
                return isRemoveFile;
            }

            private boolean isExistPreviewFile(File[] backupPreviewFiles, File backupFile) {
                boolean isExistPreviewFile = false;
                for (File previewFile : backupPreviewFiles) {
                    // Matches on the text before the first dot, so 12345.exml pairs with
                    // 12345.png; every preview is scanned for each backup.
                    if (backupFile.getName().split("\\.")[0].equals(previewFile.getName().split("\\.")[0])) {
                       isExistPreviewFile = true;
                       break;
                    }
                }
                return isExistPreviewFile;
            }

            @Override
            protected void onPostExecute(Boolean isRemoveFile) {
                super.onPostExecute(isRemoveFile);
                if (isRemoveFile) {
                    Toast.makeText(mContext, R.string.deleted_broken_backup_file,
                            Toast.LENGTH_SHORT).show();
                    mBackupFileListAdapter.setFileList(createFileList());
                    mBackupFileListAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    @Override
    public void onDestroyView() {
        // Removes the observers added in onCreateView, so neither backup nor restore callbacks
        // reach this fragment after its views are destroyed.
        BackupObservable.getInstance().deleteObserver(mBackupObserver);
        RestoreObservable.getInstance().deleteObserver(mRestoreObserver);
        super.onDestroyView();
    }

    /**
     * Deletes the main backup, its optional front file and the preview, in that order, and reports
     * one of three outcome codes to the main thread.
     */
    class BackupDeleteTask extends AsyncTask<Integer, Integer, Integer> {
        private static final int BACKUP_FILE_DELETE_FAIL = 0;
        private static final int PREVIEW_FILE_DELETE_FAIL = 1;
        private static final int BACKUP_AND_PREVIEW_FILE_DELETE_COMPLETE = 2;
        private BackupLayoutListAdapter mListAdapter;
        private File mBackupFile, mFrontBackupFile, mPreviewFile;

        BackupDeleteTask(BackupLayoutListAdapter listAdapter, File backupFile,
                         File frontBackupFile, File previewFile) {
            mListAdapter = listAdapter;
            mBackupFile = backupFile;
            mFrontBackupFile = frontBackupFile;
            mPreviewFile = previewFile;
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            // A missing front file counts as success. Because of short-circuiting, a failed main
            // delete skips the front file, and a failed main or front delete leaves the preview
            // untouched.
            if (mBackupFile.delete() && (!mFrontBackupFile.exists() || mFrontBackupFile.delete())) {
                if (mPreviewFile.delete()) {
                    return BACKUP_AND_PREVIEW_FILE_DELETE_COMPLETE;
                } else {
                    return PREVIEW_FILE_DELETE_FAIL;
                }
            } else {
                return BACKUP_FILE_DELETE_FAIL;
            }
        }

        @Override
        protected void onPostExecute(Integer state) {
            super.onPostExecute(state);
            switch (state) {
                case BACKUP_AND_PREVIEW_FILE_DELETE_COMPLETE:
                    // Only full success rescans the directory. Both failure codes show the same
                    // toast and leave the list as it was.
                    mListAdapter.setFileList(createFileList());
                    mListAdapter.notifyDataSetChanged();
                    Toast.makeText(mContext, mContext.getString(R.string.delete_backup_file_success_toast),
                            Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "Success deleting selected backup file");
                    break;
                case PREVIEW_FILE_DELETE_FAIL:
                    Toast.makeText(mContext, mContext.getString(R.string.delete_backup_file_fail_toast),
                            Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "Fail deleting selected preview file");
                    break;
                case BACKUP_FILE_DELETE_FAIL:
                    Toast.makeText(mContext, mContext.getString(R.string.delete_backup_file_fail_toast),
                            Toast.LENGTH_SHORT).show();
                    Log.i(TAG, "Fail deleting selected backup file");
                    break;
                default:
                    Log.i(TAG, "State is default value");
                    break;
            }
        }
    }
}
