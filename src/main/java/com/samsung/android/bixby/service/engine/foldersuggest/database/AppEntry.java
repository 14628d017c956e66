/*
 * Read-only record of one app's package name, category and status, created only through the nested
 * Builder because the constructor is private; build() copies the builder's current values into a
 * new entry, so later builder calls leave entries already built unchanged.
 */
package com.samsung.android.bixby.service.engine.foldersuggest.database;

public class AppEntry {

    private String mPackageName;
    private String mCategory;
    private int mStatus;

    private AppEntry(Builder builder) {
        this.mPackageName = builder.mPackageName;
        this.mCategory = builder.mCategory;
        this.mStatus = builder.mStatus;
    }

    public String getCategory() {
        return mCategory;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public static class Builder {

        private String mPackageName;
        private String mCategory;
        private int mStatus;

        public Builder(String packageName) {
            mPackageName = packageName;
            // Status starts at 0, the value of ApplicationDatabase.STATUS_PENDING, so an entry
            // built without addStatus counts as pending; category stays null unless addCategory is
            // called.
            mStatus = 0;
        }

        public Builder addCategory(String category) {
            this.mCategory = category;
            return this;
        }

        public Builder addStatus(int status) {
            this.mStatus = status;
            return this;
        }

        public AppEntry build() {
            return new AppEntry(this);
        }
    }
}
