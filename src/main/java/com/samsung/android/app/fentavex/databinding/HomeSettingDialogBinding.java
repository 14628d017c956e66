/*
 * Collects eleven required descendants of an inflated LinearLayout tree into public final fields:
 * switches, layout containers, two Picker views, a title and a divider. An inflate overload
 * creates the tree and always hands it to bind; bind can also be called directly on an existing
 * tree. bind searches the views one by one in alphabetical id order. It either returns a binding
 * with every field set or throws a NullPointerException naming the first id it could not find.
 * Nothing is looked up again after construction, so the fields keep pointing at the views found at
 * bind time.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.v2.ui.common.Picker;

public final class HomeSettingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchCompat finderAccess;

  @NonNull
  public final LinearLayout freeGridLayout;

  @NonNull
  public final SwitchCompat freeGridOnoff;

  @NonNull
  public final Picker homeColumnPicker;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup and no cast can fail
   * for it.
   */
  @NonNull
  public final View homeGridDivider;

  @NonNull
  public final LinearLayout homeGridLayout;

  @NonNull
  public final TextView homeGridTitle;

  @NonNull
  public final SwitchCompat homePageLooping;

  @NonNull
  public final Picker homeRowPicker;

  @NonNull
  public final LinearLayout stickerLayout;

  @NonNull
  public final SwitchCompat stickerOnoff;

  /**
   * Private, so instances come only from bind, which passes the arguments in the same order as the
   * field declarations.
   */
  private HomeSettingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchCompat finderAccess, @NonNull LinearLayout freeGridLayout,
      @NonNull SwitchCompat freeGridOnoff, @NonNull Picker homeColumnPicker,
      @NonNull View homeGridDivider, @NonNull LinearLayout homeGridLayout,
      @NonNull TextView homeGridTitle, @NonNull SwitchCompat homePageLooping,
      @NonNull Picker homeRowPicker, @NonNull LinearLayout stickerLayout,
      @NonNull SwitchCompat stickerOnoff) {
    this.rootView = rootView;
    this.finderAccess = finderAccess;
    this.freeGridLayout = freeGridLayout;
    this.freeGridOnoff = freeGridOnoff;
    this.homeColumnPicker = homeColumnPicker;
    this.homeGridDivider = homeGridDivider;
    this.homeGridLayout = homeGridLayout;
    this.homeGridTitle = homeGridTitle;
    this.homePageLooping = homePageLooping;
    this.homeRowPicker = homeRowPicker;
    this.stickerLayout = stickerLayout;
    this.stickerOnoff = stickerOnoff;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSettingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation; attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.home_setting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSettingDialogBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id, reported if that view is missing.
    int id;
    missingId: {
      id = R.id.finder_access;
      // The lookup order decides which id is reported when several views are missing; only the
      // first missing id reaches the message, and later ones are never searched.
      SwitchCompat finderAccess = ViewBindings.findChildViewById(rootView, id);
      if (finderAccess == null) {
        break missingId;
      }

      id = R.id.free_grid_layout;
      LinearLayout freeGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (freeGridLayout == null) {
        break missingId;
      }

      id = R.id.free_grid_onoff;
      SwitchCompat freeGridOnoff = ViewBindings.findChildViewById(rootView, id);
      if (freeGridOnoff == null) {
        break missingId;
      }

      id = R.id.home_column_picker;
      Picker homeColumnPicker = ViewBindings.findChildViewById(rootView, id);
      if (homeColumnPicker == null) {
        break missingId;
      }

      id = R.id.home_grid_divider;
      // A missing divider is as fatal as a missing control, since every view in this binding is
      // required.
      View homeGridDivider = ViewBindings.findChildViewById(rootView, id);
      if (homeGridDivider == null) {
        break missingId;
      }

      id = R.id.home_grid_layout;
      LinearLayout homeGridLayout = ViewBindings.findChildViewById(rootView, id);
      if (homeGridLayout == null) {
        break missingId;
      }

      id = R.id.home_grid_title;
      TextView homeGridTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeGridTitle == null) {
        break missingId;
      }

      id = R.id.home_page_looping;
      SwitchCompat homePageLooping = ViewBindings.findChildViewById(rootView, id);
      if (homePageLooping == null) {
        break missingId;
      }

      id = R.id.home_row_picker;
      Picker homeRowPicker = ViewBindings.findChildViewById(rootView, id);
      if (homeRowPicker == null) {
        break missingId;
      }

      id = R.id.sticker_layout;
      LinearLayout stickerLayout = ViewBindings.findChildViewById(rootView, id);
      if (stickerLayout == null) {
        break missingId;
      }

      id = R.id.sticker_onoff;
      SwitchCompat stickerOnoff = ViewBindings.findChildViewById(rootView, id);
      if (stickerOnoff == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a LinearLayout throws ClassCastException
      // only after all eleven lookups have succeeded.
      return new HomeSettingDialogBinding((LinearLayout) rootView, finderAccess, freeGridLayout,
          freeGridOnoff, homeColumnPicker, homeGridDivider, homeGridLayout, homeGridTitle,
          homePageLooping, homeRowPicker, stickerLayout, stickerOnoff);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
