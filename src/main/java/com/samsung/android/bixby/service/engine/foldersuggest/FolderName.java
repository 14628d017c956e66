/*
 * Holds one suggested folder: its display text, a score and a source type, COMPANY or CATEGORY
 * from Type. It can be written to and read back from a Parcel as a three-string array.
 */
package com.samsung.android.bixby.service.engine.foldersuggest;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Pojo class to hold folder name.
 */
public class FolderName implements Parcelable {
    private String mFolderName;
    private double mScore;
    private int mSource;

    /**
     * Despite the parameter name, fillSuggestion passes the display text, either a localized
     * string or the raw structured name.
     */
    FolderName(String folderNameResId, double score, int source) {
        mFolderName = folderNameResId;
        mScore = score;
        mSource = source;
    }

    public FolderName(Parcel in) {
        String[] data = new String[3];

        // The array order must match writeToParcel: name, score as text, source as text.
        in.readStringArray(data);
        mFolderName = data[0];
        // String.valueOf(double) followed by Double.valueOf gives back the same double value.
        mScore = Double.valueOf(data[1]);
        mSource = Integer.valueOf(data[2]);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public FolderName createFromParcel(Parcel in) {
            return new FolderName(in);
        }

        @Override
        public FolderName[] newArray(int size) {
            return new FolderName[size];
        }
    };

    public String getFolderName() {
        return mFolderName;
    }

    public double getScore() {
        return mScore;
    }

    public int getSource() {
        return mSource;
    }

    @Override
    public String toString() {
        return "FolderName{"
                + "mFolderName='" + mFolderName + '\''
                + ",mScore=" + mScore
                + ", mSource=" + mSource
                + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The score and source are stored as strings so the whole object fits one string array.
        dest.writeStringArray(new String[]{mFolderName,
                String.valueOf(getScore()),
                String.valueOf(mSource)});
    }

    /**
     * Plain int values, used as the switch cases in fillSuggestion.
     */
    interface Type {
        int COMPANY = 1;
        int CATEGORY = 2;
    }
}
