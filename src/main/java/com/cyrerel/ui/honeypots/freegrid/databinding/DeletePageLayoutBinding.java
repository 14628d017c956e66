/*
 * Abstract data binding for delete_page_layout. It exposes the layout's three views as final
 * fields: the DeletePageLayout button, its icon view and a divider. It also declares four bindable
 * variables: a FreeGridViewModel, a FreeGridPageIndicatorViewModel, a HoneySharedData and a
 * VibratorUtil. Getters return the stored fields, and the setters are left to the subclass. Every
 * inflate and bind overload reaches ViewDataBinding with R.layout.delete_page_layout, using
 * DataBindingUtil's default component when none is passed.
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

import com.cyrerel.common.interfaces.VibratorUtil;
import com.cyrerel.sdk.HoneySharedData;
import com.cyrerel.ui.honeypots.freegrid.R;
import com.cyrerel.ui.honeypots.freegrid.presentation.DeletePageLayout;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel;

public abstract class DeletePageLayoutBinding extends ViewDataBinding {
  @NonNull
  public final DeletePageLayout deletePageButton;

  @NonNull
  public final View deletePageIcon;

  @NonNull
  public final View removePageDivider;

  @Bindable
  protected FreeGridViewModel mViewModel;

  @Bindable
  protected FreeGridPageIndicatorViewModel mPivModel;

  @Bindable
  protected HoneySharedData mHoneySharedData;

  @Bindable
  protected VibratorUtil mVibratorUtil;

  /**
   * The three view references come from the subclass's mapping of the layout and stay fixed for
   * the life of the binding.
   */
  protected DeletePageLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DeletePageLayout deletePageButton, View deletePageIcon, View removePageDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deletePageButton = deletePageButton;
    this.deletePageIcon = deletePageIcon;
    this.removePageDivider = removePageDivider;
  }

  public abstract void setViewModel(@Nullable FreeGridViewModel viewModel);

  @Nullable
  public FreeGridViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Each implementation decides whether setting this variable marks anything dirty or only stores
   * it. The getter returns null until a value is set.
   */
  public abstract void setPivModel(@Nullable FreeGridPageIndicatorViewModel pivModel);

  @Nullable
  public FreeGridPageIndicatorViewModel getPivModel() {
    return mPivModel;
  }

  public abstract void setHoneySharedData(@Nullable HoneySharedData honeySharedData);

  @Nullable
  public HoneySharedData getHoneySharedData() {
    return mHoneySharedData;
  }

  public abstract void setVibratorUtil(@Nullable VibratorUtil vibratorUtil);

  @Nullable
  public VibratorUtil getVibratorUtil() {
    return mVibratorUtil;
  }

  @NonNull
  public static DeletePageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeletePageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the inflated view is not added to root; root only supplies layout
    // parameters.
    return ViewDataBinding.<DeletePageLayoutBinding>inflateInternal(inflater, R.layout.delete_page_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DeletePageLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeletePageLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with false means the root view gets no parent layout params and is not
    // attached anywhere.
    return ViewDataBinding.<DeletePageLayoutBinding>inflateInternal(inflater, R.layout.delete_page_layout, null, false, component);
  }

  @NonNull
  public static DeletePageLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DeletePageLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class the mapper builds for the given view.
    return (DeletePageLayoutBinding)bind(component, view, R.layout.delete_page_layout);
  }
}
