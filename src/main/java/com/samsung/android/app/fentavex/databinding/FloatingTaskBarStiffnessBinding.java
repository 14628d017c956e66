/*
 * Holds the floating_task_bar_stiffness layout's LinearLayout root with one SeslSeekBar and three
 * TextViews as typed fields. FloatingTaskBarSpringBinding reaches this class by calling bind on
 * the view it finds under stiffness. Standalone callers use one of the two inflate methods, which
 * inflate the layout and then call the same bind. Because bind gives up at the first absent child,
 * a returned binding has all four fields set.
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

public final class FloatingTaskBarStiffnessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSeekBar stiffnessSeekBar;

  @NonNull
  public final TextView stiffnessSubTitle;

  @NonNull
  public final TextView stiffnessText;

  @NonNull
  public final TextView stiffnessTitle;

  private FloatingTaskBarStiffnessBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar stiffnessSeekBar, @NonNull TextView stiffnessSubTitle,
      @NonNull TextView stiffnessText, @NonNull TextView stiffnessTitle) {
    this.rootView = rootView;
    this.stiffnessSeekBar = stiffnessSeekBar;
    this.stiffnessSubTitle = stiffnessSubTitle;
    this.stiffnessText = stiffnessText;
    this.stiffnessTitle = stiffnessTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingTaskBarStiffnessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingTaskBarStiffnessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only, because attach is forced off here. The explicit
    // addView below does the attaching and needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.floating_task_bar_stiffness, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingTaskBarStiffnessBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first stores its ID in id. The break on null leaves that ID for the message
    // after the block. For example, if the seek bar exists but stiffness_sub_title does not, the
    // exception names stiffness_sub_title and the last two lookups never run.
    missingId: {
      id = R.id.stiffness_seek_bar;
      SeslSeekBar stiffnessSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (stiffnessSeekBar == null) {
        break missingId;
      }

      id = R.id.stiffness_sub_title;
      TextView stiffnessSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (stiffnessSubTitle == null) {
        break missingId;
      }

      id = R.id.stiffness_text;
      TextView stiffnessText = ViewBindings.findChildViewById(rootView, id);
      if (stiffnessText == null) {
        break missingId;
      }

      id = R.id.stiffness_title;
      TextView stiffnessTitle = ViewBindings.findChildViewById(rootView, id);
      if (stiffnessTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException after the
      // children were all found.
      return new FloatingTaskBarStiffnessBinding((LinearLayout) rootView, stiffnessSeekBar,
          stiffnessSubTitle, stiffnessText, stiffnessTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
