/*
 * Binds the setting_dialog_spinner_item layout, whose root is a single TextView, so there are no
 * child lookups. inflate inflates the layout, optionally attaches it to parent, and passes the
 * root to bind, which wraps it after a null check.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.samsung.android.app.fentavex.R;

public final class SettingDialogSpinnerItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SettingDialogSpinnerItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingDialogSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingDialogSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params. It must be non-null when attachToParent is true,
    // since addView is then called on it.
    View root = inflater.inflate(R.layout.setting_dialog_spinner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingDialogSpinnerItemBinding bind(@NonNull View rootView) {
    // Rejects a null root by name before the cast. A root that is not a TextView fails at the cast
    // with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new SettingDialogSpinnerItemBinding((TextView) rootView);
  }
}
