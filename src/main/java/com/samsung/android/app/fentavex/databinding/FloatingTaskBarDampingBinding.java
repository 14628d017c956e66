/*
 * Binds the floating_task_bar_damping layout to typed fields: a seek bar plus title, subtitle and
 * value text views under a LinearLayout root. Both inflate methods end in bind. bind looks up the
 * four ids in order and either returns a binding with all fields set or throws for the first id
 * not found.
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

public final class FloatingTaskBarDampingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSeekBar dampingSeekBar;

  @NonNull
  public final TextView dampingSubTitle;

  @NonNull
  public final TextView dampingText;

  @NonNull
  public final TextView dampingTitle;

  /**
   * Private, so instances only come from bind, which has already checked every argument non-null.
   */
  private FloatingTaskBarDampingBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar dampingSeekBar, @NonNull TextView dampingSubTitle,
      @NonNull TextView dampingText, @NonNull TextView dampingTitle) {
    this.rootView = rootView;
    this.dampingSeekBar = dampingSeekBar;
    this.dampingSubTitle = dampingSubTitle;
    this.dampingText = dampingText;
    this.dampingTitle = dampingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingTaskBarDampingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is detached and its layout attributes are not
    // resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingTaskBarDampingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately below so that root remains the inflated layout itself.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.floating_task_bar_damping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingTaskBarDampingBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.damping_seek_bar;
      SeslSeekBar dampingSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (dampingSeekBar == null) {
        break missingId;
      }

      id = R.id.damping_sub_title;
      TextView dampingSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (dampingSubTitle == null) {
        break missingId;
      }

      id = R.id.damping_text;
      TextView dampingText = ViewBindings.findChildViewById(rootView, id);
      if (dampingText == null) {
        break missingId;
      }

      id = R.id.damping_title;
      TextView dampingTitle = ViewBindings.findChildViewById(rootView, id);
      if (dampingTitle == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout; another root type throws
      // ClassCastException here.
      return new FloatingTaskBarDampingBinding((LinearLayout) rootView, dampingSeekBar,
          dampingSubTitle, dampingText, dampingTitle);
    }
    // For example, when the seek bar and subtitle are found but damping_text is not, id is
    // R.id.damping_text and damping_title is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
