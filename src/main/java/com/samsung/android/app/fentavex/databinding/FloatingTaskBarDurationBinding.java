/*
 * Binds the floating_task_bar_duration layout, a LinearLayout root holding a seek bar and title,
 * subtitle and value text views, to typed fields. inflate inflates the layout and hands the root
 * to bind, and bind can also be called on a root inflated elsewhere. In both cases bind checks the
 * four ids in order and throws for the first one it cannot find.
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

public final class FloatingTaskBarDurationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSeekBar durationSeekBar;

  @NonNull
  public final TextView durationSubTitle;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView durationTitle;

  /**
   * Private, so bind is the only way to get an instance.
   */
  private FloatingTaskBarDurationBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar durationSeekBar, @NonNull TextView durationSubTitle,
      @NonNull TextView durationText, @NonNull TextView durationTitle) {
    this.rootView = rootView;
    this.durationSeekBar = durationSeekBar;
    this.durationSubTitle = durationSubTitle;
    this.durationText = durationText;
    this.durationTitle = durationTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingTaskBarDurationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate with a null parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingTaskBarDurationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching by hand afterwards keeps root as the
    // inflated layout, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.floating_task_bar_duration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingTaskBarDurationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.duration_seek_bar;
      SeslSeekBar durationSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (durationSeekBar == null) {
        break missingId;
      }

      id = R.id.duration_sub_title;
      TextView durationSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (durationSubTitle == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.duration_title;
      TextView durationTitle = ViewBindings.findChildViewById(rootView, id);
      if (durationTitle == null) {
        break missingId;
      }

      return new FloatingTaskBarDurationBinding((LinearLayout) rootView, durationSeekBar,
          durationSubTitle, durationText, durationTitle);
    }
    // id names the first missing view. If duration_seek_bar itself is missing, none of the three
    // text views are looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
