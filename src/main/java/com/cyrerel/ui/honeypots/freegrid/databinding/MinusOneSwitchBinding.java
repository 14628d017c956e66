/*
 * Declares the binding contract for the switch layout. It exposes the SwitchCompat and its
 * MinusOneSwitch container as fields, holds the bindable FreeGridViewModel, and leaves
 * setViewModel for a subclass to implement. The static inflate and bind overloads all resolve to
 * R.layout.minus_one_switch, and those without a component argument pass DataBindingUtil's default
 * component.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.honeypots.freegrid.R;
import com.cyrerel.ui.honeypots.freegrid.presentation.MinusOneSwitch;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel;

public abstract class MinusOneSwitchBinding extends ViewDataBinding {
  @NonNull
  public final SwitchCompat minusOneSwitch;

  @NonNull
  public final MinusOneSwitch minusOneSwitchContainer;

  @Bindable
  protected FreeGridViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will track. The
   * two view arguments are kept in the final fields.
   */
  protected MinusOneSwitchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SwitchCompat minusOneSwitch, MinusOneSwitch minusOneSwitchContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.minusOneSwitch = minusOneSwitch;
    this.minusOneSwitchContainer = minusOneSwitchContainer;
  }

  @Nullable
  public FreeGridViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable FreeGridViewModel viewModel);

  @NonNull
  public static MinusOneSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MinusOneSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<MinusOneSwitchBinding>inflateInternal(inflater, R.layout.minus_one_switch, root, attachToRoot, component);
  }

  @NonNull
  public static MinusOneSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MinusOneSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root view gets no parent layout
    // parameters.
    return ViewDataBinding.<MinusOneSwitchBinding>inflateInternal(inflater, R.layout.minus_one_switch, null, false, component);
  }

  public static MinusOneSwitchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MinusOneSwitchBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a minus_one_switch layout.
    return (MinusOneSwitchBinding)bind(component, view, R.layout.minus_one_switch);
  }
}
