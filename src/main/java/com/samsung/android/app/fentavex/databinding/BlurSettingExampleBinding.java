/*
 * Binds the blur_setting_example layout to typed fields: a LinearLayout root holding an image, a
 * description text and a row layout with two text labels. inflate creates the tree and hands it to
 * bind. bind finds the five child views by id, reuses the root as the container field, and either
 * returns a fully populated instance or throws naming the first absent id.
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

public final class BlurSettingExampleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView blur0Text;

  @NonNull
  public final TextView blur100Text;

  @NonNull
  public final LinearLayout blurExampleTextLayout;

  @NonNull
  public final TextView blurSettingDescriptionText;

  @NonNull
  public final ImageView blurSettingExample;

  /**
   * Refers to the same object as rootView, because the layout's container is its own root, so both
   * fields name one view.
   */
  @NonNull
  public final LinearLayout blurSettingExampleContainer;

  private BlurSettingExampleBinding(@NonNull LinearLayout rootView, @NonNull TextView blur0Text,
      @NonNull TextView blur100Text, @NonNull LinearLayout blurExampleTextLayout,
      @NonNull TextView blurSettingDescriptionText, @NonNull ImageView blurSettingExample,
      @NonNull LinearLayout blurSettingExampleContainer) {
    this.rootView = rootView;
    this.blur0Text = blur0Text;
    this.blur100Text = blur100Text;
    this.blurExampleTextLayout = blurExampleTextLayout;
    this.blurSettingDescriptionText = blurSettingDescriptionText;
    this.blurSettingExample = blurSettingExample;
    this.blurSettingExampleContainer = blurSettingExampleContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlurSettingExampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlurSettingExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached, so parent only supplies layout params; it is attached by the
    // addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.blur_setting_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlurSettingExampleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order, so when both text labels are missing only blur_0_text is
    // reported, because the block is left at the first failure.
    missingId: {
      id = R.id.blur_0_text;
      TextView blur0Text = ViewBindings.findChildViewById(rootView, id);
      if (blur0Text == null) {
        break missingId;
      }

      id = R.id.blur_100_text;
      TextView blur100Text = ViewBindings.findChildViewById(rootView, id);
      if (blur100Text == null) {
        break missingId;
      }

      id = R.id.blur_example_text_layout;
      LinearLayout blurExampleTextLayout = ViewBindings.findChildViewById(rootView, id);
      if (blurExampleTextLayout == null) {
        break missingId;
      }

      id = R.id.blur_setting_description_text;
      TextView blurSettingDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (blurSettingDescriptionText == null) {
        break missingId;
      }

      id = R.id.blur_setting_example;
      ImageView blurSettingExample = ViewBindings.findChildViewById(rootView, id);
      if (blurSettingExample == null) {
        break missingId;
      }

      // The container is not looked up or null-checked because it is the root passed in, and
      // findChildViewById searches only beneath the root, so it would not match the root's own id.
      // This cast runs before the constructor call, so a root that is not a LinearLayout throws
      // ClassCastException here.
      LinearLayout blurSettingExampleContainer = (LinearLayout) rootView;

      // The root and container arguments are the same cast view, so the constructor receives one
      // object for both fields.
      return new BlurSettingExampleBinding((LinearLayout) rootView, blur0Text, blur100Text,
          blurExampleTextLayout, blurSettingDescriptionText, blurSettingExample,
          blurSettingExampleContainer);
    }
    // id still holds the failed lookup's id, and it is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
