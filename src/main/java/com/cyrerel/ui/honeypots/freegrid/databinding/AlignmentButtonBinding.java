/*
 * Abstract data binding for the alignment_button layout. It holds two bindable variables, a
 * FreeGridViewModel and an AlignmentButton value, and exposes getters for them; the setters are
 * left to a subclass, which records the change and schedules a rebind. Every static inflate and
 * bind overload ends in ViewDataBinding.inflateInternal or bind with R.layout.alignment_button.
 * When the caller passes no component, DataBindingUtil's default component is used, so callers get
 * a binding tied to that layout whether they inflate new views or wrap an existing one.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.honeypots.freegrid.R;
import com.cyrerel.ui.honeypots.freegrid.domain.model.AlignmentButton;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel;

public abstract class AlignmentButtonBinding extends ViewDataBinding {
  @Bindable
  protected FreeGridViewModel mViewModel;

  @Bindable
  protected AlignmentButton mType;

  /**
   * _localFieldCount is the number of observable fields the subclass watches, and it is passed
   * unchanged to ViewDataBinding.
   */
  protected AlignmentButtonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Implementations store the value and request a rebind. The getter below only returns the stored
   * field, which stays null until a value is set.
   */
  public abstract void setViewModel(@Nullable FreeGridViewModel viewModel);

  @Nullable
  public FreeGridViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setType(@Nullable AlignmentButton type);

  @Nullable
  public AlignmentButton getType() {
    return mType;
  }

  @NonNull
  public static AlignmentButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlignmentButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the inflated view is not added to root; root then only supplies
    // layout parameters.
    return ViewDataBinding.<AlignmentButtonBinding>inflateInternal(inflater, R.layout.alignment_button, root, attachToRoot, component);
  }

  @NonNull
  public static AlignmentButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlignmentButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<AlignmentButtonBinding>inflateInternal(inflater, R.layout.alignment_button, null, false, component);
  }

  @NonNull
  public static AlignmentButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AlignmentButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the binding mapper which binding class to build for this view.
    return (AlignmentButtonBinding)bind(component, view, R.layout.alignment_button);
  }
}
