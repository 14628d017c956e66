/*
 * Declares the binding for the edit_tool_bar layout. It exposes the root EditToolBar and the inner
 * LinearLayout button list, plus two bindable variables: a FreeGridViewModel and a list of
 * BaseEditButton. Every static inflate and bind method ends in ViewDataBinding with
 * R.layout.edit_tool_bar, and the subclass implements the setters and the view updates.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.honeypots.freegrid.R;
import com.cyrerel.ui.honeypots.freegrid.domain.model.BaseEditButton;
import com.cyrerel.ui.honeypots.freegrid.presentation.EditToolBar;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel;

import java.util.List;

public abstract class EditToolBarBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final LinearLayout editButtonList;

  @NonNull
  public final EditToolBar editToolBar;

  @Bindable
  protected FreeGridViewModel mViewModel;

  /**
   * Returned by getButtonList; the abstract setter decides whether a change triggers a rebind.
   */
  @Bindable
  protected List<BaseEditButton> mButtonList;

  /**
   * The subclass passes in the views after mapping the inflated layout, and the field count tells
   * the base class how many observed values it tracks.
   */
  protected EditToolBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout editButtonList, EditToolBar editToolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editButtonList = editButtonList;
    this.editToolBar = editToolBar;
  }

  public abstract void setViewModel(@Nullable FreeGridViewModel viewModel);

  @Nullable
  public FreeGridViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setButtonList(@Nullable List<BaseEditButton> buttonList);

  @Nullable
  public List<BaseEditButton> getButtonList() {
    return mButtonList;
  }

  @NonNull
  public static EditToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate path ends here. With a non-null root and attachToRoot true, the new view is
    // added to that parent.
    return ViewDataBinding.<EditToolBarBinding>inflateInternal(inflater, R.layout.edit_tool_bar, root, attachToRoot, component);
  }

  @NonNull
  public static EditToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EditToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view stays detached.
    return ViewDataBinding.<EditToolBarBinding>inflateInternal(inflater, R.layout.edit_tool_bar, null, false, component);
  }

  public static EditToolBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static EditToolBarBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated; the cast assumes it came from edit_tool_bar.
    return (EditToolBarBinding)bind(component, view, R.layout.edit_tool_bar);
  }
}
