/*
 * Shows a row of six dim-color swatches. The first five are preset colors read from resources and
 * the sixth opens a custom color popup. initColorViews binds the six swatch views under keys 0 to
 * 5, and setColors stores the five preset colors under keys 0 to 4. onClick and getColorIndex both
 * depend on these two maps, so both setup methods must run before any clicks arrive.
 */
package com.samsung.android.app.fentavex.apps;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import app.fentavex.ui.ColorPaletteLayout;

public class BackgroundDimPalette extends ColorPaletteLayout {
    public BackgroundDimPalette(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Maps a color to its swatch slot by a linear search of the presets. When z is true it returns
     * the custom slot, 5. If the color matches background_dim_color_3 it returns 2, and if nothing
     * matches it returns -1.
     */
    @Override
    public final int getColorIndex(int i, boolean z) {
        if (z) {
            return 5;
        }
        for (int i2 = 0; i2 < 5; i2++) {
            if (this.colorIndices.get(i2) == i) {
                return i2;
            }
        }
        return -1;
    }

    @Override
    public final void initColorViews() {
        this.colorViews = new SparseArray<>();
        Resources resources = getResources();
        String packageName = getContext().getPackageName();
        // Finds views by their resource names, background_dim_color_1 to background_dim_color_6,
        // and stores them under keys 0 to 5.
        for (int i = 0; i < 6; i++) {
            ImageView imageView = (ImageView)findViewById(resources.getIdentifier("background_dim_color_" + (i + 1), "id", packageName));
            imageView.setOnClickListener(this);
            this.colorViews.put(i, imageView);
        }
    }

    @Override
    public final void onClick(View view) {
        int childCount = 0;
        int i = -1;
        // Finds the key of the clicked view. i stays -1 if the view is not one of the six
        // swatches.
        while (true) {
            if (childCount >= 6) {
                break;
            } else if (this.colorViews.get(childCount) == view) {
                i = childCount;
                break;
            } else {
                childCount++;
            }
        }
        // Clicks are ignored when the view is not a swatch or the palette is disabled.
        if (i != -1 && isEnabled()) {
            // The last slot opens the custom color picker
            if (i == 5) {
                this.popupHelper.show(getContext(), this.selectedColor);
            } else {
                selectColor(this.colorIndices.get(i), false);
            }
        }
    }

    /**
     * i is a color value, not an index. getColor is called with a null theme.
     */
    @Override
    public void setColors(int i) {
        this.colorIndices = new SparseIntArray();
        Resources resources = getResources();
        String packageName = getContext().getPackageName();
        int defaultIndex = 0;
        for (int i2 = 0; i2 < 5; i2++) {
            int color = resources.getColor(resources.getIdentifier("background_dim_color_" + (i2 + 1), "color", packageName), null);
            this.colorIndices.put(i2, color);
            // A later match overwrites an earlier one. defaultIndex stays 0 when nothing matches
            // and is only logged.
            if (color == i) {
                defaultIndex = i2;
            }
        }
        Log.i("BackgroundDimPalette", "setDimColors defaultIndex : " + defaultIndex);
    }
}
