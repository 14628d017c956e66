/*
 * Loads the device's list of folder container grid strings and converts between positions in that
 * list and column and row counts. A single shared instance is created through a holder class.
 * getInstance calls init every time, but the array and tablet flag load only while the array is
 * still null, so the first non-null context decides them. Lookups tolerate an unloaded array or a
 * bad index: getGridByIndex falls back to the device defaults, getGridText to an empty string and
 * getGridIndex to 0.
 */
package com.samsung.android.app.fentavex.folder;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.Utilites;

public class FolderSupportGrid {
    private static final String GRID_SEPARATOR = " x ";

    static final int DEFAULT_FOLDER_CONTAINER_COLS = 3;
    static final int DEFAULT_FOLDER_CONTAINER_ROWS = 4;

    static final int DEFAULT_TABLET_FOLDER_CONTAINER_COLS = 5;
    static final int DEFAULT_TABLET_FOLDER_CONTAINER_ROWS = 3;

    /**
     * Both are set together on first load only; until then mIsTablet is false, so the defaults are
     * the phone values.
     */
    private boolean mIsTablet;
    private String[] mSupportGrid;

    private static class Singleton {
        private static final FolderSupportGrid instance = new FolderSupportGrid();
    }

    public static FolderSupportGrid getInstance(Context context) {
        Singleton.instance.init(context);
        return Singleton.instance;
    }

    FolderSupportGrid() { }

    private void init(Context context) {
        if (context != null && mSupportGrid == null) {
            mSupportGrid = context.getResources().getStringArray(
                    (Utilites.isTablet(context)) ? R.array.folder_container_grid_tablet : R.array.folder_container_grid);
            mIsTablet = Utilites.isTablet(context);
        }
    }

    /**
     * Splits an entry on " x ", columns first, so an entry like "4 x 5" becomes {4, 5}.
     */
    int[] getGridByIndex(int index) {
        int[] grid = {0, 0};
        if (isValidIndex(index)) {
            String[] splitGrid = mSupportGrid[index].split(GRID_SEPARATOR);
            grid[0] = Integer.parseInt(splitGrid[0]);
            grid[1] = Integer.parseInt(splitGrid[1]);
        } else {
            grid[0] = getDefaultCols();
            grid[1] = getDefaultRows();
        }
        return grid;
    }

    String getGridText(int index) {
        if (isValidIndex(index)) {
            return mSupportGrid[index];
        }
        return "";
    }

    private boolean isValidIndex(int index) {
        return mSupportGrid != null && (index > -1 && index < mSupportGrid.length);
    }

    public int getDefaultCols() {
        return mIsTablet ? DEFAULT_TABLET_FOLDER_CONTAINER_COLS : DEFAULT_FOLDER_CONTAINER_COLS;
    }

    public int getDefaultRows() {
        return mIsTablet ? DEFAULT_TABLET_FOLDER_CONTAINER_ROWS : DEFAULT_FOLDER_CONTAINER_ROWS;
    }

    /**
     * Rebuilds the "cols x rows" text and matches entries exactly, so 3 and 4 match only "3 x 4".
     */
    int getGridIndex(int cols, int rows) {
        if (mSupportGrid == null) {
            return 0;
        }
        for (int i = 0; i < mSupportGrid.length; i++) {
            if (mSupportGrid[i].equals(cols + GRID_SEPARATOR + rows)) {
                return i;
            }
        }
        return 0;
    }
}
