/*
 * Abstract data binding for the edit_button layout. It holds a FreeGridViewModel and a
 * FreeEditButton as bindable variables with getters, and leaves the setters to a subclass. It has
 * the same shape as the alignment button binding with a different button type. Every inflate and
 * bind overload resolves to ViewDataBinding with R.layout.edit_button, using the default
 * DataBindingUtil component when none is supplied.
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
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeEditButton;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel;

public abstract class EditButtonBinding extends ViewDataBinding {
  @Bindable
  protected FreeGridViewModel mViewModel;

  @Bindable
  protected FreeEditButton mType;

  /**
   * _localFieldCount sizes the base class's table of observed fields; the subclass chooses the
   * value.
   */
  protected EditButtonBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable FreeGridViewModel viewModel);

  @Nullable
  public FreeGridViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The implementation decides whether a new type requests a rebind. The getter returns null until
   * a value is set.
   */
  public abstract void setType(@Nullable FreeEditButton type);

  @Nullable
  public FreeEditButton getType() {
    return mType;
  }

  @NonNull
  public static EditButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EditButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the view is not added to root; root only supplies layout parameters.
    return ViewDataBinding.<EditButtonBinding>inflateInternal(inflater, R.layout.edit_button, root, attachToRoot, component);
  }

  @NonNull
  public static EditButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EditButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<EditButtonBinding>inflateInternal(inflater, R.layout.edit_button, null, false, component);
  }

  @NonNull
  public static EditButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static EditButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id tells the mapper which binding class to build for this view.
    return (EditButtonBinding)bind(component, view, R.layout.edit_button);
  }
}
