/*
 * Wraps an inflated sst_sharepanel_row_quickshare layout and exposes its LinearLayout root, two
 * TextViews and an ImageView as final fields. Both inflate paths end in bind. bind looks up each
 * required child by id and builds the holder only if all three are found; otherwise it throws
 * NullPointerException naming the first missing id.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class SstSharepanelRowQuickshareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView quickshareDescription;

  @NonNull
  public final ImageView semChooserShareLiveIcon;

  @NonNull
  public final TextView text2;

  private SstSharepanelRowQuickshareBinding(@NonNull LinearLayout rootView,
      @NonNull TextView quickshareDescription, @NonNull ImageView semChooserShareLiveIcon,
      @NonNull TextView text2) {
    this.rootView = rootView;
    this.quickshareDescription = quickshareDescription;
    this.semChooserShareLiveIcon = semChooserShareLiveIcon;
    this.text2 = text2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SstSharepanelRowQuickshareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SstSharepanelRowQuickshareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false so the inflater returns the layout's own root instead of parent, while
    // parent still supplies the root's layout params. Attaching happens on the next line and then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.sst_sharepanel_row_quickshare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SstSharepanelRowQuickshareBinding bind(@NonNull View rootView) {
    // id holds the first missing view, reported in the exception below.
    int id;
    // Lookups run in field order, and the first null leaves the block. For example, if the icon is
    // missing, id ends as R.id.sem_chooser_share_live_icon and text2 is never searched.
    missingId: {
      id = R.id.quickshare_description;
      TextView quickshareDescription = ViewBindings.findChildViewById(rootView, id);
      if (quickshareDescription == null) {
        break missingId;
      }

      id = R.id.sem_chooser_share_live_icon;
      ImageView semChooserShareLiveIcon = ViewBindings.findChildViewById(rootView, id);
      if (semChooserShareLiveIcon == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      return new SstSharepanelRowQuickshareBinding((LinearLayout) rootView, quickshareDescription,
          semChooserShareLiveIcon, text2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
