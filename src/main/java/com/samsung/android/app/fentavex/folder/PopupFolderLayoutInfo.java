/*
 * Supplies the launcher's folder plugin with the sizes, margins and background of a popup-style
 * folder, taken from the anchor icon's profile and from settings read through a content provider.
 * The launcher calls onCreate with the plugin and folder contexts, then setup, which reports
 * through its callback whether the feature is on. updateLayoutMargin computes the container,
 * content and indicator sizes and places the container around the anchor icon, and
 * updateLayoutInfo derives the title, header and padding sizes from those. The two read each
 * other's earlier results: titleHeight is 0 until updateLayoutInfo has run once. The setup*Layout
 * methods copy the public fields into view layout params, and each settings getter queries the
 * provider afresh on every call.
 */
package com.samsung.android.app.fentavex.folder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.sec.android.app.launcher.plugins.annotations.Requires;
import com.sec.android.app.launcher.plugins.folder.FolderLayoutInfo;

import java.util.function.Consumer;

import app.fentavex.ui.DeviceUtil;
import app.fentavex.ui.SettingsChangeObserver;

@Requires(target = FolderLayoutInfo.class, version = 3)
public class PopupFolderLayoutInfo implements FolderLayoutInfo {
    public Context context;
    public Handler mainHandler;
    // Resource id of the launcher's taskbar view, 0 if it has none
    public int taskbarViewId;
    public ProfileInfo profileInfo;
    public Consumer enabledCallback;

    public int pinLeftSize;
    public int pinRightSize;

    public int containerWidth;
    public int containerHeight;

    public int titleHeight;
    public int titleStartMargin;
    public int titleTopMargin;
    public int titleWidth;
    public int titleFontSize;

    public int indicatorHeight;
    public int indicatorTopMargin;

    public int headerHeight;
    public int headerWidth;

    public int contentHeight;
    public int contentTopMargin;
    public int contentTopBottomPadding;
    public int contentSidePadding;
    public int contentWidth;
    public int contentBgHeight;
    public int contentBgTopMargin;

    public int containerTopMargin;
    public int containerLeftMargin;

    /**
     * Registered in onCreate and unregistered in onDestroy; its Handler is bound to the looper of
     * the thread that constructs this object.
     */
    public final SettingsChangeObserver settingsObserver = new SettingsChangeObserver(
            this, new Handler(), 1);

    /**
     * True only when the provider reports both setting_enabled and the popup folder preference and
     * the device is not a tablet. Returns false before onCreate sets a context, and when the
     * provider returns no bundle; a key missing from the bundle reads as false.
     */
    public final boolean isPluginEnabled() {
        if(context == null) return false;

        Bundle extras = context.getContentResolver().call(FentavexProvider.settingUri,
                "get_preference_value", "pref_key_popup_folder", null);
        if (extras == null) return false;

        boolean settingEnabled = extras.getBoolean("setting_enabled");
        boolean folderEnabled = extras.getBoolean("pref_key_popup_folder");
        boolean notTablet = !DeviceUtil.isTablet(context);
        boolean pluginEnabled = settingEnabled && folderEnabled && notTablet;
        // Logs the result with its three inputs, so a disabled result shows which condition
        // failed.
        Log.e("PopupFolderLayoutInfo", "pluginEnabled[" + pluginEnabled + "] in [" +
                settingEnabled + "," + folderEnabled + "," + notTablet + "]");
        return pluginEnabled;
    }

    @Override
    public final void setupContentBgLayout(View view) {
        // Hidden to match supportContentBg returning false.
        view.setVisibility(View.GONE);
    }

    @Override
    public final void setupContentLayout(View view) {
        // Assumes the launcher gave the view MarginLayoutParams, otherwise the cast throws. The
        // params are changed in place, so the new values apply on the next layout pass.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        lp.topMargin = getContentTopMargin();
        lp.width = getContentWidth();
        lp.height = getContentHeight();
        // Start and end both take contentSidePadding, so the layout mirrors the same way in
        // right-to-left locales.
        view.setPaddingRelative(contentSidePadding, contentTopBottomPadding, contentSidePadding, contentTopBottomPadding);
    }

    @Override
    public final void setupHeaderLayout(View view) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        lp.width = headerWidth;
        lp.height = headerHeight;
        // Always 0, so the header sits at the top of the folder.
        lp.topMargin = getHeaderMarginTop();
    }

    @Override
    public final void setupIndicatorLayout(View view) {
        ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        flp.height = indicatorHeight;
        // Spans the full container width. Its top margin, contentHeight + titleHeight from
        // updateLayoutInfo, places it right under the content.
        flp.width = containerWidth;
        flp.topMargin = indicatorTopMargin;
    }

    @Override
    public final void setupTitleLayout(View view) {
        ViewGroup.MarginLayoutParams flp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        flp.height = titleHeight;
        flp.width = titleWidth;
        flp.topMargin = titleTopMargin;
        // Uses the start margin, not leftMargin, so the title offset follows the layout direction.
        flp.setMarginStart(titleStartMargin);
    }
    @Override
    public final void onCreate(Context pluginContext, Context folderContext) {
        mainHandler = new Handler(pluginContext.getMainLooper());
        // getIdentifier returns 0 when the package has no such id, and updateLayoutMargin then
        // skips taskbar detection.
        taskbarViewId = pluginContext.getResources().getIdentifier("taskbar_view", "id", pluginContext.getPackageName());
        // The folder context is kept, not the plugin context. The content resolver calls and this
        // package's R.drawable, R.fraction and R.dimen lookups all go through it.
        context = folderContext;

        // Also observes URIs under settingUri. onDestroy unregisters this same instance, so each
        // onCreate must be paired with one onDestroy.
        context.getContentResolver().registerContentObserver(FentavexProvider.settingUri,
                true, settingsObserver);
    }

    @Override
    public final void onDestroy() {
        // Must run before context is cleared, because the resolver comes from it.
        context.getContentResolver().unregisterContentObserver(settingsObserver);
        profileInfo = null;
        enabledCallback = null;
        context = null;
        mainHandler = null;
    }

    @Override
    public final void updatePinEdgeSize(boolean isTopDrawerEnabled, int width) {
        // With the top drawer enabled, the pinned edge is on the left; otherwise it is on the
        // right. For example, width 40 with the drawer off gives pinRightSize 40, and
        // updateLayoutMargin shrinks the usable width by 40.
        if (isTopDrawerEnabled) {
            pinLeftSize = width;
            pinRightSize = 0;
        } else {
            pinLeftSize = 0;
            pinRightSize = width;
        }
    }

    @Override
    public final void setup(Consumer isEnabled, ProfileInfo profileInfo) {
        this.profileInfo = profileInfo;
        this.enabledCallback = isEnabled;
        // Reports the current state at once, so onCreate must already have set context; otherwise
        // the report is false.
        this.enabledCallback.accept(isPluginEnabled());
    }

    @Override
    public final int getContainerHeight() {
        return containerHeight;
    }

    @Override
    public final int getContainerLeftMargin() {
        return containerLeftMargin;
    }

    @Override
    public final int getContainerTopMargin() {
        return containerTopMargin;
    }

    @Override
    public final int getContainerWidth() {
        return containerWidth;
    }

    @Override
    public final int getContentBgHeight() {
        return contentBgHeight;
    }

    @Override
    public final int getContentBgTopMargin() {
        return contentBgTopMargin;
    }

    @Override
    public final int getContentHeight() {
        return contentHeight;
    }

    @Override
    public final int getContentSidePadding() {
        return contentSidePadding;
    }

    @Override
    public final int getContentTopBottomPadding() {
        return contentTopBottomPadding;
    }

    @Override
    public final int getContentTopMargin() {
        return contentTopMargin;
    }

    @Override
    public final int getContentWidth() {
        return contentWidth;
    }

    @Override
    public final int getCornerRadius() {
        Bundle extras = context.getContentResolver().call(FentavexProvider.settingUri,
                "get_preference_value", "popup_folder_setting", null);
        // Falls back to 90 when there is no bundle or the key is missing, the same default
        // updateBackground uses.
        if (extras == null) return 90;
        return extras.getInt("popup_folder_corner_radius", 90);
    }

    @Override
    public final boolean isDarkTheme() {
        Bundle extras = context.getContentResolver().call(FentavexProvider.settingUri,
                "get_preference_value", "popup_folder_dark_skin", null);
        if (extras == null) return false;
        return extras.getBoolean("popup_folder_dark_skin");
    }

    @Override
    public final int getHeaderHeight() {
        return headerHeight;
    }

    @Override
    public final int getHeaderMarginTop() {
        // The header is never offset.
        return 0;
    }

    @Override
    public final int getHeaderWidth() {
        return headerWidth;
    }

    @Override
    public final int getHeight() {
        return containerHeight;
    }

    @Override
    public final int getIndicatorHeight() {
        return indicatorHeight;
    }

    @Override
    public final int getIndicatorTopMargin() {
        return indicatorTopMargin;
    }

    @Override
    public final int getWidth() {
        return containerWidth;
    }

    /**
     * Preview, palette, color-button, cell-gap, option-bar and title-suggestion metrics all return
     * 0, and the matching support* methods return false.
     */
    @Override
    public final int getPreviewStartMargin() {
        return 0;
    }

    @Override
    public final int getPreviewTopMargin() {
        return 0;
    }

    @Override
    public final int getPreviewSize() {
        return 0;
    }

    @Override
    public final int getTitleHeight() {
        return titleHeight;
    }

    @Override
    public final int getTitleStartMargin() {
        return titleStartMargin;
    }

    @Override
    public final int getTitleTopMargin() {
        return titleTopMargin;
    }

    @Override
    public final int getTitleWidth() {
        return titleWidth;
    }

    @Override
    public final int getTitleFontSize() {
        return titleFontSize;
    }

    @Override
    public final int getReducedTitleFontSize() {
        // same size as the regular title
        return titleFontSize;
    }

    @Override
    public final int getPaletteSize() {
        return 0;
    }

    @Override
    public final int getPaletteCancelBtnSize() {
        return 0;
    }

    @Override
    public final int getPaletteEndMargin() {
        return 0;
    }

    @Override
    public final int getColorBtnSize() {
        return 0;
    }

    @Override
    public final int getColorBtnGap() {
        return 0;
    }

    @Override
    public final int getColorBtnEndMargin() {
        return 0;
    }

    @Override
    public final int getAddBtnEndMargin() {
        return 0;
    }

    @Override
    public final int getCellGapX() {
        return 0;
    }

    @Override
    public final int getCellGapY() {
        return 0;
    }

    @Override
    public final int getGridX(Context context) {
        // Fixed 3x3 grid. The context argument is ignored, which is why updateLayoutMargin can
        // pass null.
        return 3;
    }

    @Override
    public final int getGridY(Context context) {
        return 3;
    }

    @Override
    public final float getOverScrollWidthFactor() {
        return 0.3f;
    }

    @Override
    public final boolean supportBackgroundBlur() {
        return false;
    }

    @Override
    public final boolean supportContentBg() {
        return false;
    }

    @Override
    public final boolean supportOptionBar() {
        return false;
    }

    @Override
    public final int getOptionBarHeight() {
        return 0;
    }

    @Override
    public final int getOptionBarStartMargin() {
        return 0;
    }

    @Override
    public final int getOptionBarTopMargin() {
        return 0;
    }

    @Override
    public final int getOptionBarWidth() {
        return 0;
    }

    @Override
    public final int getStyle() {
        return 1;
    }

    @Override
    public final boolean hideBackgroundStateView() {
        return false;
    }

    @Override
    public final int getTitleSuggestionHeight() {
        return 0;
    }

    @Override
    public final int getTitleSuggestionSidePadding() {
        return 0;
    }

    @Override
    public final int getTitleSuggestionTopMargin() {
        return 0;
    }

    @Override
    public final void updateBackground(View folder, int transparency) {
        // Alpha comes from the popup_folder_transparency setting, not from the transparency
        // argument.
        LayerDrawable d = (LayerDrawable) context.getDrawable(R.drawable.folder_bg);
        if (d == null) return;

        // Assumes the folder_background layer is a GradientDrawable.
        GradientDrawable background = (GradientDrawable) d.findDrawableByLayerId(R.id.folder_background);
        int color = Color.BLACK;
        int alpha = 217; // about 85% of 255
        // Used when the provider returns no bundle. Each key missing from a returned bundle falls
        // back on its own to the same value.
        int cornerRadius = 90;

        Bundle extras = context.getContentResolver().call(FentavexProvider.settingUri,
                "get_preference_value", "popup_folder_setting", null);
        if (extras != null) {
            alpha = extras.getInt("popup_folder_transparency", 217);
            color = extras.getInt("popup_folder_color", Color.BLACK);
            cornerRadius = extras.getInt("popup_folder_corner_radius", 90);
        }
        background.setColor(color);
        // GradientDrawable scales the color's own alpha by this value, so a color that is already
        // translucent ends up more transparent.
        background.setAlpha(alpha);
        background.setCornerRadius(cornerRadius);

        folder.setBackground(d);
    }

    @Override
    public final void updateLayoutInfo(Context expandedContext) {
        // Each size is a resource fraction of a base from updateLayoutMargin, computed as
        // getFraction(id, base, 1). For example, a 10% title ratio with containerHeight 1000 gives
        // titleHeight 100, then contentTopMargin int(1.2 * 100) = 120. titleHeight must be set
        // first because the font size and top margin scale from it. expandedContext is not read;
        // the stored context is used.
        Resources res = context.getResources();
        titleHeight = (int) res.getFraction(R.fraction.folder_title_height_ratio, containerHeight, 1);
        titleFontSize = (int) res.getFraction(R.fraction.folder_title_font_size_ratio, titleHeight, 1);
        titleTopMargin = (int) res.getFraction(R.fraction.folder_title_top_margin_ratio, titleHeight, 1);

        // The content starts 1.2 title heights down. The header and the content background take
        // that same offset, so the header covers the title and the gap.
        contentTopMargin = (int) (1.2f * titleHeight);
        contentBgTopMargin = contentTopMargin;
        headerHeight = contentTopMargin;
        // Uses the contentHeight left by the last updateLayoutMargin, placing the indicator right
        // after the title and content.
        indicatorTopMargin = contentHeight + titleHeight;

        contentBgHeight = contentHeight;
        contentTopBottomPadding = (int) res.getFraction(R.fraction.folder_content_top_bottom_padding_ratio, containerHeight, 1);
        titleWidth = (int) res.getFraction(R.fraction.folder_title_width_ratio, containerWidth, 1);
        titleStartMargin = (int) res.getFraction(R.fraction.folder_title_start_margin_ratio, containerWidth, 1);
        contentSidePadding = (int) res.getFraction(R.fraction.folder_content_side_padding_ratio, containerWidth, 1);
        contentWidth = (int) res.getFraction(R.fraction.folder_content_width_ratio, containerWidth, 1);
        headerWidth = (int) res.getFraction(R.fraction.folder_header_width, containerWidth, 1);
    }

    @Override
    public final void updateLayoutMargin(ViewGroup dragLayer, View anchorView, int iconTranslation,
                                   float[] anchorXY, int topInset, boolean darkTheme) {

        // Sizes are recomputed only after setup has supplied profileInfo; otherwise the previous
        // values, or 0, are used for positioning.
        if (profileInfo != null) {
            int anchorWidthOrHeight;

            if (profileInfo.isHorizontalIcon()) {
                int height = profileInfo.getIconSize(darkTheme);
                // For horizontal icons the width is 3 icons times 2.5, which leaves room for a
                // label beside each icon.
                anchorWidthOrHeight = (int) (getGridX(null) * height * 2.5f);
            } else {
                anchorWidthOrHeight = profileInfo.getIconSize(darkTheme) * getGridX(null);
            }

            // Vertical example: iconSize 100 gives 3 * 100 = 300, so containerWidth is int(300 *
            // 1.53f) = 459.
            containerWidth = (int) (anchorWidthOrHeight * (profileInfo.isHorizontalIcon() ? 1.3f : 1.53f));

            int anchorHeightOrWidth;

            if (profileInfo.isHorizontalIcon()) {
                anchorHeightOrWidth = profileInfo.getIconSize(darkTheme);
            } else {
                float textSize = profileInfo.getTextSize(darkTheme);
                Paint textPaint = new Paint();
                textPaint.setTextSize(textSize);
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                // bottom minus top spans the full glyph extent, rounded up to whole pixels.
                int textHeight = (int) Math.ceil(fm.bottom - fm.top);
                anchorHeightOrWidth = profileInfo.getIconSize(darkTheme) + profileInfo.getDrawablePadding(darkTheme) + textHeight;
            }

            // Vertical example: icon 100, padding 10 and text 40 give 150, so contentHeight is
            // int(150 * 3 * 1.2f) = 540.
            contentHeight = (int) (anchorHeightOrWidth * getGridY(null) * (profileInfo.isHorizontalIcon() ? 1.3f : 1.2f));

            // titleHeight here is the value left by the previous updateLayoutInfo.
            indicatorHeight = (int) context.getResources().getFraction(R.fraction.folder_indicator_tray_height_ratio, contentHeight + titleHeight, 1);

            containerHeight = contentHeight + titleHeight + (int) (indicatorHeight * 1.4f);
        }

        // Centres the container on the anchor's horizontal middle and its padded top. For example,
        // x 200, width 180 and translation 0 give left 290, so a 459-wide container gets left
        // margin 290 - 229 = 61. Likewise, y 1000 with padding 20 gives top 1020, so an 800-high
        // container gets top margin 620.
        int top = (int) anchorXY[1] + anchorView.getPaddingTop();
        int left = (int) anchorXY[0] + (anchorView.getWidth() - iconTranslation) / 2;

        int popupContainerWidth = containerWidth;
        int popupContainerHeight = containerHeight;
        containerTopMargin = top - (popupContainerHeight - iconTranslation) / 2;
        containerLeftMargin = left - (popupContainerWidth - iconTranslation) / 2;

        // Check whether the anchor icon sits inside the taskbar view
        boolean isTaskBarState = false;
        if (taskbarViewId != 0) {
            // Walks anchor to parent to grandparent and compares the grandparent's id with the
            // taskbar id.
            if (anchorView.getParent() instanceof View) {
                View hotSeat = (View) anchorView.getParent();
                if (hotSeat.getParent() instanceof View) {
                    View taskBar = (View) hotSeat.getParent();
                    isTaskBarState = taskbarViewId == taskBar.getId();
                }
            }
        }

        // In the taskbar, the bottom limit is raised by the height of the anchor's parent.
        // Otherwise it starts at 0 and is replaced below.
        int gestureHeight = !isTaskBarState ? 0 : ((View)anchorView.getParent()).getMeasuredHeight();

        int containerBottom = containerTopMargin + containerHeight;
        // Serves both as the bottom gap and as the minimum side margin.
        int bottomExtraMargin = context.getResources().getDimensionPixelSize(R.dimen.folder_container_extra_margin);

        boolean horizontalIcon = profileInfo != null && profileInfo.isHorizontalIcon();
        int systemUiHeight;
        int bottomInset;

        // Navigation bar width when icons are horizontal, its height otherwise
        Resources res = context.getResources();
        String inset = horizontalIcon ? "navigation_bar_width" : "navigation_bar_height";
        int resId = res.getIdentifier(inset, "dimen", "android");
        // 0 when the system dimension is not defined.
        systemUiHeight = resId > 0 ? res.getDimensionPixelSize(resId) : 0;

        if (gestureHeight <= 0) {
            // Horizontal icons keep only the extra margin; otherwise the larger of the extra
            // margin and the navigation bar height is used.
            gestureHeight = horizontalIcon ? bottomExtraMargin : Math.max(bottomExtraMargin, systemUiHeight);
        }
        bottomInset = dragLayer.getHeight() - gestureHeight;

        // Keep the container below the status bar and above the bottom inset
        res = context.getResources();
        resId = res.getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = resId > 0 ? res.getDimensionPixelSize(resId) : 0;
        // The top clamp takes priority. A container too tall for the space stays under the status
        // bar and may pass the bottom inset. Bottom example: top 620 and height 800 give bottom
        // 1420; with bottomInset 1300 the top margin becomes 500.
        if (containerTopMargin < topInset + statusBarHeight) {
            containerTopMargin = topInset + statusBarHeight;
        } else if (containerBottom > bottomInset) {
            containerTopMargin -= containerBottom - bottomInset;
        }

        // Measured from the left margin before the horizontal clamp.
        int containerRight = containerLeftMargin + containerWidth;

        int widthOrHeight = dragLayer.getWidth() - pinRightSize;
        // The usable width excludes the right pinned edge. By default the right limit also keeps
        // the extra margin; horizontal icons subtract the navigation bar width instead.
        int rightInset = widthOrHeight - bottomExtraMargin;

        if (horizontalIcon) {
            res = context.getResources();
            // Always resolves to navigation_bar_width inside this branch.
            inset = !horizontalIcon ? "navigation_bar_height" : "navigation_bar_width";
            resId = res.getIdentifier(inset, "dimen", "android");
            rightInset = widthOrHeight - (resId > 0 ? res.getDimensionPixelSize(resId) : 0);
        }
        // Keep the container between the left pinned edge and the right inset
        if (containerLeftMargin < bottomExtraMargin + pinLeftSize)  {
            containerLeftMargin = bottomExtraMargin + pinLeftSize;

            if (horizontalIcon) {
                // Here systemUiHeight holds the navigation bar width.
                containerLeftMargin += systemUiHeight; // start margin
            }

        } else if (containerRight > rightInset) {
            // Shifts left by the overflow. For example, left 700 and width 459 give right 1159;
            // with layer width 1080, no pinned edge and margin 30, rightInset is 1050, so the left
            // margin becomes 700 - 109 = 591.
            containerLeftMargin -= containerRight - rightInset;
        }
    }
}
