/*
 * Declares the binding for the edit_tool_divider layout, which exposes no child views and holds
 * one bindable FreeGridViewModel. Its static inflate and bind methods pass
 * R.layout.edit_tool_divider to ViewDataBinding and return the binding, while setViewModel is left
 * to a subclass.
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
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel;

public abstract class EditToolDividerBinding extends androidx.databinding.ViewDataBinding {
  /**
   * Returned by getViewModel; the subclass setter decides what a change updates.
   */
  @Bindable
  protected FreeGridViewModel mViewModel;

  /**
   * Takes no view arguments because the layout has no views reached by id, so only the root is
   * held, by the base class.
   */
  protected EditToolDividerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setViewModel(@Nullable FreeGridViewModel viewModel);

  @Nullable
  public FreeGridViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static EditToolDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditToolDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here. With a non-null root and attachToRoot true, the new view is
    // added to that parent.
    return ViewDataBinding.<EditToolDividerBinding>inflateInternal(inflater, R.layout.edit_tool_divider, root, attachToRoot, component);
  }

  @NonNull
  public static EditToolDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditToolDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view stays detached.
    return ViewDataBinding.<EditToolDividerBinding>inflateInternal(inflater, R.layout.edit_tool_divider, null, false, component);
  }

  public static EditToolDividerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditToolDividerBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the cast assumes it came from edit_tool_divider.
    return (EditToolDividerBinding)bind(component, view, R.layout.edit_tool_divider);
  }
}
