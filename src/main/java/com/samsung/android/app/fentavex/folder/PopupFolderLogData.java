/*
 * Keeps a snapshot of four popup folder appearance settings and, given a second set, sends one
 * analytics setting log for each field that differs.
 */
package com.samsung.android.app.fentavex.folder;

import com.samsung.android.app.fentavex.common.logging.AnalyticsInteractor;

class PopupFolderLogData {
    private final int mColor;
    private final int mCornerRadius;
    private final int mTransparency;
    private final boolean mIsDarkFont;

    PopupFolderLogData(int color, int cornerRadius, int transparency, boolean isDarkFont) {
        mColor = color;
        mCornerRadius = cornerRadius;
        mTransparency = transparency;
        mIsDarkFont = isDarkFont;
    }

    /**
     * A field equal to its argument sends nothing. Color and font color send the snapshot value,
     * while corner and transparency send the argument.
     */
    void sendLogData(int serColor, int serCornerRadius, int serTransparency, boolean serIsDarkFont) {
        AnalyticsInteractor analyticsInteractor = AnalyticsInteractor.getInstance();

        if (mColor != serColor) analyticsInteractor.sendSettingLog("popup_folder_bg_color", mColor);
        if (mCornerRadius != serCornerRadius) analyticsInteractor.sendSettingLog("popup_folder_bg_corner", serCornerRadius);
        if (mTransparency != serTransparency) analyticsInteractor.sendSettingLog("popup_folder_transparency", serTransparency);

        // The flags become 1 or 0 because the log takes an int, so a snapshot of true against
        // false sends 1.
        int darkFont = (mIsDarkFont) ? 1 : 0;
        int setDarkFont = (serIsDarkFont) ? 1 : 0;
        if (darkFont != setDarkFont) analyticsInteractor.sendSettingLog("popup_folder_font_color", darkFont);
    }
}
