/*
 * Checks, requests and explains the storage permissions the app needs, choosing the set by SDK
 * level. hasPermission is the entry point and returns true only when every permission is granted.
 * Otherwise it either starts the system request or, when a permission counts as revoked and fixed
 * by the user, shows a dialog whose positive button opens the app's settings page.
 * CustomDialogManager holds a shared flag that is set when that dialog is shown and cleared on
 * dismiss. Both hasPermission and the dialog code stop while the flag is set.
 */
package com.samsung.android.app.fentavex.common;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.dialog.CustomDialogManager;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtilities {
    private static final String TAG = "PermissionUtilities";

    public static final String[] PERMISSIONS_LEGACY = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static final String[] PERMISSIONS = {
            Manifest.permission.READ_MEDIA_IMAGES};

    public static final int READ_AND_WRITE_REQUEST_CODE = 1;
    public static final int READ_AND_WRITE_REQUEST_CODE_FOR_DIM = 2;

    /**
     * Returns every target permission that is not currently granted, in the order
     * getTargetPermissions gives; an empty list means all are granted.
     */
    public static List<String> getNeverAskPermissions(Context context) {
        List<String> permissions = new ArrayList<>();
        for (String per : getTargetPermissions()) {
            if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(per);
                Log.i(TAG, "PERMISSION_DENIED : " + per);
            }
        }
        return permissions;
    }

    public static boolean isAllowedPermissions(Context context) {
        return getNeverAskPermissions(context).isEmpty();
    }

    public static void requestPermissions(Activity activity, int code) {
        ActivityCompat.requestPermissions(activity, getTargetPermissions(), code);
    }

    /**
     * All three known permissions map to the same storage string, so the list holds at most one
     * entry. Unknown permissions yield null and are dropped, and the contains check keeps
     * duplicates out.
     */
    public static ArrayList<String> getPermGroupNameList(Context context, List<String> permList) {
        ArrayList<String> permGroupNameList = new ArrayList<String>();
        for (String perm : permList) {
            String permGroupName = getPermGroupName(context, perm);
            if (permGroupName != null) {
                if (!permGroupNameList.contains(permGroupName)) {
                    permGroupNameList.add(permGroupName);
                }
            }
        }
        return permGroupNameList;
    }

    private static String getPermGroupName(Context context, String perm) {
        switch (perm) {
            case Manifest.permission.READ_MEDIA_IMAGES:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return context.getString(R.string.storage);
        }
        return null;
    }

    /**
     * Builds the base message, a blank line, then one line per group made of a tab, a dash and the
     * group name.
     */
    public static StringBuilder getDialogMessageByPermGroupNameList(Context context, ArrayList<String> permGroupList) {
        StringBuilder mes = new StringBuilder(context.getString(R.string.request_permission_message));
        mes.append('\n');
        for (String perm : permGroupList) {
            mes.append("\n\t- ").append(perm);
        }
        return mes;
    }

    public static boolean isPermissionRevokedByUserFixed(Activity activity, String[] perms, String packageName) {
        for (String perm : perms) {
            if (isPermissionRevokedByUserFixed(activity, perm, packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Calls the PackageManager method by reflection. If it cannot be found or invoked, the result
     * comes from shouldShowRequestPermissionRationale for the same permission.
     */
    private static boolean isPermissionRevokedByUserFixed(Activity activity, String perm, String packageName) {
        boolean ret;
        try {
            PackageManager pm = activity.getPackageManager();
            ret = (Boolean) pm.getClass().getMethod("isPermissionRevokedByUserFixed", String.class, String.class)
                    .invoke(pm, perm, packageName);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | SecurityException e) {
            Log.e(TAG, "Failed to invoke: ", e);
            ret = ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        return ret;
    }

    public static boolean hasPermission(Activity activity, int requestCode,
                                        CustomDialogManager customDialogManager) {
        if (customDialogManager.get()) { //conditional for preventing duplication of permission popup.
            Log.i(TAG, "Init failed. CustomPermissionDialog is showing");
            return false;
        }
        // Both non-granted branches return false. The system request reports back to the activity
        // under requestCode, and the dialog sends the user to settings, so the caller must wait
        // for either outcome.
        if (!isAllowedPermissions(activity)) {
            if (isPermissionRevokedByUserFixed(activity, getTargetPermissions(), activity.getPackageName())) {
                createAndShowCustomPermissionDialog(activity, customDialogManager);
                return false;
            } else {
                requestPermissions(activity, requestCode);
                return false;
            }
        } else {
            return true;
        }
    }

    private static void createAndShowCustomPermissionDialog(Context context, CustomDialogManager customDialogManager) {
        if (context == null) {
            return;
        }

        if (customDialogManager.get()) {
            return;
        }

        AlertDialog.Builder builder = createBuilder(context, customDialogManager);
        builder.create().show();
        // The flag is set after show, so the get checks here and in hasPermission block repeats
        // until the dismiss listener clears it.
        customDialogManager.set(true);
    }

    private static AlertDialog.Builder createBuilder(Context context, CustomDialogManager customDialogManager) {
        // The message lists only the permissions still denied at the moment the dialog is built.
        List<String> permissions = getNeverAskPermissions(context);
        ArrayList<String> permGroupList = getPermGroupNameList(context, permissions);

        StringBuilder mes = getDialogMessageByPermGroupNameList(context, permGroupList);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.permission_title);
        builder.setMessage(mes.toString());
        builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            Log.i(TAG, "Cancel button is clicked");
        }).setPositiveButton(R.string.settings, (dialog, which) -> {
            Log.i(TAG, "Settings button is clicked");
            ContextCompat.startActivity(context, new Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName())),
                    null);
        });
        // The listener runs after either button and after any other dismissal, so the flag is
        // cleared whenever the dialog goes away.
        builder.setOnDismissListener(dialog -> {
            customDialogManager.set(false);
        });
        return builder;
    }

    private static String[] getTargetPermissions() {
        // API 33 and later ask only for READ_MEDIA_IMAGES, while older levels ask for read and
        // write external storage. The static array itself is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return PERMISSIONS;
        } else {
            return PERMISSIONS_LEGACY;
        }
    }
}
