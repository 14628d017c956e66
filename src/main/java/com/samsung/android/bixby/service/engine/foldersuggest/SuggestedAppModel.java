/*
 * Holds one suggested app for a folder as a package name paired with a score. Both values are set
 * only by the package-private constructor and have no setters, so they never change after
 * construction. toString prints both values.
 */
package com.samsung.android.bixby.service.engine.foldersuggest;

/**
 * Class to store information about suggested app for a particular folder
 */

public class SuggestedAppModel {
    private String mPackageName;
    private double mScore;

    SuggestedAppModel(String packageName, double score) {
        mPackageName = packageName;
        mScore = score;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public double getScore() {
        return mScore;
    }

    @Override
    public String toString() {
        return "FolderName{" +
                "mFolderName='" + mPackageName + '\'' +
                ",mScore=" + mScore +
                "}";
    }
}
