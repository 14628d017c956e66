/*
 * Binds the setting_item_layout_type layout: a SettingLayoutTypeItem root holding an image, a
 * RadioGroup and four radio buttons. inflate inflates the layout, attaches it to parent when asked
 * and passes the root to bind. bind finds each child by id in field order. If any is absent, it
 * throws, naming the first id it could not find. The root serves twice, as rootView and as
 * settingItemLayoutTypeWrapperV, so both fields refer to the same view.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.v2.ui.syrevel.SettingLayoutTypeItem;

public final class SettingItemLayoutTypeBinding implements ViewBinding {
  @NonNull
  private final SettingLayoutTypeItem rootView;

  @NonNull
  public final AppCompatRadioButton grid;

  @NonNull
  public final AppCompatImageView settingItemLayoutTypeLayoutTypeImageV;

  @NonNull
  public final RadioGroup settingItemLayoutTypeSubTitleV;

  /**
   * Same object as rootView. bind sets it by casting the root rather than by a lookup, so it can
   * never cause the missing-view exception.
   */
  @NonNull
  public final SettingLayoutTypeItem settingItemLayoutTypeWrapperV;

  @NonNull
  public final AppCompatRadioButton slimList;

  @NonNull
  public final AppCompatRadioButton tiltStack;

  @NonNull
  public final AppCompatRadioButton verticalList;

  private SettingItemLayoutTypeBinding(@NonNull SettingLayoutTypeItem rootView,
      @NonNull AppCompatRadioButton grid,
      @NonNull AppCompatImageView settingItemLayoutTypeLayoutTypeImageV,
      @NonNull RadioGroup settingItemLayoutTypeSubTitleV,
      @NonNull SettingLayoutTypeItem settingItemLayoutTypeWrapperV,
      @NonNull AppCompatRadioButton slimList, @NonNull AppCompatRadioButton tiltStack,
      @NonNull AppCompatRadioButton verticalList) {
    this.rootView = rootView;
    this.grid = grid;
    this.settingItemLayoutTypeLayoutTypeImageV = settingItemLayoutTypeLayoutTypeImageV;
    this.settingItemLayoutTypeSubTitleV = settingItemLayoutTypeSubTitleV;
    this.settingItemLayoutTypeWrapperV = settingItemLayoutTypeWrapperV;
    this.slimList = slimList;
    this.tiltStack = tiltStack;
    this.verticalList = verticalList;
  }

  @Override
  @NonNull
  public SettingLayoutTypeItem getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingItemLayoutTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingItemLayoutTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only so the layout params fit it. Attaching is done by the addView
    // below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.setting_item_layout_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingItemLayoutTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup leaves the labeled block with id set to the id it searched for, and that id
    // is what gets reported below. With several views missing, only the earliest in this order is
    // named.
    missingId: {
      id = R.id.grid;
      AppCompatRadioButton grid = ViewBindings.findChildViewById(rootView, id);
      if (grid == null) {
        break missingId;
      }

      id = R.id.setting_item_layout_type_layout_type_image_v;
      AppCompatImageView settingItemLayoutTypeLayoutTypeImageV = ViewBindings.findChildViewById(rootView, id);
      if (settingItemLayoutTypeLayoutTypeImageV == null) {
        break missingId;
      }

      id = R.id.setting_item_layout_type_sub_title_v;
      RadioGroup settingItemLayoutTypeSubTitleV = ViewBindings.findChildViewById(rootView, id);
      if (settingItemLayoutTypeSubTitleV == null) {
        break missingId;
      }

      // Taken from the root itself, so id is not updated here and no null check is needed. The
      // cast throws ClassCastException if the root is a different view type.
      SettingLayoutTypeItem settingItemLayoutTypeWrapperV = (SettingLayoutTypeItem) rootView;

      id = R.id.slim_list;
      AppCompatRadioButton slimList = ViewBindings.findChildViewById(rootView, id);
      if (slimList == null) {
        break missingId;
      }

      id = R.id.tilt_stack;
      AppCompatRadioButton tiltStack = ViewBindings.findChildViewById(rootView, id);
      if (tiltStack == null) {
        break missingId;
      }

      id = R.id.vertical_list;
      AppCompatRadioButton verticalList = ViewBindings.findChildViewById(rootView, id);
      if (verticalList == null) {
        break missingId;
      }

      // Reached only when all six child lookups returned views. The wrapper and the root argument
      // are the same object.
      return new SettingItemLayoutTypeBinding((SettingLayoutTypeItem) rootView, grid,
          settingItemLayoutTypeLayoutTypeImageV, settingItemLayoutTypeSubTitleV,
          settingItemLayoutTypeWrapperV, slimList, tiltStack, verticalList);
    }
    // Turns the failed id into its package:id/entry resource name, for example one ending in
    // id/slim_list when that radio button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
