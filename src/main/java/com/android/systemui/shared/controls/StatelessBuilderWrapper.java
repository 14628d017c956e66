package com.android.systemui.shared.controls;

import android.graphics.drawable.Icon;
import android.os.SystemProperties;
import android.service.controls.Control;
import android.service.controls.CustomControl;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** @hide
  * Stateless building class for {@link Control}.
  */
public class StatelessBuilderWrapper {

    /** @hide */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LayoutType {}

    /**
     * No range check; setLayoutType forwards any int.
     */
    public static final int LAYOUT_TYPE_NORMAL = 0;
    public static final int LAYOUT_TYPE_SMALL = 1;

    private Control.StatelessBuilder mBuilder;
    private CustomControl.CustomStatelessBuilder mCustomBuilder;
    /**
     * Read once in the constructor; later property changes are not seen by this instance.
     */
    private int mOneUIVersion;

    private static final String ONEUI_VERSION = "ro.build.version.oneui";
    private static final int ONEUI_5_0 = 50000;
    private static final int ONEUI_5_1 = 50100;

    public StatelessBuilderWrapper(Control.StatelessBuilder builder) {
        this.mBuilder = builder;
        // A missing property reads as 0, failing both checks, so mCustomBuilder stays null and
        // overlay icons are skipped.
        this.mOneUIVersion = SystemProperties.getInt(ONEUI_VERSION, 0);
        // mCustomBuilder is fetched only from 50000 upward; below that it is null.
        if (mOneUIVersion >= ONEUI_5_0) {
            mCustomBuilder = builder.getCustomStatelessBuilder();
        }
    }

    /**
     * Set whether the custom icon is drawn without a shadow background.
     */
    public StatelessBuilderWrapper setUseCustomIconWithoutShadowBg(Boolean isUseCustomIcon) {
        mBuilder.setUseCustomIconWithoutShadowBg(isUseCustomIcon);
        return this;
    }

    public StatelessBuilderWrapper setUseCustomIconWithoutPadding(Boolean isUseCustomIcon) {
        mBuilder.setUseCustomIconWithoutPadding(isUseCustomIcon);
        return this;
    }

    /**
     * Set the layout type of the {@link Control}.
     */
    public StatelessBuilderWrapper setLayoutType(@LayoutType int layoutType) {
        mBuilder.setLayoutType(layoutType);
        return this;
    }

    /**
     * Set animation in Control/ Tile with Json string.
     * @param animationKey key which distinguishes each animation.
     * @param animationJson animation Json string.
     * @return this builder
     */
    public StatelessBuilderWrapper setCustomIconAnimationJson(String animationKey,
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
    public StatelessBuilderWrapper setCustomIconAnimationStartAndEndFrame(int startFrame,
                                                                     int endFrame) {
        mBuilder.setCustomIconAnimationStartAndEndFrame(startFrame, endFrame);
        return this;
    }

    /**
     * Set repeat count for the animation of ControlTemplate or Tile.
     * @param repeatCount animation repeat count
     * @return this builder
     */
    public StatelessBuilderWrapper setCustomIconAnimationRepeatCount(int repeatCount) {
        mBuilder.setCustomIconAnimationRepeatCount(repeatCount);
        return this;
    }

    /**
     * Set the overlay custom icon.
     */
    public StatelessBuilderWrapper setOverlayCustomIcon(Icon icon) {
        // A value of 50100 or more also passed the 50000 check in the constructor, so
        // mCustomBuilder is set. Between 50000 and 50099 the icon is dropped without error.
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
