/*
 * Binds the wallpaper cubic Bezier layout, a LinearLayout root, to its control view, preview,
 * preview container, three text views and an included tips layout. inflate builds the tree and
 * passes the root to bind; bind resolves each child by id in a fixed order and gives up at the
 * first one missing. A missing view becomes a NullPointerException whose message carries its
 * resource name. The tips child is wrapped by GestureTuningTipsBinding.bind, so callers reach
 * those inner views through a nested binding.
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
import com.samsung.android.app.fentavex.v2.ui.gesture.WallpaperCubicBezierPreview;

public final class ActivityWallpaperCubicBezierBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CubicBezierControlView cubicBezierControlView;

  /**
   * Typed as the wallpaper preview, so a different view class at this id fails the assignment from
   * findChildViewById with a ClassCastException.
   */
  @NonNull
  public final WallpaperCubicBezierPreview cubicBezierPreview;

  @NonNull
  public final RelativeLayout cubicBezierPreviewContainer;

  @NonNull
  public final TextView cubicBezierPreviewDefaultText;

  @NonNull
  public final TextView cubicBezierPreviewUpdatedText;

  @NonNull
  public final TextView cubicBezierText;

  /**
   * A nested binding over the included tips layout, not the tips View itself.
   */
  @NonNull
  public final GestureTuningTipsBinding tips;

  private ActivityWallpaperCubicBezierBinding(@NonNull LinearLayout rootView,
      @NonNull CubicBezierControlView cubicBezierControlView,
      @NonNull WallpaperCubicBezierPreview cubicBezierPreview,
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
    return rootView;
  }

  @NonNull
  public static ActivityWallpaperCubicBezierBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWallpaperCubicBezierBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only builds layout params for the root; attaching happens below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_wallpaper_cubic_bezier, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWallpaperCubicBezierBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id left in id.
    int id;
    missingId: {
      // Checked first, so if both the control view and the preview are missing, only
      // R.id.cubic_bezier_control_view is reported.
      id = R.id.cubic_bezier_control_view;
      CubicBezierControlView cubicBezierControlView = ViewBindings.findChildViewById(rootView, id);
      if (cubicBezierControlView == null) {
        break missingId;
      }

      id = R.id.cubic_bezier_preview;
      WallpaperCubicBezierPreview cubicBezierPreview = ViewBindings.findChildViewById(rootView, id);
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
      // A plain View, since only the included layout's own binding knows its inner views.
      View tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always gets a non-null view.
      GestureTuningTipsBinding binding_tips = GestureTuningTipsBinding.bind(tips);

      // The cast needs a LinearLayout root; the nested binding is stored in place of the raw tips
      // view.
      return new ActivityWallpaperCubicBezierBinding((LinearLayout) rootView,
          cubicBezierControlView, cubicBezierPreview, cubicBezierPreviewContainer,
          cubicBezierPreviewDefaultText, cubicBezierPreviewUpdatedText, cubicBezierText,
          binding_tips);
    }
    // id still holds the last id assigned before the break, which is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
