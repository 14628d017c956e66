/*
 * Binds the views of the home cubic bezier screen into typed fields: a CubicBezierControlView, a
 * HomeCubicBezierPreview with its RelativeLayout container, three text views and an included tips
 * section. Both inflate overloads delegate to bind, which checks seven children in order. It
 * either constructs the binding or throws for the first child that is missing. Only view
 * references are held, with no listeners or other state.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.v2.ui.gesture.CubicBezierControlView;
import com.samsung.android.app.fentavex.v2.ui.gesture.HomeCubicBezierPreview;

/**
 * All fields are final and filled by bind alone. After construction none is null, and tips is the
 * one field that holds a nested binding rather than a view.
 */
public final class ActivityHomeCubicBezierBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CubicBezierControlView cubicBezierControlView;

  /**
   * Typed as HomeCubicBezierPreview, so the view under cubic_bezier_preview must be that class or
   * a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final HomeCubicBezierPreview cubicBezierPreview;

  @NonNull
  public final RelativeLayout cubicBezierPreviewContainer;

  @NonNull
  public final TextView cubicBezierPreviewDefaultText;

  @NonNull
  public final TextView cubicBezierPreviewUpdatedText;

  @NonNull
  public final TextView cubicBezierText;

  /**
   * Bound through GestureTuningTipsBinding, the same type the other tuning screen bindings use for
   * their tips section.
   */
  @NonNull
  public final GestureTuningTipsBinding tips;

  private ActivityHomeCubicBezierBinding(@NonNull LinearLayout rootView,
      @NonNull CubicBezierControlView cubicBezierControlView,
      @NonNull HomeCubicBezierPreview cubicBezierPreview,
      @NonNull RelativeLayout cubicBezierPreviewContainer,
      @NonNull TextView cubicBezierPreviewDefaultText,
      @NonNull TextView cubicBezierPreviewUpdatedText, @NonNull TextView cubicBezierText,
      @NonNull GestureTuningTipsBinding tips) {
    this.rootView = rootView;
    this.cubicBezierControlView = cubicBezierControlView;
    this.cubicBezierPreview = cubicBezierPreview;
    this.cubicBezierPreviewContainer = cubicBezierPreviewContainer;
    this.cubicBezierPreviewDefaultText = cubicBezierPreviewDefaultText;
    this.cubicBezierPreviewUpdatedText = cubicBezierPreviewUpdatedText;
    this.cubicBezierText = cubicBezierText;
    this.tips = tips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that bind was given.
    return rootView;
  }

  @NonNull
  public static ActivityHomeCubicBezierBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the layout is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeCubicBezierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root itself is returned and bound. Attaching
    // happens by hand afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_home_cubic_bezier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeCubicBezierBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A missing child breaks out of this block past the return. Because id is assigned before
    // every lookup, it names the child that was not found.
    missingId: {
      id = R.id.cubic_bezier_control_view;
      CubicBezierControlView cubicBezierControlView = ViewBindings.findChildViewById(rootView, id);
      if (cubicBezierControlView == null) {
        break missingId;
      }

      id = R.id.cubic_bezier_preview;
      // The generic lookup is cast to HomeCubicBezierPreview on assignment, so a wrong view class
      // fails here rather than as a missing view.
      HomeCubicBezierPreview cubicBezierPreview = ViewBindings.findChildViewById(rootView, id);
      if (cubicBezierPreview == null) {
        break missingId;
      }

      id = R.id.cubic_bezier_preview_container;
      RelativeLayout cubicBezierPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (cubicBezierPreviewContainer == null) {
        break missingId;
      }

      id = R.id.cubic_bezier_preview_default_text;
      TextView cubicBezierPreviewDefaultText = ViewBindings.findChildViewById(rootView, id);
      if (cubicBezierPreviewDefaultText == null) {
        break missingId;
      }

      id = R.id.cubic_bezier_preview_updated_text;
      TextView cubicBezierPreviewUpdatedText = ViewBindings.findChildViewById(rootView, id);
      if (cubicBezierPreviewUpdatedText == null) {
        break missingId;
      }

      id = R.id.cubic_bezier_text;
      TextView cubicBezierText = ViewBindings.findChildViewById(rootView, id);
      if (cubicBezierText == null) {
        break missingId;
      }

      id = R.id.tips;
      View tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }
      // Binding the included tips layout checks that section's own children, which can throw from
      // inside the nested bind.
      GestureTuningTipsBinding binding_tips = GestureTuningTipsBinding.bind(tips);

      // Requires the layout root to be a LinearLayout; any other root class throws
      // ClassCastException here.
      return new ActivityHomeCubicBezierBinding((LinearLayout) rootView, cubicBezierControlView,
          cubicBezierPreview, cubicBezierPreviewContainer, cubicBezierPreviewDefaultText,
          cubicBezierPreviewUpdatedText, cubicBezierText, binding_tips);
    }
    // For example, if cubic_bezier_text is absent, five lookups succeed and the sixth breaks out
    // with id set to R.id.cubic_bezier_text. The message then names it as
    // package:id/cubic_bezier_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
