/*
 * Binds the floating_task_bar_reaction_latency layout, a LinearLayout root with a seek bar and
 * title, subtitle and value text views, to typed fields. Each inflate method inflates the layout
 * and passes its root to bind, and bind may also be given a root inflated elsewhere. bind looks up
 * the four ids in field order and either builds a binding with every field set or throws for the
 * first id not found.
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

public final class FloatingTaskBarReactionLatencyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSeekBar reactionLatencySeekBar;

  @NonNull
  public final TextView reactionLatencySubTitle;

  @NonNull
  public final TextView reactionLatencyText;

  @NonNull
  public final TextView reactionLatencyTitle;

  /**
   * Private, so instances only come from bind, after each argument has been checked non-null.
   */
  private FloatingTaskBarReactionLatencyBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar reactionLatencySeekBar,
      @NonNull TextView reactionLatencySubTitle, @NonNull TextView reactionLatencyText,
      @NonNull TextView reactionLatencyTitle) {
    this.rootView = rootView;
    this.reactionLatencySeekBar = reactionLatencySeekBar;
    this.reactionLatencySubTitle = reactionLatencySubTitle;
    this.reactionLatencyText = reactionLatencyText;
    this.reactionLatencyTitle = reactionLatencyTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FloatingTaskBarReactionLatencyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FloatingTaskBarReactionLatencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done below rather than by the inflater so that root stays the inflated layout
    // that bind expects. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.floating_task_bar_reaction_latency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FloatingTaskBarReactionLatencyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.reaction_latency_seek_bar;
      SeslSeekBar reactionLatencySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (reactionLatencySeekBar == null) {
        break missingId;
      }

      id = R.id.reaction_latency_sub_title;
      TextView reactionLatencySubTitle = ViewBindings.findChildViewById(rootView, id);
      if (reactionLatencySubTitle == null) {
        break missingId;
      }

      id = R.id.reaction_latency_text;
      TextView reactionLatencyText = ViewBindings.findChildViewById(rootView, id);
      if (reactionLatencyText == null) {
        break missingId;
      }

      id = R.id.reaction_latency_title;
      TextView reactionLatencyTitle = ViewBindings.findChildViewById(rootView, id);
      if (reactionLatencyTitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; another root type throws ClassCastException here.
      return new FloatingTaskBarReactionLatencyBinding((LinearLayout) rootView,
          reactionLatencySeekBar, reactionLatencySubTitle, reactionLatencyText,
          reactionLatencyTitle);
    }
    // If every view but reaction_latency_title is found, id is R.id.reaction_latency_title and its
    // resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
