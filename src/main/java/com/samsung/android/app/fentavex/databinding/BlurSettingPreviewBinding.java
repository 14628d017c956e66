/*
 * Binds the blur_setting_preview layout to typed fields: a LinearLayout root holding a
 * BlurSettingPreview view, a SeslSeekBar with its own title and container, a rate text and a
 * description. inflate builds the tree and passes it to bind. bind resolves six children by id,
 * takes the root itself as the preview container, and either returns an instance with every field
 * set or throws naming the first missing id. Callers reach the views through the public final
 * fields and the root through getRoot.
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
import com.samsung.android.app.fentavex.v2.ui.apps.BlurSettingPreview;

public final class BlurSettingPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView blurRateText;

  /**
   * Typed as the app's BlurSettingPreview class; the generic lookup result is cast on assignment
   * in bind, so a view of another class under this id throws ClassCastException there rather than
   * the missing-view exception.
   */
  @NonNull
  public final BlurSettingPreview blurSettingPreview;

  @NonNull
  public final LinearLayout blurSettingPreviewContainer;

  @NonNull
  public final TextView blurSettingPreviewDescription;

  @NonNull
  public final SeslSeekBar blurSettingSeekBar;

  @NonNull
  public final LinearLayout blurSettingSeekBarContainer;

  @NonNull
  public final TextView blurSettingSeekBarTitle;

  private BlurSettingPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView blurRateText, @NonNull BlurSettingPreview blurSettingPreview,
      @NonNull LinearLayout blurSettingPreviewContainer,
      @NonNull TextView blurSettingPreviewDescription, @NonNull SeslSeekBar blurSettingSeekBar,
      @NonNull LinearLayout blurSettingSeekBarContainer,
      @NonNull TextView blurSettingSeekBarTitle) {
    this.rootView = rootView;
    this.blurRateText = blurRateText;
    this.blurSettingPreview = blurSettingPreview;
    this.blurSettingPreviewContainer = blurSettingPreviewContainer;
    this.blurSettingPreviewDescription = blurSettingPreviewDescription;
    this.blurSettingSeekBar = blurSettingSeekBar;
    this.blurSettingSeekBarContainer = blurSettingSeekBarContainer;
    this.blurSettingSeekBarTitle = blurSettingSeekBarTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlurSettingPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlurSettingPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent fixed at false, parent only supplies layout params; the manual addView
    // afterwards does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.blur_setting_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlurSettingPreviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The first lookup that returns null breaks out with id naming that view; the remaining
    // lookups are skipped.
    missingId: {
      id = R.id.blur_rate_text;
      TextView blurRateText = ViewBindings.findChildViewById(rootView, id);
      if (blurRateText == null) {
        break missingId;
      }

      id = R.id.blur_setting_preview;
      BlurSettingPreview blurSettingPreview = ViewBindings.findChildViewById(rootView, id);
      if (blurSettingPreview == null) {
        break missingId;
      }

      // The preview container is the root itself, so it is cast here instead of looked up; because
      // this cast sits between lookups, a root that is not a LinearLayout throws
      // ClassCastException before the later children are checked. id is not reassigned here, so
      // the reporting of later failures is unaffected.
      LinearLayout blurSettingPreviewContainer = (LinearLayout) rootView;

      id = R.id.blur_setting_preview_description;
      TextView blurSettingPreviewDescription = ViewBindings.findChildViewById(rootView, id);
      if (blurSettingPreviewDescription == null) {
        break missingId;
      }

      id = R.id.blur_setting_seek_bar;
      SeslSeekBar blurSettingSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (blurSettingSeekBar == null) {
        break missingId;
      }

      // Unlike the preview container, the seek bar container is a child below the root, so it
      // needs a lookup and null check.
      id = R.id.blur_setting_seek_bar_container;
      LinearLayout blurSettingSeekBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (blurSettingSeekBarContainer == null) {
        break missingId;
      }

      id = R.id.blur_setting_seek_bar_title;
      TextView blurSettingSeekBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (blurSettingSeekBarTitle == null) {
        break missingId;
      }

      // blurSettingPreviewContainer and the first argument are the same root view cast twice.
      return new BlurSettingPreviewBinding((LinearLayout) rootView, blurRateText,
          blurSettingPreview, blurSettingPreviewContainer, blurSettingPreviewDescription,
          blurSettingSeekBar, blurSettingSeekBarContainer, blurSettingSeekBarTitle);
    }
    // Only reached through a break, so id holds the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
