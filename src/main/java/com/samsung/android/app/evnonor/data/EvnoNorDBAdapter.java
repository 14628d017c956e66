/*
 * Stores share targets in a SQLite database, with icons kept as PNG blobs. Callers build the
 * adapter, call open() to set mDb, use the insert, update, read and remove methods, and then call
 * close(). Every data method and close() use mDb, so open() must come first. The target_items
 * methods write full DirectAppTargetItem rows keyed by package and label. The deprecated
 * ranked_apps and target_apps methods store package, activity and label keyed by all three, and
 * read them back as grouped ShareComponent lists. Each data method catches its own exceptions and
 * only logs them, so a failure shows up as an empty or partial list, INVALID, or no change.
 */
package com.samsung.android.app.evnonor.data;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.samsung.android.app.evnonor.structure.DirectAppTargetItem;
import com.samsung.android.app.evnonor.structure.ShareComponent;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Objects;

public class EvnoNorDBAdapter {
    /**
     * Column names shared by all three tables; KEY_ID is requested by the reads, but its value is
     * never copied into the results.
     */
    private static final String KEY_3P_PACKAGE = "package_name";
    private static final String KEY_ACTIVITY_NAME = "activity_name";
    private static final String KEY_ICON = "icon";
    private static final String KEY_ID = "id";
    private static final String KEY_IS_SHORTCUT = "is_shortcut";
    private static final String KEY_LABEL = "label";
    private static final String KEY_SCORE = "score";

    private static final String TAG = "EvnoNor_EvnoNorDBAdapter";

    private static final String TABLE_RANKED_APPS = "ranked_apps";
    private static final String TABLE_TARGET_ITEMS = "target_items";
    @Deprecated
    private static final String TABLE_TARGET_APPS = "target_apps";

    /**
     * Result codes of the deprecated insert methods. -2 is returned when a matching row already
     * exists or the second query gave no cursor. -1 is returned when the first query returned 1024
     * or more rows, when an exception was caught before a result was set, or when
     * SQLiteDatabase.insert itself returns -1.
     */
    private static final long ALREADY_EXISTED = -2;
    private static final long INVALID = -1;

    /**
     * Null until open() assigns it, and reassigned on each later open().
     */
    private SQLiteDatabase mDb;
    private final EvnoNorDBHelper mDBHelper;
    private final Context mContext;

    public EvnoNorDBAdapter(Context context) {
        this(context, "share_star.db");
    }

    /**
     * Version 2 and a null cursor factory go to the helper, which decides creation and upgrades;
     * no database is opened here, only when open() asks the helper for a handle.
     */
    public EvnoNorDBAdapter(Context context, String sDatabaseName) {
        this.mContext = context;
        mDBHelper = new EvnoNorDBHelper(context, sDatabaseName, null,2);
    }

    public boolean isUpgraded() {
        return mDBHelper.isUpgraded();
    }

    /**
     * Calls isOpen on mDb, so it needs a prior open(); a second close() does nothing because
     * isOpen is then false.
     */
    public void close() {
        if (mDb.isOpen()) {
            mDb.close();
        }
    }

    /**
     * Falls back to a read-only handle when a writable one cannot be got, and later writes through
     * that handle fail inside the data methods' catch blocks and are only logged. If
     * getReadableDatabase also throws, the SQLiteException reaches the caller.
     */
    public void open() throws SQLiteException {
        try {
            mDb = mDBHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            Log.e(TAG, "SQLiteException : " + ex);
            mDb = mDBHelper.getReadableDatabase();
        }
    }

    /**
     * Adds an item only when no stored row has the same package and label. The activity name is
     * not part of that key. Example: with a stored row for package A and label Send, inserting
     * package A, activity X, label Send writes nothing.
     */
    public void insertDirectAppTargetItem(DirectAppTargetItem item) {
        Cursor cursor = null;

        try {
            cursor = mDb.query(TABLE_TARGET_ITEMS, new String[]{KEY_3P_PACKAGE}, KEY_3P_PACKAGE,
                    null, null, null, null, null);
            // When the first query returns 1024 or more rows, the method returns without writing
            // anything.
            if (cursor != null && cursor.getCount() < 1024) {
                // Closed before the variable is reused, because the finally block closes only the
                // last cursor assigned.
                cursor.close();

                String keyItem = String.format("%s = ? AND %s = ?", KEY_3P_PACKAGE, KEY_LABEL);
                String[] keyArgs = new String[]{item.getPackageName(), item.getLabel()};
                cursor = mDb.query(TABLE_TARGET_ITEMS, new String[]{KEY_3P_PACKAGE}, keyItem, keyArgs, null, null, null, null);
                if (cursor != null && cursor.getCount() < 1) {
                    ContentValues initialValues = new ContentValues();
                    initialValues.put(KEY_3P_PACKAGE, item.getPackageName());
                    initialValues.put(KEY_ACTIVITY_NAME, item.getActivityName());
                    initialValues.put(KEY_LABEL, item.getLabel());
                    initialValues.put(KEY_SCORE, item.getScore());
                    // Stored as 1 or 0; getAllTargetFavoriteDirectItems turns it back into a
                    // boolean by comparing with 1.
                    initialValues.put(KEY_IS_SHORTCUT, item.isShortcut() ? 1 : 0);
                    // The icon is converted before the insert; if conversion throws, the catch
                    // logs it and no row is written.
                    initialValues.put(KEY_ICON, drawableToByte(item.getIcon()));
                    mDb.insert(TABLE_TARGET_ITEMS, null, initialValues);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Upserts by package and label. With no match it delegates to insertDirectAppTargetItem, which
     * repeats the row-count and duplicate checks. With a match it overwrites every column of all
     * rows sharing that package and label. A null item skips everything after the first query.
     */
    public void updateDirectAppTargetItem(DirectAppTargetItem item) {
        Cursor cursor = null;

        try {
            cursor = mDb.query(TABLE_TARGET_ITEMS, new String[]{KEY_3P_PACKAGE}, KEY_3P_PACKAGE,
                    null, null, null, null, null);
            if (item != null && cursor != null && cursor.getCount() < 1024) {
                cursor.close();
                String keyItem = String.format("%s = ? AND %s = ?", KEY_3P_PACKAGE, KEY_LABEL);
                String[] keyArgs = new String[]{item.getPackageName(), item.getLabel()};
                cursor = mDb.query(TABLE_TARGET_ITEMS, new String[]{KEY_3P_PACKAGE}, keyItem, keyArgs, null, null, null, null);
                if (cursor != null) {
                    Log.i(TAG, "updateAppInfo : " + cursor.getCount());
                    if (cursor.getCount() < 1) {
                        // The current cursor is still open here, and the finally block closes it
                        // after the nested insert returns.
                        insertDirectAppTargetItem(item);
                    } else {
                        ContentValues initialValues = new ContentValues();
                        initialValues.put(KEY_3P_PACKAGE, item.getPackageName());
                        initialValues.put(KEY_ACTIVITY_NAME, item.getActivityName());
                        initialValues.put(KEY_LABEL, item.getLabel());
                        initialValues.put(KEY_SCORE, item.getScore());
                        initialValues.put(KEY_IS_SHORTCUT, item.isShortcut() ? 1 : 0);
                        initialValues.put(KEY_ICON, drawableToByte(item.getIcon()));
                        // Package and label are written back unchanged since they are the where
                        // arguments; activity, score, shortcut flag and icon are the values that
                        // change.
                        mDb.update(TABLE_TARGET_ITEMS, initialValues, keyItem, new String[]{item.getPackageName(), item.getLabel()});
                    }
                } else {
                    Log.i(TAG, "Can not updateAppInfo");
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Deletes every target_items row. The delete runs only when the preliminary query returned a
     * cursor, and try-with-resources closes that cursor.
     */
    public void removeAllTargetItems() {
        try (Cursor cursor = mDb.query(TABLE_TARGET_ITEMS, null, null, null, null, null, null, null)) {
            if (cursor != null) {
                mDb.delete(TABLE_TARGET_ITEMS, null, null);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Builds one item per stored row in table order, and an exception stops the loop and returns
     * the items built so far. Example: if the third row has a null activity name, requireNonNull
     * throws and the list holds the first two items.
     */
    public ArrayList<DirectAppTargetItem> getAllTargetFavoriteDirectItems() {
        ArrayList<DirectAppTargetItem> items = new ArrayList<>();
        Cursor cursor = null;
        DirectAppTargetItem item;
        try {
            cursor = mDb.query(TABLE_TARGET_ITEMS, new String[]{KEY_ID, KEY_3P_PACKAGE, KEY_ACTIVITY_NAME, KEY_LABEL, KEY_SCORE, KEY_IS_SHORTCUT, KEY_ICON},
                    null, null, null, null, null, null);
            if (cursor != null) {
                int size = cursor.getCount();

                // Loops by the row count and advances once per pass, so the cursor moves from
                // before the first row to row ix on each pass.
                for (int ix = 0; ix < size; ix++) {
                    cursor.moveToNext();
                    item = new DirectAppTargetItem(-1);
                    // Indices 1 to 6 follow the projection order above; index 0, the id, is not
                    // read.
                    item.setPackageName(cursor.getString(1));
                    item.setActivityName(cursor.getString(2));
                    item.setLabel(cursor.getString(3));
                    item.setScore(cursor.getInt(4));
                    item.setShortcut(cursor.getInt(5) == 1);
                    // Decodes the PNG bytes that drawableToByte produced when the row was written.
                    item.setIcon(byteToDrawable(cursor.getBlob(6)));
                    item.setComponentName(new ComponentName(Objects.requireNonNull(item.getPackageName()), Objects.requireNonNull(item.getActivityName())));
                    items.add(ix, item);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }

    /**
     * Inserts into ranked_apps, keyed by package, activity and label. It returns the row id from
     * SQLiteDatabase.insert, ALREADY_EXISTED or INVALID as described at those constants. The
     * return inside try still runs finally, which closes the second cursor.
     */
    @Deprecated
    public long insertRankedAppTargetItem(ShareComponent item) {
        Cursor ranked_cursor = null;
        long insert = INVALID;
        try {
            ranked_cursor = mDb.query(TABLE_RANKED_APPS, new String[]{KEY_3P_PACKAGE}, KEY_3P_PACKAGE,
                    null, null, null, null, null);
            if (ranked_cursor != null && ranked_cursor.getCount() < 1024) {
                ranked_cursor.close();

                String keyItem = String.format("%s = ? AND %s = ? AND %s = ?", KEY_3P_PACKAGE, KEY_ACTIVITY_NAME, KEY_LABEL);
                String[] keyArgs = new String[]{item.getPackageName(), item.getClassName(), item.getLabel()};
                ranked_cursor = mDb.query(TABLE_RANKED_APPS, new String[]{KEY_3P_PACKAGE}, keyItem, keyArgs, null, null, null, null);
                if (ranked_cursor != null && ranked_cursor.getCount() < 1) {
                    ContentValues initialValues = new ContentValues();
                    initialValues.put(KEY_3P_PACKAGE, item.getPackageName());
                    initialValues.put(KEY_ACTIVITY_NAME, item.getClassName());
                    initialValues.put(KEY_LABEL, item.getLabel());
                    insert = mDb.insert(TABLE_RANKED_APPS, null, initialValues);
                } else {
                    insert = ALREADY_EXISTED;
                }
            }
            return insert;
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        } finally {
            if (ranked_cursor != null) {
                ranked_cursor.close();
            }
        }
        return insert;
    }

    /**
     * Same checks and results as insertRankedAppTargetItem, applied to target_apps; the single
     * return after finally gives the same values.
     */
    @Deprecated
    public long insertDropAppTargetItem(ShareComponent item) {
        Cursor ranked_cursor = null;
        long insert = INVALID;
        try {
            ranked_cursor = mDb.query(TABLE_TARGET_APPS, new String[]{KEY_3P_PACKAGE}, KEY_3P_PACKAGE,
                    null, null, null, null, null);
            if (ranked_cursor != null && ranked_cursor.getCount() < 1024) {
                ranked_cursor.close();

                String keyItem = String.format("%s = ? AND %s = ? AND %s = ?", KEY_3P_PACKAGE, KEY_ACTIVITY_NAME, KEY_LABEL);
                String[] keyArgs = new String[]{item.getPackageName(), item.getClassName(), item.getLabel()};
                ranked_cursor = mDb.query(TABLE_TARGET_APPS, new String[]{KEY_3P_PACKAGE}, keyItem, keyArgs, null, null, null, null);
                if (ranked_cursor != null && ranked_cursor.getCount() < 1) {
                    ContentValues initialValues = new ContentValues();
                    initialValues.put(KEY_3P_PACKAGE, item.getPackageName());
                    initialValues.put(KEY_ACTIVITY_NAME, item.getClassName());
                    initialValues.put(KEY_LABEL, item.getLabel());
                    insert = mDb.insert(TABLE_TARGET_APPS, null, initialValues);
                } else {
                    insert = ALREADY_EXISTED;
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        } finally {
            if (ranked_cursor != null) {
                ranked_cursor.close();
            }
        }
        return insert;
    }

    /**
     * The returned long has two meanings. It is the insert result when no row matches, or the
     * count of rows updated when one does. Example: one existing matching row gives 1, while a new
     * component gives its new row id or a code.
     */
    @Deprecated
    public long updateRankedAppItem(ShareComponent item) {
        Cursor cursor = null;
        long update = INVALID;

        try {
            cursor = mDb.query(TABLE_RANKED_APPS, new String[]{KEY_3P_PACKAGE}, KEY_3P_PACKAGE,
                    null, null, null, null, null);
            if (cursor != null && cursor.getCount() < 1024) {
                cursor.close();
                String keyItem = String.format("%s = ? AND %s = ? AND %s = ?", KEY_3P_PACKAGE, KEY_ACTIVITY_NAME, KEY_LABEL);
                String[] whereArgs = {item.getPackageName(), item.getClassName(), item.getLabel()};
                cursor = mDb.query(TABLE_RANKED_APPS, new String[]{KEY_3P_PACKAGE}, keyItem, whereArgs, null, null, null, null);

                if (cursor != null) {
                    Log.i(TAG, "updateRankInfo : " + cursor.getCount());
                    if (cursor.getCount() < 1) {
                        update = insertRankedAppTargetItem(item);
                    } else {
                        ContentValues initialValues = new ContentValues();
                        initialValues.put(KEY_3P_PACKAGE, item.getPackageName());
                        initialValues.put(KEY_ACTIVITY_NAME, item.getClassName());
                        initialValues.put(KEY_LABEL, item.getLabel());
                        // All three stored columns are also the where key, so this update sets the
                        // same values it matched on.
                        update = mDb.update(TABLE_RANKED_APPS, initialValues, keyItem, whereArgs);
                    }
                } else {
                    Log.i(TAG, "Can not updateAppInfo");
                }
            }
            return update;
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return update;
    }

    /**
     * Mirror of updateRankedAppItem for target_apps, falling back to insertDropAppTargetItem when
     * no row matches.
     */
    @Deprecated
    public long updateDropAppItem(ShareComponent item) {
        Cursor cursor = null;
        long update = INVALID;

        try {
            cursor = mDb.query(TABLE_TARGET_APPS, new String[]{KEY_3P_PACKAGE}, KEY_3P_PACKAGE,
                    null, null, null, null, null);
            if (cursor != null && cursor.getCount() < 1024) {
                cursor.close();
                String keyItem = String.format("%s = ? AND %s = ? AND %s = ?", KEY_3P_PACKAGE, KEY_ACTIVITY_NAME, KEY_LABEL);
                String[] whereArgs = {item.getPackageName(), item.getClassName(), item.getLabel()};
                cursor = mDb.query(TABLE_TARGET_APPS, new String[]{KEY_3P_PACKAGE}, keyItem, whereArgs, null, null, null, null);
                if (cursor != null) {
                    Log.i(TAG, "updateDropItem : " + cursor.getCount());
                    if (cursor.getCount() < 1) {
                        update = insertDropAppTargetItem(item);
                    } else {
                        ContentValues initialValues = new ContentValues();
                        initialValues.put(KEY_3P_PACKAGE, item.getPackageName());
                        initialValues.put(KEY_ACTIVITY_NAME, item.getClassName());
                        initialValues.put(KEY_LABEL, item.getLabel());
                        update = mDb.update(TABLE_TARGET_APPS, initialValues, keyItem, whereArgs);
                    }
                } else {
                    Log.i(TAG, "Can not updateAppInfo");
                }
            }
            return update;
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return update;
    }

    /**
     * Clears ranked_apps the same way removeAllTargetItems clears target_items.
     */
    @Deprecated
    public void removeAllRankedApps() {
        try (Cursor cursor = mDb.query(TABLE_RANKED_APPS, null, null, null, null, null, null, null)) {
            if (cursor != null) {
                mDb.delete(TABLE_RANKED_APPS, null, null);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Clears target_apps the same way removeAllTargetItems clears target_items.
     */
    @Deprecated
    public void removeAllDropApps() {
        try (Cursor cursor = mDb.query(TABLE_TARGET_APPS, null, null, null, null, null, null, null)) {
            if (cursor != null) {
                mDb.delete(TABLE_TARGET_APPS, null, null);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        }
    }

    /**
     * Reads target_apps rows in table order and groups them. Each new ShareComponent becomes a
     * child of the first earlier entry whose isCanBeMerge accepts it; otherwise it becomes a new
     * top-level entry. Top-level entries keep the order of their first row, and an exception ends
     * the read and returns what was grouped so far.
     */
    @Deprecated
    public ArrayList<ShareComponent> getAllDropLabelComponents() {
        Cursor cursor = null;
        ArrayList<ShareComponent> activityNamesLabel = new ArrayList<>();
        try {
            cursor = mDb.query(TABLE_TARGET_APPS, new String[]{KEY_ID, KEY_3P_PACKAGE, KEY_ACTIVITY_NAME, KEY_LABEL},
                    null, null, null, null, null, null);
            if (cursor != null) {
                int size = cursor.getCount();

                for (int i = 0; i < size; i++) {
                    cursor.moveToNext();
                    String packageName = cursor.getString(1);
                    String activityName = cursor.getString(2);
                    String labelComponent = cursor.getString(3);
                    ComponentName compo = new ComponentName(packageName, activityName);
                    ShareComponent newComponent = new ShareComponent(compo, labelComponent);

                    // Merge into the first compatible component, otherwise add as a new entry
                    boolean bMergable = false;
                    // Each row scans the whole top-level list until a match, so n rows with g
                    // groups cost up to n times g merge checks.
                    for (ShareComponent adder : activityNamesLabel) {
                        if (adder.isCanBeMerge(newComponent)) {
                            adder.addChild(newComponent);
                            bMergable = true;
                            break;
                        }
                    }
                    if (!bMergable)
                        activityNamesLabel.add(newComponent);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return activityNamesLabel;
    }

    /**
     * Same grouping as getAllDropLabelComponents, applied to ranked_apps rows.
     */
    @Deprecated
    public ArrayList<ShareComponent> getAllRankedLabelComponents() {
        Cursor cursor = null;
        ArrayList<ShareComponent> activityNamesLabel = new ArrayList<>();
        mContext.getPackageManager();
        try {
            cursor = mDb.query(TABLE_RANKED_APPS, new String[]{KEY_ID, KEY_3P_PACKAGE, KEY_ACTIVITY_NAME, KEY_LABEL},
                    null, null, null, null, null, null);
            if (cursor != null) {
                int size = cursor.getCount();
                for (int i = 0; i < size; i++) {
                    cursor.moveToNext();
                    String packageName = cursor.getString(1);
                    String activityName = cursor.getString(2);
                    String labelComponent = cursor.getString(3);
                    ComponentName compo = new ComponentName(packageName, activityName);
                    ShareComponent newComponent = new ShareComponent(compo, labelComponent);

                    // Merge into the first compatible component, otherwise add as a new entry
                    boolean bMergable = false;
                    for (ShareComponent adder : activityNamesLabel) {
                        if (adder.isCanBeMerge(newComponent)) {
                            adder.addChild(newComponent);
                            bMergable = true;
                            break;
                        }
                    }
                    if (!bMergable)
                        activityNamesLabel.add(newComponent);
                }
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return activityNamesLabel;
    }

    /**
     * Reuses a BitmapDrawable's own bitmap and renders any other drawable at its intrinsic size,
     * then encodes as PNG, where the quality argument 100 has no effect. A drawable without an
     * intrinsic size reports -1, for which Bitmap.createBitmap throws IllegalArgumentException.
     * The calling insert or update then logs the exception and writes nothing.
     */
    static byte[] drawableToByte(Drawable drawable) {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = getBitmapFromDrawable(drawable);
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * Draws into a new ARGB_8888 bitmap. setBounds to the full canvas is needed because a drawable
     * paints only within its bounds, which start empty.
     */
    private static Bitmap getBitmapFromDrawable(Drawable drawable) {
        final Bitmap bmp = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bmp);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bmp;
    }

    /**
     * decodeByteArray returns null for bytes it cannot decode, leaving a BitmapDrawable with no
     * bitmap. Passing the resources lets the drawable scale for screen density.
     */
    private Drawable byteToDrawable(byte[] data) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        return new BitmapDrawable(mContext.getResources(), bitmap);
    }

}
