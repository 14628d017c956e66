/*
 * Declares the binding type for the edit-mode container layout. It exposes the edit container
 * view, a ViewPager2 for the pages, a custom tab layout that serves as the page indicator, and the
 * option bar. The option bar is itself a nested auto-rotation container binding. One nullable
 * stacked-widget view model is bound; getVm reads it and the abstract setVm writes it. Instances
 * come from inflate or bind, using the stacked_widget_edit_container layout.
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
import androidx.viewpager2.widget.ViewPager2;

import com.cyrerel.ui.honeypots.stackedwidget.R;
import com.cyrerel.ui.honeypots.stackedwidget.presentation.StackedWidgetEditContainer;
import com.cyrerel.ui.honeypots.stackedwidget.presentation.StackedWidgetEditTabLayout;
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel;

public abstract class StackedWidgetEditContainerBinding extends ViewDataBinding {
  public final StackedWidgetEditContainer stackedWidgetEditContainer;

  /**
   * Typed as a binding, not a view; the option bar's FrameLayout is reached through its
   * autoRotationContainer field or through getRoot.
   */
  public final StackedWidgetAutoRotationContainerBinding stackedWidgetEditOptionBar;

  public final StackedWidgetEditTabLayout stackedWidgetEditPageIndicator;

  public final ViewPager2 stackedWidgetEditViewPager;

  @Bindable
  protected StackedWidgetViewModel mVm;

  protected StackedWidgetEditContainerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, StackedWidgetEditContainer stackedWidgetEditContainer,
      StackedWidgetAutoRotationContainerBinding stackedWidgetEditOptionBar,
      StackedWidgetEditTabLayout stackedWidgetEditPageIndicator,
      ViewPager2 stackedWidgetEditViewPager) {
    // All four view references are final and assigned once, so they stay the same for the life of
    // the binding.
    super(_bindingComponent, _root, _localFieldCount);
    this.stackedWidgetEditContainer = stackedWidgetEditContainer;
    this.stackedWidgetEditOptionBar = stackedWidgetEditOptionBar;
    this.stackedWidgetEditPageIndicator = stackedWidgetEditPageIndicator;
    this.stackedWidgetEditViewPager = stackedWidgetEditViewPager;
  }

  public abstract void setVm(@Nullable StackedWidgetViewModel vm);

  @Nullable
  public StackedWidgetViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static StackedWidgetEditContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StackedWidgetEditContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Attaches the new tree to root only when attachToRoot is true.
    return ViewDataBinding.<StackedWidgetEditContainerBinding>inflateInternal(inflater, R.layout.stacked_widget_edit_container, root, attachToRoot, component);
  }

  @NonNull
  public static StackedWidgetEditContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StackedWidgetEditContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses no parent and does not attach, so the caller adds the returned root to a hierarchy.
    return ViewDataBinding.<StackedWidgetEditContainerBinding>inflateInternal(inflater, R.layout.stacked_widget_edit_container, null, false, component);
  }

  public static StackedWidgetEditContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StackedWidgetEditContainerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view already inflated from this layout and casts the result to this type.
    return (StackedWidgetEditContainerBinding)bind(component, view, R.layout.stacked_widget_edit_container);
  }
}
