/*
 * Creates and rebuilds the SQLite schema for three tables. target_items holds package, activity,
 * label, score, a shortcut flag and icon bytes, while target_apps and ranked_apps hold only
 * package, activity and label. SQLiteOpenHelper calls onCreate for a new database file and
 * onUpgrade when the constructor's version is higher than the stored one. The upgrade drops all
 * three tables and recreates them empty, so no rows survive a version bump, and isUpgraded reports
 * that this wipe happened.
 */
package com.samsung.android.app.evnonor.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class EvnoNorDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_CREATE_FAVORITE_DIRECT_ITEM = "CREATE TABLE IF NOT EXISTS " +
            "target_items" + " (" +
            "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "package_name" + " TEXT, " +
            "activity_name" + " TEXT, " +
            "label" + " TEXT, " +
            "score" + " INTEGER, " +
            "is_shortcut" + " INTEGER, " +
            "icon" + " BLOB)";

    @Deprecated
    private static final String DATABASE_CREATE_DROP_APP_ITEM = "CREATE TABLE IF NOT EXISTS " +
            "target_apps" + " (" +
            "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "package_name" + " TEXT, " +
            "activity_name" + " TEXT, " +
            "label" + " TEXT)";

    @Deprecated
    private static final String DATABASE_CREATE_RANK_APP_ITEM = "CREATE TABLE IF NOT EXISTS " +
            "ranked_apps" + " (" +
            "id" + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "package_name" + " TEXT, " +
            "activity_name" + " TEXT, " +
            "label" + " TEXT)";

    /**
     * Only onUpgrade sets this, and nothing resets it. onUpgrade runs when the database is first
     * opened, so the flag is reliable only after a getReadableDatabase or getWritableDatabase call
     * on this instance.
     */
    private boolean IS_UPGRADED = false;
    private static final String TAG = "EvnoNor_EvnoNorDBHelper";

    public EvnoNorDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                             int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // IF NOT EXISTS lets onUpgrade call this method again after its drops, and it makes a
        // repeated create harmless.
        db.execSQL(DATABASE_CREATE_FAVORITE_DIRECT_ITEM);
        db.execSQL(DATABASE_CREATE_DROP_APP_ITEM);
        db.execSQL(DATABASE_CREATE_RANK_APP_ITEM);
    }

    public boolean isUpgraded() {
        return IS_UPGRADED;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        IS_UPGRADED = true;
        // The tables must be dropped before onCreate runs, otherwise IF NOT EXISTS would keep the
        // old tables and their old columns.
        db.execSQL("DROP TABLE IF EXISTS " + "target_items");
        db.execSQL("DROP TABLE IF EXISTS " + "target_apps");
        db.execSQL("DROP TABLE IF EXISTS " + "ranked_apps");
        onCreate(db);
    }
}
