/*
 * Shared constants for folder suggestion: a job identifier, keys for package lists, method name
 * strings and a fixed score value.
 */
package com.samsung.android.bixby.service.engine.foldersuggest;

public interface Constants {
    public static final int JOB_ID = 134567;

    public static final String KEY_ALL_PACKAGES = "allPackages";
    public static final String KEY_SELECTED_PACKAGES = "selectedPackages";

    public static final String METHOD_INIT = "init";
    public static final String METHOD_FOLDER_NAME = "folderName";
    public static final String METHOD_SUGGESTED_APPS = "suggestedApps";

    interface Scores {
        float COMANY_NAME = 1.0f;
    }
}
