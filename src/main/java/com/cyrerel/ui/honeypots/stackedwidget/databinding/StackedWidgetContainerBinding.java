/*
 * Declares the binding type for the main stacked-widget container layout. It exposes the container
 * view, the fast recycler view that holds the content, and the nested binding of the page
 * indicator. Two nullable variables are bound, the stacked-widget view model and the
 * page-indicator view model. Each has a getter here and an abstract setter for the concrete
 * subclass to implement. Instances come from inflate or bind, using the stacked_widget_container
 * layout.
 */
package com.cyrerel.ui.honeypots.stackedwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.common.PageIndicatorViewModel;
import com.cyrerel.ui.common.databinding.PageIndicatorBinding;
import com.cyrerel.ui.honeypots.stackedwidget.R;
import com.cyrerel.ui.honeypots.stackedwidget.presentation.StackedWidgetContainer;
import com.cyrerel.ui.honeypots.stackedwidget.presentation.StackedWidgetFastRecyclerView;
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel;

public abstract class StackedWidgetContainerBinding extends ViewDataBinding {
  public final StackedWidgetContainer stackedWidgetContainer;

  public final StackedWidgetFastRecyclerView stackedWidgetContent;

  /**
   * Typed as a binding rather than a view because the indicator is its own layout included here;
   * its root view is reached through getRoot.
   */
  public final PageIndicatorBinding stackedWidgetPageIndicator;

  @Bindable
  protected StackedWidgetViewModel mVm;

  @Bindable
  protected PageIndicatorViewModel mPIVModel;

  protected StackedWidgetContainerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StackedWidgetContainer stackedWidgetContainer,
      StackedWidgetFastRecyclerView stackedWidgetContent,
      PageIndicatorBinding stackedWidgetPageIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stackedWidgetContainer = stackedWidgetContainer;
    this.stackedWidgetContent = stackedWidgetContent;
    this.stackedWidgetPageIndicator = stackedWidgetPageIndicator;
  }

  public abstract void setVm(@Nullable StackedWidgetViewModel vm);

  @Nullable
  public StackedWidgetViewModel getVm() {
    return mVm;
  }

  public abstract void setPIVModel(@Nullable PageIndicatorViewModel pIVModel);

  @Nullable
  public PageIndicatorViewModel getPIVModel() {
    return mPIVModel;
  }

  @NonNull
  public static StackedWidgetContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StackedWidgetContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the new tree to root only when attachToRoot is true; when it is false, root only
    // supplies the layout params.
    return ViewDataBinding.<StackedWidgetContainerBinding>inflateInternal(inflater, R.layout.stacked_widget_container, root, attachToRoot, component);
  }

  @NonNull
  public static StackedWidgetContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StackedWidgetContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root has no parent layout params and is not
    // attached.
    return ViewDataBinding.<StackedWidgetContainerBinding>inflateInternal(inflater, R.layout.stacked_widget_container, null, false, component);
  }

  public static StackedWidgetContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StackedWidgetContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view already inflated from this layout, cast to this type.
    return (StackedWidgetContainerBinding)bind(component, view, R.layout.stacked_widget_container);
  }
}
