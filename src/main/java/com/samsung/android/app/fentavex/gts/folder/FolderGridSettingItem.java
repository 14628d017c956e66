/*
 * Exposes the normal folder grid as one string setting of the form icons;cols;rows, backed by
 * three shared-preference ints and a flag that marks the grid as customised. It is visible and
 * writable only while the pop-up folder preference is off, which is the opposite of the pop-up
 * folder items. Reads fall back to 3 for the icon grid and to the defaults from FolderSupportGrid
 * for columns and rows, so getValue and getExpression still have numbers when nothing has been
 * saved.
 */
package com.samsung.android.app.fentavex.gts.folder;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.folder.FolderSupportGrid;
import com.samsung.android.app.fentavex.gts.common.StringSettingItem;

class FolderGridSettingItem extends StringSettingItem {
    @Override
    public boolean isEnabled(Context context) {
        return isPopupFolderEnabled(context) == false;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.folder_grid);
    }

    @Override
    public String getExpression(Context context, String value) {
        return context.getString(R.string.folder_grid_summary,
                    getFolderIconGrid(context), getFolderIconGrid(context),
                    getFolderScreenGridCols(context), getFolderScreenGridRows(context));
    }

    @Override
    public String getKey() {
        return "FolderGrid";
    }

    @Override
    public String getValue(Context context) {
        String iconGrid = Integer.toString(getFolderIconGrid(context));
        String gridScreenCol = Integer.toString(getFolderScreenGridCols(context));
        String gridScreenRow = Integer.toString(getFolderScreenGridRows(context));

        // An icon grid of 3 with a 4-column, 5-row container gives 3;4;5, which setValue splits
        // back in the same order.
        String value = iconGrid + ";" + gridScreenCol + ";" + gridScreenRow;
        return value;
    }

    @Override
    public void setValue(Context context, String value) {
        if (isPopupFolderEnabled(context)) {
            return;
        }
        // A value with fewer than three parts throws ArrayIndexOutOfBoundsException, and a
        // non-numeric part throws NumberFormatException, both before anything is written.
        String[] values = value.split(";");
        int iconGrid = Integer.valueOf(values[0]);
        int gridScreenCol = Integer.valueOf(values[1]);
        int gridScreenRow = Integer.valueOf(values[2]);

        // Every accepted write sets the folder_grid_setting flag to true, and it does so before
        // the grid values themselves.
        context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("folder_grid_setting", true)
                .apply();
        setFolderIconGrid(context, iconGrid);
        // Columns and rows share one editor, so they are applied together, while the flag and the
        // icon grid each use their own editor.
        setFolderScreenGrid(context, gridScreenCol, gridScreenRow);
    }

    private boolean isPopupFolderEnabled(Context context) {
        boolean enabled = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getBoolean("pref_key_popup_folder", false);
        return enabled;
    }

    private boolean isFolderGridEnabled(Context context) {
        boolean enabled = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getBoolean("folder_grid_setting", false);
        return enabled;
    }

    private int getFolderIconGrid(Context context) {
        int grid = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getInt("folder_grid_icon_size", 3);
        return grid;
    }

    private void setFolderIconGrid(Context context, int grid) {
        context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .edit()
                .putInt("folder_grid_icon_size", grid)
                .apply();
    }

    private int getFolderScreenGridCols(Context context) {
        FolderSupportGrid techGrid = FolderSupportGrid.getInstance(context);
        int grid = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getInt("folder_grid_container_cols", techGrid.getDefaultCols());
        return grid;
    }

    private int getFolderScreenGridRows(Context context) {
        FolderSupportGrid techGrid = FolderSupportGrid.getInstance(context);
        int grid = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getInt("folder_grid_container_rows", techGrid.getDefaultRows());
        return grid;
    }

    private void setFolderScreenGrid(Context context, int gridCols, int gridRows) {
        context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .edit()
                .putInt("folder_grid_container_cols", gridCols)
                .putInt("folder_grid_container_rows", gridRows)
                .apply();
    }
}
