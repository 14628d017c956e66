/*
 * Wraps the views of the advanced gesture tuning layout in typed, non-null fields. A caller either
 * inflates through one of the two inflate overloads or passes an existing root to bind. Both paths
 * end in bind, which finds each required child, binds the seven included sections through their
 * own binding classes, and passes everything to the private constructor. No state is held beyond
 * these view references, so the object is only as current as the view tree it was built from.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

/**
 * Every public field is final and set once in the constructor, and bind reaches that constructor
 * only after every lookup has returned a view, so callers can use any field without null checks.
 */
public final class ActivityGestureAdvancedTuningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GestureTuningHomeBinding home;

  @NonNull
  public final GestureTuningIconMoveBinding iconMove;

  @NonNull
  public final GestureTuningIconScaleBinding iconScale;

  @NonNull
  public final GestureTuningIconTrackingPositionBinding iconTrackingPosition;

  /**
   * The only plain widget here; each of the other seven child fields is the binding of an included
   * layout, and its own fields reach that section's views.
   */
  @NonNull
  public final Button resetButton;

  @NonNull
  public final GestureTuningTipsBinding tips;

  @NonNull
  public final GestureTuningWallpaperBinding wallpaper;

  @NonNull
  public final GestureTuningWindowAlphaBinding windowAlpha;

  private ActivityGestureAdvancedTuningBinding(@NonNull LinearLayout rootView,
      @NonNull GestureTuningHomeBinding home, @NonNull GestureTuningIconMoveBinding iconMove,
      @NonNull GestureTuningIconScaleBinding iconScale,
      @NonNull GestureTuningIconTrackingPositionBinding iconTrackingPosition,
      @NonNull Button resetButton, @NonNull GestureTuningTipsBinding tips,
      @NonNull GestureTuningWallpaperBinding wallpaper,
      @NonNull GestureTuningWindowAlphaBinding windowAlpha) {
    this.rootView = rootView;
    this.home = home;
    this.iconMove = iconMove;
    this.iconScale = iconScale;
    this.iconTrackingPosition = iconTrackingPosition;
    this.resetButton = resetButton;
    this.tips = tips;
    this.wallpaper = wallpaper;
    this.windowAlpha = windowAlpha;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same LinearLayout that bind received, which makes it suitable to pass to
    // setContentView or add to a parent.
    return rootView;
  }

  @NonNull
  public static ActivityGestureAdvancedTuningBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGestureAdvancedTuningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the returned view is always the
    // layout root and not the parent, and the parent, when given, still supplies layout params.
    // When attachToParent is true, parent must be non-null because it is dereferenced on the next
    // lines.
    View root = inflater.inflate(R.layout.activity_gesture_advanced_tuning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGestureAdvancedTuningBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and falling through to
    // the throw below. Because id is assigned before each lookup, at that point it still holds the
    // ID that was not found.
    missingId: {
      id = R.id.home;
      View home = ViewBindings.findChildViewById(rootView, id);
      if (home == null) {
        break missingId;
      }
      // Binding the included section here checks its own children at once, so a view missing
      // inside home fails in that nested bind before icon_move is looked up.
      GestureTuningHomeBinding binding_home = GestureTuningHomeBinding.bind(home);

      id = R.id.icon_move;
      View iconMove = ViewBindings.findChildViewById(rootView, id);
      if (iconMove == null) {
        break missingId;
      }
      GestureTuningIconMoveBinding binding_iconMove = GestureTuningIconMoveBinding.bind(iconMove);

      id = R.id.icon_scale;
      View iconScale = ViewBindings.findChildViewById(rootView, id);
      if (iconScale == null) {
        break missingId;
      }
      GestureTuningIconScaleBinding binding_iconScale = GestureTuningIconScaleBinding.bind(iconScale);

      id = R.id.icon_tracking_position;
      View iconTrackingPosition = ViewBindings.findChildViewById(rootView, id);
      if (iconTrackingPosition == null) {
        break missingId;
      }
      GestureTuningIconTrackingPositionBinding binding_iconTrackingPosition = GestureTuningIconTrackingPositionBinding.bind(iconTrackingPosition);

      id = R.id.reset_button;
      // findChildViewById returns a generic type, so a view with this ID that is not a Button
      // throws ClassCastException on assignment instead of being reported as missing.
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.tips;
      View tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }
      GestureTuningTipsBinding binding_tips = GestureTuningTipsBinding.bind(tips);

      id = R.id.wallpaper;
      View wallpaper = ViewBindings.findChildViewById(rootView, id);
      if (wallpaper == null) {
        break missingId;
      }
      GestureTuningWallpaperBinding binding_wallpaper = GestureTuningWallpaperBinding.bind(wallpaper);

      id = R.id.window_alpha;
      View windowAlpha = ViewBindings.findChildViewById(rootView, id);
      if (windowAlpha == null) {
        break missingId;
      }
      GestureTuningWindowAlphaBinding binding_windowAlpha = GestureTuningWindowAlphaBinding.bind(windowAlpha);

      // The cast requires the layout root to be a LinearLayout; any other root type fails here,
      // after every child was found.
      return new ActivityGestureAdvancedTuningBinding((LinearLayout) rootView, binding_home,
          binding_iconMove, binding_iconScale, binding_iconTrackingPosition, resetButton,
          binding_tips, binding_wallpaper, binding_windowAlpha);
    }
    // For example, if the wallpaper section is absent, the first six lookups succeed and id still
    // equals R.id.wallpaper. The message then ends with its full resource name in
    // package:id/wallpaper form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
