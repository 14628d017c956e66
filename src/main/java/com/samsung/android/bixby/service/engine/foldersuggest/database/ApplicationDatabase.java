/*
 * Keeps one row per app package, holding its category and status, in a single SQLite table behind
 * one lazily created instance from getInstance. writeAppEntriesList upserts a batch inside one
 * transaction by checking for an existing row and then updating or inserting, and deleteEntries
 * removes packages the same way. Readers fetch one entry, the row count or the packages still at
 * STATUS_PENDING. The public query and write methods all work through the static sDB rather than
 * this, so getInstance must have run before any of them.
 */
package com.samsung.android.bixby.service.engine.foldersuggest.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.samsung.android.bixby.service.engine.foldersuggest.utils.LogEngine;

import java.util.ArrayList;
import java.util.List;

public class ApplicationDatabase extends SQLiteOpenHelper {

    private static final String TAG = "ApplicationDatabase";

    public static final String TABLE_NAME = "AppData";
    public static final String COL_PKG_NAME = "package";
    public static final String COL_CATEGORY_NAME = "category";
    public static final String COL_STATUS = "status";

    /**
     * Values stored in the status column; getPendingPackages selects only rows equal to
     * STATUS_PENDING.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_FETCH_FROM_NET = 1;
    public static final int STATUS_FETCH_FROM_ASSETS = 2;

    private static final String DB_NAME = "appData.db";
    private static final int DATABASE_VERSION = 1;

    /**
     * volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed helper.
     */
    private volatile static ApplicationDatabase sDB = null;

    private static final String COUNT_QUERY_COLUMN = "COUNT(*)";


    /**
     * The unlocked null check skips synchronization once the helper exists, and the second check
     * inside the lock stops two threads that both saw null from creating two helpers; only the
     * first caller's context is kept.
     */
    public static ApplicationDatabase getInstance(Context context) {
        if (sDB == null) {
            synchronized (ApplicationDatabase.class) {
                if (sDB == null) {
                    LogEngine.d(TAG, "db created, name: " + DB_NAME + ", ver: " + DATABASE_VERSION);
                    sDB = new ApplicationDatabase(context, DB_NAME);
                }
            }
        }
        return sDB;
    }

    private ApplicationDatabase(Context context, String name) {
        super(context, name, null, DATABASE_VERSION);
    }

    /**
     * Runs once when the database file is first created; the UNIQUE(package) constraint rejects a
     * second row for the same package, which is why writeAppEntry looks for an existing row before
     * inserting.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        LogEngine.d(TAG, "onCreate " + DB_NAME);
        StringBuilder builder = new StringBuilder();
        builder.append("CREATE TABLE ");
        builder.append(TABLE_NAME);
        builder.append(" (");
        builder.append(COL_PKG_NAME);
        builder.append(" TEXT, ");
        builder.append(COL_CATEGORY_NAME);
        builder.append(" TEXT, ");
        builder.append(COL_STATUS);
        builder.append(" INTEGER, ");
        builder.append("UNIQUE(");
        builder.append(COL_PKG_NAME);
        builder.append(")");
        builder.append(");");

        LogEngine.d(TAG, "Query String: " + builder.toString());
        database.execSQL(builder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
    }

    /**
     * True when the lookup returns at least one row. String.valueOf turns a null package name into
     * the text "null", so the query then matches only a row stored under that literal name.
     */
    public boolean isAppAvailableInDb(AppEntry appEntry) {
        boolean isAppAvailable = false;
        SQLiteDatabase db = sDB.getReadableDatabase();
        final String existQuery = "SELECT * "
                + " FROM " + TABLE_NAME + " WHERE " + COL_PKG_NAME + " = ?";
        try (Cursor cursor = db.rawQuery(existQuery, new String[]{String.valueOf(appEntry.getPackageName())})) {
            if (cursor != null && cursor.moveToFirst()) {
                isAppAvailable = true;
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return isAppAvailable;
    }

    /**
     * All entries share one transaction: if an SQLException escapes any write,
     * setTransactionSuccessful is skipped and endTransaction rolls back the whole list, so the
     * batch is all or nothing; the error is logged, not rethrown.
     */
    public void writeAppEntriesList(List<AppEntry> app) {
        SQLiteDatabase database = sDB.getWritableDatabase();
        database.beginTransaction();
        try {
            for (AppEntry entryProcess : app) {
                writeAppEntry(database, entryProcess);
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            LogEngine.e(TAG, "Failed in writeHintEntry", e);
        } finally {
            // endTransaction runs only while the database is still open, since ending a
            // transaction on a closed database would throw out of the finally block.
            if (database.isOpen()) {
                database.endTransaction();
            } else {
                LogEngine.e(TAG, "DB is closed already ");
            }
        }
    }

    /**
     * Upsert for one entry: update the matching row if there is one, otherwise insert. For
     * example, writing the same package twice, first with status 0 and then with status 1, leaves
     * a single row with status 1.
     */
    private void writeAppEntry(SQLiteDatabase database, AppEntry appEntry) {
        ContentValues cv = new ContentValues();
        cv.put(COL_PKG_NAME, appEntry.getPackageName());
        cv.put(COL_CATEGORY_NAME, appEntry.getCategory());
        cv.put(COL_STATUS, appEntry.getStatus());
        if (isAppAvailableInDb(appEntry)) {
            database.update(TABLE_NAME, cv, COL_PKG_NAME + " = ?", new String[]{appEntry.getPackageName()});
        } else {
            database.insert(TABLE_NAME, null, cv);
        }
    }

    /**
     * Builds an AppEntry from the first matching row, reading each column by name, or returns null
     * when nothing matches; the UNIQUE constraint allows at most one match.
     */
    public AppEntry readAppEntry(String packageName) {
        SQLiteDatabase database = sDB.getReadableDatabase();
        final String getQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + COL_PKG_NAME + " = ?";
        AppEntry appEntry = null;
        try (Cursor cursor = database.rawQuery(getQuery, new String[]{String.valueOf(packageName)})) {
            if (cursor != null && cursor.moveToFirst()) {
                appEntry = new AppEntry.Builder(cursor.getString(cursor.getColumnIndex(COL_PKG_NAME)))
                        .addCategory(cursor.getString(cursor.getColumnIndex(COL_CATEGORY_NAME)))
                        .addStatus(cursor.getInt(cursor.getColumnIndex(COL_STATUS)))
                        .build();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return appEntry;
    }

    /**
     * Runs a structured query, not SQL text, on any table with the given columns and selection,
     * without grouping or ordering; the caller receives an open cursor and must close it.
     */
    public Cursor rawQuery(String table, String[] columns, String selection, String[] selectionArgs) {
        SQLiteDatabase database = sDB.getReadableDatabase();
        return database.query(table, columns, selection, selectionArgs, null, null, null);
    }

    /**
     * Returns the COUNT(*) value, so 0 means an empty table; -1 comes back only when no cursor or
     * no result row is produced. The finally block closes the cursor even after the early return.
     */
    public int getAppsCount() {
        SQLiteDatabase database = sDB.getReadableDatabase();
        Cursor cursor = database.query(TABLE_NAME, new String[]{COUNT_QUERY_COLUMN}, null, null, null, null, null);

        try {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    return cursor.getInt(0);
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Deletes each listed package inside one transaction; a package with no row deletes nothing
     * but is still logged, and an SQLException rolls back every delete already made for this list.
     */
    public void deleteEntries(List<String> uninstalledPackages) {
        SQLiteDatabase database = sDB.getWritableDatabase();
        database.beginTransaction();
        try {
            for (String pkgs : uninstalledPackages) {
                database.delete(TABLE_NAME, COL_PKG_NAME + " = ? ", new String[]{pkgs});
                LogEngine.d(TAG, "deleteEntries in db, deleted - " + pkgs);
            }
            database.setTransactionSuccessful();
        } catch (SQLException e) {
            LogEngine.e(TAG, "Failed in deleteEntries", e);
        } finally {
            if (database.isOpen()) {
                database.endTransaction();
            } else {
                LogEngine.e(TAG, "DB is closed already ");
            }
        }
    }

    public List<String> getPendingPackages() {
        SQLiteDatabase database = sDB.getReadableDatabase();
        List<String> packages = new ArrayList<>();
        // The condition reads "status IS 0", so rows whose status is NULL are not counted as
        // pending.
        try (Cursor cursor = database.query(TABLE_NAME, new String[]{COL_PKG_NAME}, COL_STATUS + " IS " + STATUS_PENDING, null, null, null, null)) {
            if (cursor != null) {
                LogEngine.d(TAG, "pending count:: " + cursor.getCount());
                if (cursor.moveToFirst()) {
                    do {
                        // Column 0 is package, the only column requested; the list is returned
                        // empty, never null, when no rows match.
                        packages.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        LogEngine.d(TAG, "pending pkgs: " + packages);
        return packages;
    }
}
