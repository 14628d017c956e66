/*
 * A six-swatch color palette for the popup folder. initColorViews binds the views folder_color_1
 * to folder_color_6 as click targets, and setColors loads five preset colors into colorIndices.
 * onClick maps a tapped swatch to its slot: slots 0–4 select their preset, and slot 5 opens the
 * color picker. setColors must run before slots 0–4 are clicked or getColorIndex is called, since
 * both read colorIndices.
 */
package com.samsung.android.app.fentavex.folder;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import app.fentavex.ui.ColorPaletteLayout;

public class PopupFolderPalette extends ColorPaletteLayout {

    public PopupFolderPalette(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void initColorViews() {
        colorViews = new SparseArray<>();
        Resources resources = getResources();
        String packageName = getContext().getPackageName();
        int i = 0;
        int index = 0;
        while (i < 6) {
            int resId = resources.getIdentifier("folder_color_" + (i+1), "id", packageName);
            ImageView imageView = findViewById(resId);
            imageView.setOnClickListener(this);
            // Keys 0–5 follow the swatch order, because index and i always advance together.
            colorViews.put(index++, imageView);
            i++;
        }
    }

    @Override
    public final void onClick(View v) {
        int whichColor = -1;
        for (int i=0; i < 6; i++) {
            // Matches by view identity.
            if (colorViews.get(i) == v) {
                whichColor = i;
                break;
            }
        }
        if (whichColor == -1) return;
        // The sixth swatch opens the picker, seeded with the current selection, instead of
        // applying a preset.
        if (whichColor == 5) {
            popupHelper.showColorPicker(getContext(), selectedColor);
            return;
        }
        selectColor(colorIndices.get(whichColor), false);
    }

    @Override
    public final int getColorIndex(int color, boolean isSuggestedColor) {
        // A suggested color always maps to slot 5. Otherwise the first preset with an exact value
        // match is returned, or -1.
        if (isSuggestedColor) return 5;
        for (int i=0; i < 5; i++) {
            if (colorIndices.get(i) == color) return i;
        }
        return -1;
    }

    @Override
    public void setColors(int defaultColor) {
        colorIndices = new SparseIntArray();
        Resources resources = getResources();
        String packageName = getContext().getPackageName();
        int i = 0;
        int defaultIndex = 0;
        while (i < 5) {
            int resId = resources.getIdentifier("popup_folder_color_" + (i+1), "color", packageName);
            int color = resources.getColor(resId, null);
            colorIndices.put(i, color);
            if (color == defaultColor) {
                // The last matching preset wins; the index stays 0 when none match.
                defaultIndex = i;
            }
            i++;
        }
        Log.i("PopupFolderPalette", "setFolderColors defaultIndex : " + defaultIndex);
    }
}
