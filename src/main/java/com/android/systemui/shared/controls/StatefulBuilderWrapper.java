package com.android.systemui.shared.controls;

import android.annotation.IntDef;
import android.content.res.ColorStateList;
import android.graphics.drawable.Icon;
import android.os.SystemProperties;
import android.service.controls.Control;
import android.service.controls.CustomControl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** @hide
  * State building class for {@link Control}.
  */
public class StatefulBuilderWrapper {

    /** @hide */
    @IntDef({STATUS_ICON_TYPE_UNKNOWN, STATUS_ICON_TYPE_OFFLINE, STATUS_ICON_TYPE_WARNING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface StatusIconType {}

    /**
     * Keep these contiguous from 0. setStatusIconType accepts only 0 through NUM_STATUS_ICON_TYPE
     * - 1.
     */
    public static final int STATUS_ICON_TYPE_UNKNOWN = 0;
    public static final int STATUS_ICON_TYPE_OFFLINE = 1;
    public static final int STATUS_ICON_TYPE_WARNING = 2;
    /**
     * Must equal the count of STATUS_ICON_TYPE_ values. If a new type is added without raising
     * this, setStatusIconType silently drops it.
     */
    private static final int NUM_STATUS_ICON_TYPE = 3;

    /**
     * Layout types have no range check; setLayoutType forwards any int unchanged.
     */
    public static final int LAYOUT_TYPE_NORMAL = 0;
    public static final int LAYOUT_TYPE_SMALL = 1;

    /** @hide */
    @IntDef({CUSTOM_SOUND_NONE, CUSTOM_SOUND_AUTOMATION_ERROR, CUSTOM_SOUND_AUTOMATION_SUCCESS,
            CUSTOM_SOUND_MEDIA_PAUSE, CUSTOM_SOUND_MEDIA_PLAY_RESUME})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CustomSound {}

    /**
     * Sound constants are not range-checked either; setCustomSound forwards any int.
     */
    public static final int CUSTOM_SOUND_NONE = 0;
    public static final int CUSTOM_SOUND_AUTOMATION_ERROR = 1;
    public static final int CUSTOM_SOUND_AUTOMATION_SUCCESS = 2;
    public static final int CUSTOM_SOUND_MEDIA_PAUSE = 3;
    public static final int CUSTOM_SOUND_MEDIA_PLAY_RESUME = 4;


    /** @hide */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutType {}

    private Control.StatefulBuilder mBuilder;
    private CustomControl.CustomStatefulBuilder mCustomBuilder;
    /**
     * Read once in the constructor. A later change to the system property is not seen by an
     * existing wrapper.
     */
    private int mOneUIVersion;

    private static final String ONEUI_VERSION = "ro.build.version.oneui";
    private static final int ONEUI_5_0 = 50000;
    private static final int ONEUI_5_1 = 50100;

    /**
     * Every setter writes into the given builder and returns this, so calls can be chained before
     * build().
     */
    public StatefulBuilderWrapper(Control.StatefulBuilder builder) {
        this.mBuilder = builder;
        // A missing property reads as 0, which fails both version checks. mCustomBuilder then
        // stays null and overlay icons are ignored.
        this.mOneUIVersion = SystemProperties.getInt(ONEUI_VERSION, 0);
        // mCustomBuilder is fetched only when the value is ONEUI_5_0 (50000) or higher; below that
        // it remains null.
        if (mOneUIVersion >= ONEUI_5_0) {
            mCustomBuilder = builder.getCustomStatefulBuilder();
        }
    }

    /**
     * Set animation in Control/ Tile with Json string.
     * @param animationKey key which distinguishes each animation.
     * @param animationJson animation Json string.
     * @return this builder
     */
    public StatefulBuilderWrapper setCustomIconAnimationJson(String animationKey,
            String animationJson) {
        mBuilder.setCustomIconAnimationJson(animationKey, animationJson);
        return this;
    }

    /**
     * Set the start and the end frames for the ControlTemplate or Tile
     * @param startFrame the first animation frame you want to show.
     * @param endFrame the last animation frame you want to show.
     * @return this builder
     */
    public StatefulBuilderWrapper setCustomIconAnimationStartAndEndFrame(int startFrame,
            int endFrame) {
        mBuilder.setCustomIconAnimationStartAndEndFrame(startFrame, endFrame);
        return this;
    }

    /**
     * Set repeat count for the animation of ControlTemplate or Tile.
     * @param repeatCount animation repeat count
     * @return this builder
     */
    public StatefulBuilderWrapper setCustomIconAnimationRepeatCount(int repeatCount) {
        mBuilder.setCustomIconAnimationRepeatCount(repeatCount);
        return this;
    }

    /**
     * @hide
     * Replace the action icon of the control.
     * @param icon the image to show as action icon.
     */
    public StatefulBuilderWrapper setActionIcon(Icon icon) {
        mBuilder.setActionIcon(icon);
        return this;
    }

    /**
     * Set whether the detail dialog is shown in full screen.
     * @param isFullScreenDialog A boolean represent if will show full screen dialog.
     */
    public StatefulBuilderWrapper setUseFullScreenDetailDialog(Boolean isFullScreenDialog) {
        mBuilder.setUseFullScreenDetailDialog(isFullScreenDialog);
        return this;
    }

    /**
     * Set whether basic actions are allowed while the device is locked.
     * @param allow A boolean determine if it allows basic actions when locked.
     */
    public StatefulBuilderWrapper setAllowBasicActionWhenLocked(Boolean allow) {
        mBuilder.setAllowBasicActionWhenLocked(allow);
        return this;
    }

    /**
     * Set the color of status text.
     */
    public StatefulBuilderWrapper setStatusTextColor(ColorStateList statusTextColor) {
        mBuilder.setStatusTextColor(statusTextColor);
        return this;
    }

    /**
     * Set the {@link StatusIconType} of the {@link CustomControl}.
     * Values outside the known status icon types are ignored.
     *
     * @param iconType Status icon type
     */
    public StatefulBuilderWrapper setStatusIconType(@StatusIconType int iconType) {
        // Out-of-range values return without touching the builder and raise no error. With three
        // types, -1 and 3 are both dropped.
        if (iconType < 0 || iconType >= NUM_STATUS_ICON_TYPE) {
            return this;
        }
        mBuilder.setStatusIconType(iconType);
        return this;
    }

    /**
     * Set whether the custom icon is drawn without a shadow background.
     */
    public StatefulBuilderWrapper setUseCustomIconWithoutShadowBg(Boolean isUseCustomIcon) {
        mBuilder.setUseCustomIconWithoutShadowBg(isUseCustomIcon);
        return this;
    }

    public StatefulBuilderWrapper setUseCustomIconWithoutPadding(Boolean isUseCustomIcon) {
        mBuilder.setUseCustomIconWithoutPadding(isUseCustomIcon);
        return this;
    }

    /**
     * Set the order of {@link Control} which defined by provider.
     */
    public StatefulBuilderWrapper setOrder(int order) {
        mBuilder.setOrder(order);
        return this;
    }

    /**
     * Set status icon directly if not using pre-defined status icon.
     */
    public StatefulBuilderWrapper setCustomStatusIcon(Icon icon) {
        mBuilder.setCustomStatusIcon(icon);
        return this;
    }

    /**
     * Set the layout type of the {@link Control}.
     */
    public StatefulBuilderWrapper setLayoutType(@LayoutType int layoutType) {
        mBuilder.setLayoutType(layoutType);
        return this;
    }

    /**
     * Set the sound of the {@link CustomControl}.
     *
     * @see #CUSTOM_SOUND_NONE
     * @see #CUSTOM_SOUND_AUTOMATION_ERROR
     * @see #CUSTOM_SOUND_AUTOMATION_SUCCESS
     * @see #CUSTOM_SOUND_MEDIA_PAUSE
     * @see #CUSTOM_SOUND_MEDIA_PLAY_RESUME
     */
    public StatefulBuilderWrapper setCustomSound(int customSound) {
        // Unlike setStatusIconType, no bounds check is applied here.
        mBuilder.setCustomSound(customSound);
        return this;
    }

    /**
     * Set the overlay custom icon.
     */
    public StatefulBuilderWrapper setOverlayCustomIcon(Icon icon) {
        // Any value of 50100 or more also passed the 50000 check in the constructor, so
        // mCustomBuilder was fetched. From 50000 to 50099 the icon is silently ignored.
        if (mOneUIVersion >= ONEUI_5_1)
            mCustomBuilder.setOverlayCustomIcon(icon);
        return this;
    }
    /**
     * @return {@link Control} class with data collected from the wrapped builder.
     */
    public Control build() {
        return mBuilder.build();
    }


}
