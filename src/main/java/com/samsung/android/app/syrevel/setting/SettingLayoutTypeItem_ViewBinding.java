/*
 * Fills the four view fields of a SettingLayoutTypeItem by id from the given source view. The
 * ButterKnife helper fails when a required view is missing or has the wrong type. Its unbind does
 * nothing, so the fields keep their views after unbinding.
 */
package com.samsung.android.app.syrevel.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.samsung.android.app.fentavex.R;

public final class SettingLayoutTypeItem_ViewBinding
        implements Unbinder
{
    public SettingLayoutTypeItem_ViewBinding(SettingLayoutTypeItem target, View source) {
        target.wrapperView = Utils.findRequiredView(source, R.id.setting_item_layout_type_wrapper_v, "field 'wrapperView'");
        target.titleView = Utils.findRequiredViewAsType(source, R.id.setting_item_layout_type_title_v, "field 'titleView'", TextView.class);
        target.subTitleView = Utils.findRequiredViewAsType(source, R.id.setting_item_layout_type_sub_title_v, "field 'subTitleView'", RadioGroup.class);
        target.previewImageView = Utils.findRequiredViewAsType(source, R.id.setting_item_layout_type_layout_type_image_v, "field 'previewImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
