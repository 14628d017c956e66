/*
 * Binds the minus_one_edit_page layout, holding the MinusOneEditPage content view, the nested
 * switch binding and three bindable variables (the view model, the page indicator model and the
 * cell type) whose setters a subclass supplies. Its inflate and bind overloads mirror one another
 * and route to ViewDataBinding with R.layout.minus_one_edit_page, using the default component when
 * none is given.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.cyrerel.ui.honeypots.freegrid.R;
import com.cyrerel.ui.honeypots.freegrid.presentation.CellType;
import com.cyrerel.ui.honeypots.freegrid.presentation.MinusOneEditPage;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel;

public abstract class MinusOneEditPageBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final MinusOneEditPage minusOneContentContainer;

  /**
   * Because this is the nested layout's binding, its views and variables are reached through this
   * object rather than as plain views here.
   */
  @NonNull
  public final MinusOneSwitchBinding minusOneSwitchContainer;

  /**
   * Protected bindable state: subclasses assign these fields in their setters, and the getters
   * below return them unchanged, null until set.
   */
  @Bindable
  protected FreeGridViewModel mViewModel;

  @Bindable
  protected FreeGridPageIndicatorViewModel mPivModel;

  @Bindable
  protected CellType mCellType;

  /**
   * Only the two view references are kept here; the view model, the page indicator model and the
   * cell type stay null until their setters run.
   */
  protected MinusOneEditPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MinusOneEditPage minusOneContentContainer, MinusOneSwitchBinding minusOneSwitchContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.minusOneContentContainer = minusOneContentContainer;
    this.minusOneSwitchContainer = minusOneSwitchContainer;
  }

  public abstract void setViewModel(@Nullable FreeGridViewModel viewModel);

  @Nullable
  public FreeGridViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setPivModel(@Nullable FreeGridPageIndicatorViewModel pivModel);

  @Nullable
  public FreeGridPageIndicatorViewModel getPivModel() {
    return mPivModel;
  }

  public abstract void setCellType(@Nullable CellType cellType);

  @Nullable
  public CellType getCellType() {
    return mCellType;
  }

  @NonNull
  public static MinusOneEditPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The component-free overload delegates with the default component, so both paths inflate the
    // same layout id.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MinusOneEditPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return androidx.databinding.ViewDataBinding.<MinusOneEditPageBinding>inflateInternal(inflater, R.layout.minus_one_edit_page, root, attachToRoot, component);
  }

  @NonNull
  public static MinusOneEditPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MinusOneEditPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return androidx.databinding.ViewDataBinding.<MinusOneEditPageBinding>inflateInternal(inflater, R.layout.minus_one_edit_page, null, false, component);
  }

  public static MinusOneEditPageBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MinusOneEditPageBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for the view under this layout id, cast to this type, so the view must
    // come from minus_one_edit_page.
    return (MinusOneEditPageBinding)bind(component, view, R.layout.minus_one_edit_page);
  }
}
