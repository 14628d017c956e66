/*
 * Sends folder-suggestion requests to a content provider whose authority is built from the host
 * app's package name. A lazily created singleton keeps the first Context it is given. Each request
 * packs package lists into a Bundle and calls the provider by method name with
 * ContentResolver.call. The string list in the reply becomes the result. Provider failures of the
 * two caught exception types become an empty list.
 */
package com.samsung.android.bixby.service.engine.foldersuggest.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.samsung.android.bixby.service.engine.foldersuggest.utils.LogEngine;

import java.util.ArrayList;
import java.util.List;

public class FolderNameSuggester {
    private static final String TAG = "FolderNameSuggester";
    /**
     * Marked volatile so the double-checked locking in getInstance never publishes a half-built
     * object.
     */
    private static volatile FolderNameSuggester sInstance = null;
    private Uri mContentUri;
    private Context mContext;

    private FolderNameSuggester(Context context) {
        mContentUri = Uri.parse("content://" + context.getPackageName() + ".bixby.service.foldersuggestion");
        LogEngine.d(TAG, "Uri:: " + mContentUri);
        mContext = context;
    }

    /**
     * The context from the first call is kept; contexts passed in later calls are ignored.
     */
    public static FolderNameSuggester getInstance(Context context) {
        if (sInstance == null) {
            synchronized (FolderNameSuggester.class) {
                if (sInstance == null) {
                    sInstance = new FolderNameSuggester(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Gets the suggested folder names for the given selected package names
     */
    public ArrayList<String> generateFolderNames(List<String> packageNames) {
        Bundle bundle = new Bundle();
        // The copy is needed because Bundle stores only ArrayList values, whatever List type the
        // caller passes.
        bundle.putStringArrayList("selectedPackages", new ArrayList<>(packageNames));
        ArrayList<String> result;
        try {
            // A null reply causes the NullPointerException on the next line, and an unknown
            // provider raises IllegalArgumentException. Both fall to the catch below.
            Bundle response = mContext.getContentResolver().call(mContentUri, "folderName", null, bundle);
            result = response.getStringArrayList("folderName");
            // A reply without the "folderName" key is turned into an empty list.
            if (result == null) {
                result = new ArrayList<>();
            }
            LogEngine.d(TAG, "result:: " + result);
        } catch (NullPointerException | IllegalArgumentException e) {
            LogEngine.e(TAG, "Exception while calling FolderSuggestion content provider");
            result = new ArrayList<>();
        }

        return result;
    }

    /**
     * Gets suggested apps for a folder
     * @param selectedApps List of selected apps.
     * @param installedApps List of all installed packages.
     */
    public ArrayList<String> generateSuggestedApps(ArrayList<String> selectedApps, ArrayList<String> installedApps) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("selectedPackages", selectedApps);
        bundle.putStringArrayList("allPackages", installedApps);
        ArrayList<String> result;
        try {
            Bundle resultBundle = mContext.getContentResolver().call(mContentUri, "suggestedApps", null, bundle);
            // This method does not replace a missing key with an empty list, so it can return
            // null.
            result = resultBundle.getStringArrayList("suggestedApps");
            LogEngine.d(TAG, "result:: " + result);
        } catch (NullPointerException | IllegalArgumentException e) {
            LogEngine.e(TAG, "Exception while calling FolderSuggestion content provider");
            result = new ArrayList<>();
        }
        return result;

    }
}
