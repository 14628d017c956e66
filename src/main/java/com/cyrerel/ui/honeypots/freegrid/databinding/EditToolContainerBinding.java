/*
 * Declares the binding for the edit_tool_container layout. It exposes the root EditToolContainer,
 * a HorizontalScrollView and a LinearLayout that holds tool bars, plus one bindable
 * FreeGridViewModel. Its static inflate and bind methods pass R.layout.edit_tool_container to
 * ViewDataBinding and return the binding, and the subclass implements setViewModel and the view
 * updates.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.honeypots.freegrid.R;
import com.cyrerel.ui.honeypots.freegrid.presentation.EditToolContainer;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel;

public abstract class EditToolContainerBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final EditToolContainer editToolContainer;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final LinearLayout toolBarContainer;

  /**
   * Returned by getViewModel; the subclass setter stores it and requests a rebind.
   */
  @Bindable
  protected FreeGridViewModel mViewModel;

  /**
   * The subclass passes the views in already cast, and _localFieldCount is the number of flows the
   * subclass observes, two in its implementation.
   */
  protected EditToolContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditToolContainer editToolContainer, HorizontalScrollView scrollView,
      LinearLayout toolBarContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editToolContainer = editToolContainer;
    this.scrollView = scrollView;
    this.toolBarContainer = toolBarContainer;
  }

  public abstract void setViewModel(@Nullable FreeGridViewModel viewModel);

  @Nullable
  public FreeGridViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static EditToolContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditToolContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here. With a non-null root and attachToRoot true, the new view is
    // added to that parent.
    return ViewDataBinding.<EditToolContainerBinding>inflateInternal(inflater, R.layout.edit_tool_container, root, attachToRoot, component);
  }

  @NonNull
  public static EditToolContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditToolContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view stays detached.
    return ViewDataBinding.<EditToolContainerBinding>inflateInternal(inflater, R.layout.edit_tool_container, null, false, component);
  }

  public static EditToolContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditToolContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the cast assumes it came from edit_tool_container.
    return (EditToolContainerBinding)bind(component, view, R.layout.edit_tool_container);
  }
}
