/*
 * Wraps the background dim colour picker layout. It holds six numbered ImageViews, a label
 * TextView and a BackgroundDimPalette view, all under a LinearLayout root. Construction goes
 * through bind, reached directly or via either inflate overload. bind checks each id in a fixed
 * sequence and throws a NullPointerException naming the first one absent. The instance then
 * exposes the views as public final fields.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.v2.ui.apps.BackgroundDimPalette;

public final class BackgroundDimColorPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six numbered colour views are separate fields, not an array. Code that visits them by
   * index has to name all six, and their numbering matches the lookup order in bind.
   */
  @NonNull
  public final ImageView backgroundDimColor1;

  @NonNull
  public final ImageView backgroundDimColor2;

  @NonNull
  public final ImageView backgroundDimColor3;

  @NonNull
  public final ImageView backgroundDimColor4;

  @NonNull
  public final ImageView backgroundDimColor5;

  @NonNull
  public final ImageView backgroundDimColor6;

  @NonNull
  public final TextView colorPickerLabel;

  /**
   * Declared with the custom BackgroundDimPalette type. The view registered under dim_palette must
   * be that class or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final BackgroundDimPalette dimPalette;

  /**
   * Private; only bind calls this, after every view has been found, so no field is ever null.
   */
  private BackgroundDimColorPickerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backgroundDimColor1, @NonNull ImageView backgroundDimColor2,
      @NonNull ImageView backgroundDimColor3, @NonNull ImageView backgroundDimColor4,
      @NonNull ImageView backgroundDimColor5, @NonNull ImageView backgroundDimColor6,
      @NonNull TextView colorPickerLabel, @NonNull BackgroundDimPalette dimPalette) {
    this.rootView = rootView;
    this.backgroundDimColor1 = backgroundDimColor1;
    this.backgroundDimColor2 = backgroundDimColor2;
    this.backgroundDimColor3 = backgroundDimColor3;
    this.backgroundDimColor4 = backgroundDimColor4;
    this.backgroundDimColor5 = backgroundDimColor5;
    this.backgroundDimColor6 = backgroundDimColor6;
    this.colorPickerLabel = colorPickerLabel;
    this.dimPalette = dimPalette;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundDimColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackgroundDimColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater size the root from its layout params, while attach
    // stays false so bind receives the layout's root.
    View root = inflater.inflate(R.layout.background_dim_color_picker, parent, false);
    // When this is true, parent must be non-null because addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundDimColorPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Colours 1 through 6 are checked before the label and the palette. If colours 3 and 5 were
      // both missing, the first break happens at colour 3, and id names background_dim_color_3.
      id = R.id.background_dim_color_1;
      ImageView backgroundDimColor1 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimColor1 == null) {
        break missingId;
      }

      id = R.id.background_dim_color_2;
      ImageView backgroundDimColor2 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimColor2 == null) {
        break missingId;
      }

      id = R.id.background_dim_color_3;
      ImageView backgroundDimColor3 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimColor3 == null) {
        break missingId;
      }

      id = R.id.background_dim_color_4;
      ImageView backgroundDimColor4 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimColor4 == null) {
        break missingId;
      }

      id = R.id.background_dim_color_5;
      ImageView backgroundDimColor5 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimColor5 == null) {
        break missingId;
      }

      id = R.id.background_dim_color_6;
      ImageView backgroundDimColor6 = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimColor6 == null) {
        break missingId;
      }

      id = R.id.color_picker_label;
      TextView colorPickerLabel = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerLabel == null) {
        break missingId;
      }

      // Checked last, so a missing palette is reported only when all six colours and the label
      // were found.
      id = R.id.dim_palette;
      BackgroundDimPalette dimPalette = ViewBindings.findChildViewById(rootView, id);
      if (dimPalette == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; a different root type in the layout fails here with
      // ClassCastException.
      return new BackgroundDimColorPickerBinding((LinearLayout) rootView, backgroundDimColor1,
          backgroundDimColor2, backgroundDimColor3, backgroundDimColor4, backgroundDimColor5,
          backgroundDimColor6, colorPickerLabel, dimPalette);
    }
    // Converts the id left by the failing lookup into its package:type/entry resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
