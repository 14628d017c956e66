/*
 * Holds the floating_task_bar_scale_x layout's LinearLayout root together with its seek bar and
 * three text views. Both inflate methods end in bind, and bind can also be called on a view
 * already inflated from this layout. bind looks each child up once and stops at the first one it
 * cannot find, so every public field is non-null once a binding exists.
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

public final class FloatingTaskBarScaleXBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSeekBar scaleXSeekBar;

  @NonNull
  public final TextView scaleXSubTitle;

  @NonNull
  public final TextView scaleXText;

  @NonNull
  public final TextView scaleXTitle;

  private FloatingTaskBarScaleXBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar scaleXSeekBar, @NonNull TextView scaleXSubTitle,
      @NonNull TextView scaleXText, @NonNull TextView scaleXTitle) {
    this.rootView = rootView;
    this.scaleXSeekBar = scaleXSeekBar;
    this.scaleXSubTitle = scaleXSubTitle;
    this.scaleXText = scaleXText;
    this.scaleXTitle = scaleXTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingTaskBarScaleXBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingTaskBarScaleXBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout parameters are resolved against it. Attaching
    // is done by hand just below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.floating_task_bar_scale_x, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingTaskBarScaleXBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup and the labeled block is left at the first null. The code after
    // the block therefore names exactly the ID that failed, and when several children are absent,
    // this lookup order decides which one is reported.
    missingId: {
      id = R.id.scale_x_seek_bar;
      SeslSeekBar scaleXSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (scaleXSeekBar == null) {
        break missingId;
      }

      id = R.id.scale_x_sub_title;
      TextView scaleXSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (scaleXSubTitle == null) {
        break missingId;
      }

      id = R.id.scale_x_text;
      TextView scaleXText = ViewBindings.findChildViewById(rootView, id);
      if (scaleXText == null) {
        break missingId;
      }

      id = R.id.scale_x_title;
      TextView scaleXTitle = ViewBindings.findChildViewById(rootView, id);
      if (scaleXTitle == null) {
        break missingId;
      }

      // Runs only after all four lookups succeed. The cast then requires the root to be a
      // LinearLayout, or bind throws ClassCastException here.
      return new FloatingTaskBarScaleXBinding((LinearLayout) rootView, scaleXSeekBar,
          scaleXSubTitle, scaleXText, scaleXTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
