/*
 * Binds the background dim transparency layout, under a LinearLayout root. It exposes a
 * SeslSeekBar, the LinearLayout that holds it, a seek-bar TextView and a separate transparency
 * TextView. Both inflate overloads end in bind, which checks the four ids in a fixed order. bind
 * then builds the holder or throws a NullPointerException that names the first missing id.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SeslSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class BackgroundDimControlTransparencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as SeslSeekBar, so the view under background_dim_control_seek_bar must be that class or
   * a subclass for bind's assignment to succeed.
   */
  @NonNull
  public final SeslSeekBar backgroundDimControlSeekBar;

  @NonNull
  public final LinearLayout backgroundDimControlSeekBarContainer;

  @NonNull
  public final TextView backgroundDimControlSeekBarText;

  @NonNull
  public final TextView transparencyText;

  /**
   * Private; bind calls it only after all four lookups returned non-null views.
   */
  private BackgroundDimControlTransparencyBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar backgroundDimControlSeekBar,
      @NonNull LinearLayout backgroundDimControlSeekBarContainer,
      @NonNull TextView backgroundDimControlSeekBarText, @NonNull TextView transparencyText) {
    this.rootView = rootView;
    this.backgroundDimControlSeekBar = backgroundDimControlSeekBar;
    this.backgroundDimControlSeekBarContainer = backgroundDimControlSeekBarContainer;
    this.backgroundDimControlSeekBarText = backgroundDimControlSeekBarText;
    this.transparencyText = transparencyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BackgroundDimControlTransparencyBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackgroundDimControlTransparencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here. Attaching is done manually below so the
    // inflater's return value is the layout root that bind expects.
    View root = inflater.inflate(R.layout.background_dim_control_transparency, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is then called on
    // it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundDimControlTransparencyBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The seek bar is checked before its container and texts. If only the two TextViews were
      // missing, id would stop at background_dim_control_seek_bar_text.
      id = R.id.background_dim_control_seek_bar;
      SeslSeekBar backgroundDimControlSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimControlSeekBar == null) {
        break missingId;
      }

      id = R.id.background_dim_control_seek_bar_container;
      LinearLayout backgroundDimControlSeekBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimControlSeekBarContainer == null) {
        break missingId;
      }

      id = R.id.background_dim_control_seek_bar_text;
      TextView backgroundDimControlSeekBarText = ViewBindings.findChildViewById(rootView, id);
      if (backgroundDimControlSeekBarText == null) {
        break missingId;
      }

      id = R.id.transparency_text;
      TextView transparencyText = ViewBindings.findChildViewById(rootView, id);
      if (transparencyText == null) {
        break missingId;
      }

      // Runs only when all four views exist; the cast requires a LinearLayout root.
      return new BackgroundDimControlTransparencyBinding((LinearLayout) rootView,
          backgroundDimControlSeekBar, backgroundDimControlSeekBarContainer,
          backgroundDimControlSeekBarText, transparencyText);
    }
    // Turns the last assigned id, that of the failed lookup, into a readable resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
