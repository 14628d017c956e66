/*
 * Shows a color picker seeded with recently used colors, and keeps that list in the
 * "dialog_recent_color" preference as comma-separated integers, newest first. showDialog parses
 * the list into the dialog's custom colors. When the user sets a color, onColorChanged passes it
 * with true to the update consumer and moves it to the front of the stored list.
 */
package com.samsung.android.app.fentavex.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.function.BiConsumer;

public class CustomColorPicker implements ColorPickerDialog.CustomColorChangedListener {
    private static final String RECENTLY_USED_COLOR_REGEX = ",";
    private static final int MAX_RECENT_COLOR_COUNT = 5;
    private final SharedPreferences mSharedPref;
    private final BiConsumer<Integer, Boolean> mUpdateConsumer;
    private int mCurrentColor;

    CustomColorPicker(Context context, BiConsumer<Integer, Boolean> updateConsumer) {
        mSharedPref = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences",
                Context.MODE_PRIVATE);
        mUpdateConsumer = updateConsumer;
    }

    /**
     * Dialog Color change.
     */
    @Override
    public void onColorChanged(int color) {
        if (mCurrentColor != color) {
            mCurrentColor = color;
        }

        mUpdateConsumer.accept(mCurrentColor, true);
        editRecentColorsPreference(mCurrentColor);
    }

    /**
     * Shows the color picker dialog, with recently used colors if any.
     */
    public void showDialog(Context context, int currentColor) {
        ColorPickerDialog pickerDialog;
        mCurrentColor = currentColor;
        String[] splitRecentColors;

        // An empty stored string splits into one empty element, which is why emptiness is tested
        // on the string rather than on the array length.
        String checkEmpty = mSharedPref.getString("dialog_recent_color", "");
        splitRecentColors = checkEmpty.split(RECENTLY_USED_COLOR_REGEX);
        if (!checkEmpty.isEmpty() && splitRecentColors.length > 0) {
            int[] customColors = getColorList(splitRecentColors);
            pickerDialog = new ColorPickerDialog(context, this, currentColor, customColors);
        } else {
            pickerDialog = new ColorPickerDialog(context, this, currentColor);
        }
        pickerDialog.show(currentColor);
    }

    /**
     * An unparseable entry becomes -1, so the array keeps the same length and order as the stored
     * list.
     */
    private int[] getColorList(String[] recentColors) {
        int len = recentColors.length;
        int[] colorList = new int[len];

        for (int index = 0; index < len; index++) {
            try {
                colorList[index] = Integer.parseInt(recentColors[index]);
            } catch (NumberFormatException e) {
                colorList[index] = -1;
            }
        }
        return colorList;
    }

    /**
     * To Store Colors selected recently.
     * There is no Case of same color in list..
     */
    private void editRecentColorsPreference(int selectedColor) {
        String getRecentColors = mSharedPref.getString("dialog_recent_color", "");
        String[] splitRecentColors = getRecentColors.split(RECENTLY_USED_COLOR_REGEX);

        // Example: with "10,20,30" stored and 20 selected, the builder starts as "20," and appends
        // 10 and 30, giving "20,10,30" once the trailing comma is removed.
        String newRecentColors = selectedColor + RECENTLY_USED_COLOR_REGEX;
        StringBuilder editColorSet = new StringBuilder(newRecentColors);

        // Applied color(selectedColor) first, and then color in order of use.
        if (!newRecentColors.isEmpty() && splitRecentColors[0].length() > 0) {
            // Skip same color as selectedColor.
            for (int i = 0; i < splitRecentColors.length && i <= MAX_RECENT_COLOR_COUNT; i++) {
                int exDialogColor = Integer.parseInt(splitRecentColors[i]);
                if (selectedColor != exDialogColor) {
                    editColorSet.append(splitRecentColors[i]).append(RECENTLY_USED_COLOR_REGEX);
                }
            }
        }
        SharedPreferences.Editor prefEditor = mSharedPref.edit();
        // Every append ends with a comma, so the last character is always the separator being
        // dropped.
        editColorSet.deleteCharAt(editColorSet.length() - 1);
        prefEditor.putString("dialog_recent_color", editColorSet.toString());
        prefEditor.apply();
    }
}
