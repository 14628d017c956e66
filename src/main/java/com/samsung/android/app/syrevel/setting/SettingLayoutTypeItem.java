/*
 * A settings row that lets the user pick the recents layout type from a radio group and shows a
 * matching preview image. ButterKnife injects the views in onFinishInflate. bind then stores the
 * setting key, sets the title, syncs the checked button and the preview through refresh, and
 * attaches a change listener. The stored int serves both as the radio child index and as the index
 * into the preview drawables, so it must stay within both. setEnabled disables the options from
 * the third one on unless the installed launcher reports a high enough four-part version.
 */
package com.samsung.android.app.syrevel.setting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import base.VersionUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import callbacks.IntCallback;

import com.samsung.android.app.fentavex.R;

import app.syrevel.layout.LayoutTypeChangeListener;
import app.syrevel.layout.RoundedOutlineProvider;
import app.syrevel.layout.SettingKey;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

import settings.TaskChangerSettings;

@SuppressLint("NonConstantResourceId")
public final class SettingLayoutTypeItem
        extends LinearLayout
{
    public static final int STABLE = 0;
    @BindView(R.id.setting_item_layout_type_wrapper_v)
    public View wrapperView;
    @BindView(R.id.setting_item_layout_type_title_v)
    public TextView titleView;
    @BindView(R.id.setting_item_layout_type_sub_title_v)
    public RadioGroup subTitleView;
    @BindView(R.id.setting_item_layout_type_layout_type_image_v)
    public ImageView previewImageView;
    /**
     * Held for outside code through getCallback and setCallback; nothing in this class invokes it.
     */
    public IntCallback callback;
    /**
     * Null until bind runs; refresh checks it before reading.
     */
    public SettingKey settingType;
    /**
     * Indexed by the stored layout type, so it needs one drawable per radio option, in the same
     * order as the options.
     */
    public final int[] layoutPreviewIds = {
            R.drawable.layout_type_0_list,
            R.drawable.layout_type_1_grid,
            R.drawable.layout_type_2_stack,
            R.drawable.layout_type_3_vertical_list,
            R.drawable.layout_type_4_slim_list
    };

    public SettingLayoutTypeItem(Context context, AttributeSet set) {
        super(context, set);
        Intrinsics.checkNotNullParameter(context, "context");
        new LinkedHashMap();
    }

    public final void bind(SettingKey settingType) {
        Intrinsics.checkNotNullParameter(settingType, "settingType");
        this.settingType = settingType;

        TextView titleView = getTitleView();
        titleView.setText(R.string.pref_layout_type_title);

        // refresh needs settingType, so it runs after the assignment above. On the first bind the
        // listener is attached only afterwards, so setting the initial check does not fire it.
        refresh();

        RadioGroup subTitleView = getSubTitleView();
        subTitleView.setOnCheckedChangeListener(new LayoutTypeChangeListener(this));
    }

    /**
     * This does nothing until bind has set settingType (never, for a non-owner user). The stored
     * value must also be a valid child index of the radio group.
     */
    public final void refresh() {
        TaskChangerSettings instance = TaskChangerSettings.getInstance(getContext());
        SettingKey settingKey = this.settingType;
        if (settingKey == null) {
            return;
        }
        // For example, a stored 1 checks the second radio child and shows layoutPreviewIds[1].
        int i = instance.getInt(settingKey);

        RadioGroup subTitleView = getSubTitleView();
        ViewGroup subTitleGroup = getSubTitleView();
        TaskChangerSettings instance2 = TaskChangerSettings.getInstance(getContext());
        SettingKey key = this.settingType;
        if (key == null) {
            Intrinsics.throwUninitializedPropertyAccessException("settingType");
            throw null;
        }
        subTitleView.check(subTitleGroup.getChildAt(instance2.getInt(key)).getId());
        getPreviewImageView().setImageResource(layoutPreviewIds[i]);
    }

    public final IntCallback getCallback() {
        return callback;
    }

    public final ImageView getPreviewImageView() {
        // Returns the injected view, or throws if ButterKnife has not bound it yet; the other view
        // getters follow the same pattern.
        ImageView image = previewImageView;
        if (image != null) {
            return image;
        }
        Intrinsics.throwUninitializedPropertyAccessException("previewImageView");
        throw null;
    }

    public final RadioGroup getSubTitleView() {
        RadioGroup radioGroup = subTitleView;
        if (radioGroup != null) {
            return radioGroup;
        }
        Intrinsics.throwUninitializedPropertyAccessException("subTitleView");
        throw null;
    }

    public final TextView getTitleView() {
        TextView textView = titleView;
        if (textView != null) {
            return textView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("titleView");
        throw null;
    }

    public final View getWrapperView() {
        View wrapperView = this.wrapperView;
        if (wrapperView != null) {
            return wrapperView;
        }
        Intrinsics.throwUninitializedPropertyAccessException("wrapperView");
        throw null;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this, this);
        // Clips the preview image to the outline that RoundedOutlineProvider supplies.
        getPreviewImageView().setClipToOutline(true);
        getPreviewImageView().setOutlineProvider(new RoundedOutlineProvider());
    }

    public final void setCallback(IntCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        int count = getSubTitleView().getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getSubTitleView().getChildAt(i);
            // The first two options always pass; later ones start out unsupported and need the
            // version check to succeed.
            boolean supported = true;
            // Layout types from the third one on need launcher version 15.0.3.51 or newer
            if (i >= 2) {
                // The version is looked up again for each option from index 2 on, not once per
                // call.
                String versionName = VersionUtils.getVersionName(getContext(), "com.sec.android.app.launcher");
                Log.w("n", "Version Name is " + versionName);
                supported = false;
                // A version reported as invalid leaves the option disabled, and so does a name
                // that does not split into exactly four dotted parts. A part that is not numeric
                // makes parseInt throw.
                if (!"INVALID_VERSION".equals(versionName)) {
                    String[] parts = versionName.split("\\.");
                    if (parts.length == 4) {
                        int major = Integer.parseInt(parts[0]);
                        int minor = Integer.parseInt(parts[1]);
                        int patch = Integer.parseInt(parts[2]);
                        int revision = Integer.parseInt(parts[3]);
                        Log.w("n", "major:" + major);
                        Log.w("n", "minor:" + minor);
                        Log.w("n", "patch:" + patch);
                        Log.w("n", "revision:" + revision);
                        supported = major > 15 || major >= 15 && (minor > 0 || minor >= 0
                                && (patch > 3 || patch >= 3 && (revision > 51 || revision >= 51)));
                    }
                }
            }
            // Disabling the row disables every option; enabling it re-enables only the supported
            // ones.
            child.setEnabled(supported && enabled);
        }
    }

    public final void setPreviewImageView(ImageView imageView) {
        Intrinsics.checkNotNullParameter(imageView, "<set-?>");
        this.previewImageView = imageView;
    }

    public final void setSubTitleView(RadioGroup radioGroup) {
        Intrinsics.checkNotNullParameter(radioGroup, "<set-?>");
        this.subTitleView = radioGroup;
    }

    public final void setTitleView(TextView textView) {
        Intrinsics.checkNotNullParameter(textView, "<set-?>");
        this.titleView = textView;
    }

    public final void setWrapperView(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.wrapperView = view;
    }
}
