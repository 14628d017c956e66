/*
 * Keeps a most-recent-first list of picked colors in private SharedPreferences under
 * "dialog_recent_color", stored as decimal ints joined by commas. showDialog turns that list into
 * the dialog's color array and opens a ColorPickerDialog with this object as listener. When a
 * color is set, onColorChanged reports it through the update consumer, then moves it to the front
 * of the stored list.
 */
package com.samsung.android.app.fentavex.folder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import java.util.function.BiConsumer;

public class CustomColorPicker implements ColorPickerDialog.CustomColorChangedListener {

    private final SharedPreferences mSharedPref;
    /**
     * Receives the chosen color and a flag; onColorChanged always passes true.
     */
    private final BiConsumer<Integer, Boolean> mUpdateConsumer;
    private static final int MAX_RECENT_COLOR_COUNT = 5;
    private static final String RECENTLY_USED_COLOR_REGEX = ",";
    private int mCurrentColor;

    CustomColorPicker(Context context, BiConsumer<Integer, Boolean> updateConsumer) {
        mSharedPref = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences",
                Context.MODE_PRIVATE);
        mUpdateConsumer = updateConsumer;
    }

    @Override
    public void onColorChanged(int color) {
        if (mCurrentColor != color) {
            mCurrentColor = color;
        }

        // After the branch above, mCurrentColor always equals color, so the consumer receives the
        // picked value.
        mUpdateConsumer.accept(mCurrentColor, true);
        editRecentColorsPreference(mCurrentColor);
    }

    void showDialog(Context context, int initialColor) {
        mCurrentColor = initialColor;
        final String recentUsedColors = mSharedPref.getString("dialog_recent_color", "");
        final String[] colorListStr = recentUsedColors.split(RECENTLY_USED_COLOR_REGEX);
        final ColorPickerDialog colorPickerDialog;
        // An empty string splits into one empty element, so the length check alone can't detect
        // missing history; the isEmpty test picks the constructor without used colors.
        if (!recentUsedColors.isEmpty() && colorListStr.length > 0) {
            colorPickerDialog = new ColorPickerDialog(
                    context, this, initialColor,
                    getColorList(colorListStr));
        } else {
            colorPickerDialog = new ColorPickerDialog(context, this, initialColor);
        }
        colorPickerDialog.show(initialColor);
    }

    private int[] getColorList(String[] colorListStr) {
        int[] colorList = new int[colorListStr.length];
        int countOfColors = colorListStr.length;

        for (int i = 0; i < countOfColors; ++i) {
            try {
                colorList[i] = Integer.parseInt(colorListStr[i]);
            } catch (NumberFormatException ex) {
                // Entries that aren't valid integers become white instead of aborting the dialog.
                colorList[i] = Color.WHITE;
            }
        }
        return colorList;
    }

    private void editRecentColorsPreference(int color) {
        final String recentUsedColors = mSharedPref.getString("dialog_recent_color", "");
        final String[] colorListStr = recentUsedColors.split(RECENTLY_USED_COLOR_REGEX);
        // Example: stored "10,20,30" with color 20 starts from "20,", appends 10 and 30 while
        // skipping the duplicate 20, and gives "20,10,30," before the trailing comma is cut.
        final String colorStr = color + RECENTLY_USED_COLOR_REGEX;
        final StringBuilder updateColorListStr = new StringBuilder(colorStr);
        // When recentUsedColors value is empty, additional logic is not required
        if (!colorStr.isEmpty() && colorListStr[0].length() > 0) {
            // Only stored entries at indexes 0 through MAX_RECENT_COLOR_COUNT are carried over, so
            // any beyond that are dropped.
            for (int i = 0; i < colorListStr.length && i <= MAX_RECENT_COLOR_COUNT; i++) {
                if (color != Integer.parseInt(colorListStr[i])) {
                    updateColorListStr.append(colorListStr[i]);
                    updateColorListStr.append(RECENTLY_USED_COLOR_REGEX);
                }
            }
        }
        final SharedPreferences.Editor editor = mSharedPref.edit();
        // Always exists ',' at the last of updateColorListStr, so delete it
        updateColorListStr.deleteCharAt(updateColorListStr.length() - 1);
        editor.putString("dialog_recent_color", updateColorListStr.toString());
        editor.apply();
    }
}
