/*
 * Holds the floating_task_bar_scale_y layout's LinearLayout root with its SeslSeekBar and three
 * TextViews, exposed as typed fields. Both inflate methods end in bind, and
 * FloatingTaskBarShowHideBinding calls bind directly on the view it finds under scale_y. bind
 * fetches each child once and gives up at the first absent one, so every field is non-null in a
 * finished binding.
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

public final class FloatingTaskBarScaleYBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSeekBar scaleYSeekBar;

  @NonNull
  public final TextView scaleYSubTitle;

  @NonNull
  public final TextView scaleYText;

  @NonNull
  public final TextView scaleYTitle;

  private FloatingTaskBarScaleYBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar scaleYSeekBar, @NonNull TextView scaleYSubTitle,
      @NonNull TextView scaleYText, @NonNull TextView scaleYTitle) {
    this.rootView = rootView;
    this.scaleYSeekBar = scaleYSeekBar;
    this.scaleYSubTitle = scaleYSubTitle;
    this.scaleYText = scaleYText;
    this.scaleYTitle = scaleYTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingTaskBarScaleYBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingTaskBarScaleYBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater size the root for that parent
    // without adding it. attachToParent then adds it explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.floating_task_bar_scale_y, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingTaskBarScaleYBinding bind(@NonNull View rootView) {
    int id;
    // The single id variable always holds the ID being looked up. Breaking out on a null leaves
    // that value for the error message, so the message names the first missing child in this
    // order, seek bar first and title last.
    missingId: {
      id = R.id.scale_y_seek_bar;
      SeslSeekBar scaleYSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (scaleYSeekBar == null) {
        break missingId;
      }

      id = R.id.scale_y_sub_title;
      TextView scaleYSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (scaleYSubTitle == null) {
        break missingId;
      }

      id = R.id.scale_y_text;
      TextView scaleYText = ViewBindings.findChildViewById(rootView, id);
      if (scaleYText == null) {
        break missingId;
      }

      id = R.id.scale_y_title;
      TextView scaleYTitle = ViewBindings.findChildViewById(rootView, id);
      if (scaleYTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other class makes this cast throw ClassCastException
      // even though every child was found.
      return new FloatingTaskBarScaleYBinding((LinearLayout) rootView, scaleYSeekBar,
          scaleYSubTitle, scaleYText, scaleYTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
