/*
 * Declares the typed view fields and bindable variables for the free_grid_workspace_pot_view
 * layout and leaves the setters to a subclass. Every inflate and bind overload ends in
 * ViewDataBinding with R.layout.free_grid_workspace_pot_view, and the overloads without a
 * component pass DataBindingUtil.getDefaultComponent(). The nested guide-line and page-indicator
 * layouts are exposed as their own binding objects rather than as plain views.
 */
package com.cyrerel.ui.honeypots.freegrid.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

import com.cyrerel.ui.common.databinding.PageIndicatorBinding;
import com.cyrerel.ui.common.pagereorder.PageReorder;
import com.cyrerel.ui.honeypots.freegrid.R;
import com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridContainer;
import com.cyrerel.ui.honeypots.freegrid.presentation.FreeGridFastRecyclerView;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel;
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel;

public abstract class FreeGridWorkspacePotViewBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ImageView defaultPageLayout;

  @NonNull
  public final FrameLayout defaultPageLayoutContainer;

  @NonNull
  public final View defaultPageLayoutSync;

  @NonNull
  public final FreeGridFastRecyclerView freeGridFastRecyclerView;

  /**
   * Because this is a binding, the nested views are reached through its fields, for example the
   * guide-line ImageViews that the guide-line binding holds.
   */
  @NonNull
  public final FreeGridGuideLineBinding freeGridGuideLine;

  @NonNull
  public final PageIndicatorBinding freeGridPageIndicator;

  @NonNull
  public final FreeGridContainer freeGridWorkspacePotView;

  @Bindable
  protected FreeGridViewModel mViewModel;

  @Bindable
  protected FreeGridPageIndicatorViewModel mFreeGridPIVModel;

  @Bindable
  protected PageReorder mPageReorder;

  /**
   * _localFieldCount is passed straight to ViewDataBinding, and each view argument is stored as
   * given in the field of the same name.
   */
  protected FreeGridWorkspacePotViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView defaultPageLayout, FrameLayout defaultPageLayoutContainer, View defaultPageLayoutSync,
      FreeGridFastRecyclerView freeGridFastRecyclerView, FreeGridGuideLineBinding freeGridGuideLine,
      PageIndicatorBinding freeGridPageIndicator, FreeGridContainer freeGridWorkspacePotView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.defaultPageLayout = defaultPageLayout;
    this.defaultPageLayoutContainer = defaultPageLayoutContainer;
    this.defaultPageLayoutSync = defaultPageLayoutSync;
    this.freeGridFastRecyclerView = freeGridFastRecyclerView;
    this.freeGridGuideLine = freeGridGuideLine;
    this.freeGridPageIndicator = freeGridPageIndicator;
    this.freeGridWorkspacePotView = freeGridWorkspacePotView;
  }

  public abstract void setViewModel(@Nullable FreeGridViewModel viewModel);

  @Nullable
  public FreeGridViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setFreeGridPIVModel(@Nullable FreeGridPageIndicatorViewModel freeGridPIVModel);

  @Nullable
  public FreeGridPageIndicatorViewModel getFreeGridPIVModel() {
    return mFreeGridPIVModel;
  }

  public abstract void setPageReorder(@Nullable PageReorder pageReorder);

  @Nullable
  public PageReorder getPageReorder() {
    return mPageReorder;
  }

  @NonNull
  public static FreeGridWorkspacePotViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot follows the LayoutInflater rule: when it is true, the inflated layout is added
    // to root.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FreeGridWorkspacePotViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal receives the layout id and the given component, and the type argument fixes
    // the result type.
    return androidx.databinding.ViewDataBinding.<FreeGridWorkspacePotViewBinding>inflateInternal(inflater, R.layout.free_grid_workspace_pot_view, root, attachToRoot, component);
  }

  @NonNull
  public static FreeGridWorkspacePotViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FreeGridWorkspacePotViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return androidx.databinding.ViewDataBinding.<FreeGridWorkspacePotViewBinding>inflateInternal(inflater, R.layout.free_grid_workspace_pot_view, null, false, component);
  }

  public static FreeGridWorkspacePotViewBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FreeGridWorkspacePotViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Works on a view already inflated from this layout; the cast relies on the view having come
    // from free_grid_workspace_pot_view.
    return (FreeGridWorkspacePotViewBinding)bind(component, view, R.layout.free_grid_workspace_pot_view);
  }
}
