/*
 * A preview of the popup folder's appearance. applyStyle repaints a folder_preview_bg layer list
 * with the given radius, alpha and color, and switches the title text color only when the dark
 * flag changes. onFinishInflate must run first, to bind titleView and reset darkTheme to false.
 */
package com.samsung.android.app.fentavex.folder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.samsung.android.app.fentavex.R;

public class PopupFolderPreview extends FrameLayout {

    public TextView titleView;
    public boolean darkTheme;

    public PopupFolderPreview(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public final void applyStyle(int cornerRadius, int alpha, int color, boolean darkMode) {
        // Since darkTheme starts false, a first call with darkMode false keeps the title color set
        // by the layout.
        if (darkTheme != darkMode) {
            darkTheme = darkMode;
            int colorId = darkTheme ? R.color.black_font_color : R.color.popup_preview_title_hint_white;
            int textColor = getResources().getColor(colorId, null);
            titleView.setTextColor(textColor);
        }
        Context context = getContext();
        LayerDrawable d = (LayerDrawable) context.getDrawable(R.drawable.folder_preview_bg);
        if (d == null) return;

        GradientDrawable background = (GradientDrawable) d.findDrawableByLayerId(R.id.folder_preview_background);
        background.setAlpha(alpha);
        background.setColor(color);
        background.setCornerRadius(cornerRadius);
        setBackground(d);
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.preview_title);
        darkTheme = false;
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
