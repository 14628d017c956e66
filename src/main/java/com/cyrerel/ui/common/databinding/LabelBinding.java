/*
 * Gives typed access to the label layout through the data binding library, exposing its LabelView
 * as a final field and a bindable LabelInfo. The static inflate and bind overloads either inflate
 * the layout or attach a binding to an existing view. All of them resolve to the same layout id,
 * and the concrete subclass supplies setInfo.
 */
package com.cyrerel.ui.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.sdk.source.entity.LabelInfo;
import com.cyrerel.ui.common.LabelView;
import com.cyrerel.ui.common.R;

public abstract class LabelBinding extends ViewDataBinding {
  @NonNull
  public final LabelView label;

  @Bindable
  protected LabelInfo mInfo;

  protected LabelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LabelView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
  }

  /**
   * The implementation marks the binding dirty and schedules a rebind so the LabelView picks up
   * the new info.
   */
  public abstract void setInfo(@Nullable LabelInfo info);

  @Nullable
  public LabelInfo getInfo() {
    return mInfo;
  }

  @NonNull
  public static LabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Overloads without a component fall back to DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LabelBinding>inflateInternal(inflater, R.layout.label, root, attachToRoot, component);
  }

  @NonNull
  public static LabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LabelBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates without a parent and without attaching, leaving the caller to place the returned
    // root view.
    return ViewDataBinding.<LabelBinding>inflateInternal(inflater, R.layout.label, null, false, component);
  }

  public static LabelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LabelBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to a view already inflated from the label layout and narrows the result to
    // LabelBinding.
    return (LabelBinding)bind(component, view, R.layout.label);
  }
}
