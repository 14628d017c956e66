/*
 * Declares the binding contract for the plus cell layout. It exposes the plus-page ImageView and
 * holds four bindable values: a FreeGridViewModel, a FreeGridPageIndicatorViewModel, a CellType
 * and a click listener. Their setters are abstract, so a subclass decides how each value reaches
 * the views. The static inflate and bind overloads all resolve to R.layout.plus_celllayout, and
 * those without a component argument use DataBindingUtil's default component.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.honeypots.freegrid.R;
import com.cyrerel.ui.honeypots.freegrid.presentation.CellType;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel;

public abstract class PlusCelllayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView plusPageIcon;

  /**
   * The bindable fields are protected so the implementing subclass can read them while binding.
   * Each getter returns whatever was last stored, which is null until a setter runs.
   */
  @Bindable
  protected FreeGridViewModel mViewModel;

  @Bindable
  protected FreeGridPageIndicatorViewModel mPivModel;

  @Bindable
  protected CellType mCellType;

  @Bindable
  protected View.OnClickListener mOnCellLayoutClicked;

  protected PlusCelllayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView plusPageIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.plusPageIcon = plusPageIcon;
  }

  @Nullable
  public FreeGridViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable FreeGridViewModel viewModel);

  @Nullable
  public FreeGridPageIndicatorViewModel getPivModel() {
    return mPivModel;
  }

  public abstract void setPivModel(@Nullable FreeGridPageIndicatorViewModel pivModel);

  @Nullable
  public CellType getCellType() {
    return mCellType;
  }

  public abstract void setCellType(@Nullable CellType cellType);

  @Nullable
  public View.OnClickListener getOnCellLayoutClicked() {
    return mOnCellLayoutClicked;
  }

  /**
   * The click listener is held as a bindable value like the others, and the subclass decides which
   * view, if any, receives it.
   */
  public abstract void setOnCellLayoutClicked(@Nullable View.OnClickListener onCellLayoutClicked);

  @NonNull
  public static PlusCelllayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlusCelllayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root. With false, root is used only
    // for layout parameters, and root may be null.
    return ViewDataBinding.<PlusCelllayoutBinding>inflateInternal(inflater, R.layout.plus_celllayout, root, attachToRoot, component);
  }

  @NonNull
  public static PlusCelllayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlusCelllayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with no attachment, so the inflated root receives no parent layout
    // parameters.
    return ViewDataBinding.<PlusCelllayoutBinding>inflateInternal(inflater, R.layout.plus_celllayout, null, false, component);
  }

  public static PlusCelllayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlusCelllayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a plus_celllayout layout.
    return (PlusCelllayoutBinding)bind(component, view, R.layout.plus_celllayout);
  }
}
