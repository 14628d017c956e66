/*
 * Abstract row of color buttons that marks the selected color with a check image and spreads the
 * buttons across the measured width. init must run before the row is used. It stores the update
 * callback and creates a CustomColorPicker that reports back through onColorChanged. It then lets
 * the subclass fill mColorViews and set its colors, and checks the button for the starting color.
 * On each later change, onColorChanged records the color, moves the check mark and forwards the
 * color and flag to the callback.
 */
package com.samsung.android.app.fentavex.common;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.samsung.android.app.fentavex.R;

import java.util.function.BiConsumer;

public abstract class Palette extends LinearLayout implements View.OnClickListener {
    private static final String TAG = "Palette";
    /**
     * Used as the number of spacing gaps. Buttons are read at keys 0 through NUM_COLOR, and the
     * button at key NUM_COLOR gets the black check image instead of the white one.
     */
    static final int NUM_COLOR = 5;

    protected int mCurrentColor;
    protected BiConsumer<Integer, Boolean> mUpdateConsumer;

    protected SparseIntArray mColors;
    protected SparseArray<ImageView> mColorViews;
    protected CustomColorPicker mCustomColorPicker;

    public Palette(Context context) {
        super(context);
    }

    public Palette(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Palette(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(int color, boolean isSwipeColor, BiConsumer<Integer, Boolean> updatePopup) {
        mUpdateConsumer = updatePopup;
        mCustomColorPicker = new CustomColorPicker(getContext(),  this::onColorChanged);
        mCurrentColor = color;
        setColorViews();
        setColors(color);
        changeCheckedImageView(getIndexByColor(color, isSwipeColor));
    }

    public abstract void setColors(int color);

    public abstract void onClick(View v);

    protected abstract void setColorViews();

    /**
     * mColorViews is read by key, so the buttons must sit at keys 0 to size minus 1. A checkIdx
     * with no matching key leaves every button unchecked.
     */
    void changeCheckedImageView(int checkIdx) {
        for (int i = 0; i < mColorViews.size(); i++) {
            ImageView colorbtn = mColorViews.get(i);
            if (colorbtn == null) {
                Log.e(TAG, "Color view is null in " + i);
                continue;
            }
            if(i == checkIdx) {
                colorbtn.setImageDrawable(checkIdx == NUM_COLOR ?
                        getResources().getDrawable(R.drawable.check_black, null) :
                        getResources().getDrawable(R.drawable.check_white, null));
            } else {
                colorbtn.setImageDrawable(null);
            }
        }
    }

    /**
     * Spreads the color buttons over the measured width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        updateColorButtonLayout(size);
    }

    void updateColorButtonLayout(int panelWidth) {
        Resources res = getResources();
        int colorBtnSize = res.getDimensionPixelSize(R.dimen.popup_folder_color_button_size);
        // Example with a 40 px button on a 300 px panel: realSize is 201 and remain is 99. The
        // margin is (99 - 40) / 5 = 11, so the buttons at keys 1 to 5 each get an 11 px start
        // margin. The extra button width subtracted accounts for the button at key 0, which keeps
        // its own margin. A panel no wider than realSize leaves the margins unchanged, and a
        // remain smaller than one button gives a negative margin.
        int realSize = colorBtnSize * NUM_COLOR + 1;
        if (panelWidth > realSize) {
            int remain = panelWidth - realSize;
            int margin = (remain - colorBtnSize) / NUM_COLOR;

            for (int i = 1; i < NUM_COLOR + 1; i++) {
                ImageView colorBtn = mColorViews.get(i);
                if (colorBtn == null) {
                    Log.e(TAG, "Color view is null in " + i);
                    continue;
                }
                LinearLayout.LayoutParams layoutParams =
                        (LayoutParams) colorBtn.getLayoutParams();
                if(layoutParams != null) {
                    layoutParams.setMarginStart(margin);
                    colorBtn.setLayoutParams(layoutParams);
                }
            }
        }
    }

    /**
     * isChanged is passed on as the swipe flag of getIndexByColor. mUpdateConsumer is set only by
     * init, so init must have run first.
     */
    protected void onColorChanged(int color, boolean isChanged) {
        mCurrentColor = color;
        changeCheckedImageView(getIndexByColor(color, isChanged));
        mUpdateConsumer.accept(mCurrentColor, isChanged);
    }

    protected abstract int getIndexByColor(int color, boolean isSwipeColor);
}
