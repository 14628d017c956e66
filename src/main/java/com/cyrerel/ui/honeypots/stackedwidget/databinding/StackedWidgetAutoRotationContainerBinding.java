/*
 * Declares the binding type for the auto-rotation container layout, which holds one FrameLayout
 * handle and one nullable view-model variable. Callers get an instance from inflate, which builds
 * the view tree from the layout resource, or from bind, which wraps a view already inflated from
 * that layout. A concrete subclass supplies setVm.
 */
package com.cyrerel.ui.honeypots.stackedwidget.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.honeypots.stackedwidget.R;
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel;

public abstract class StackedWidgetAutoRotationContainerBinding extends ViewDataBinding {
  /**
   * Final and assigned once in the constructor, so this reference does not change for the life of
   * the binding.
   */
  public final FrameLayout autoRotationContainer;

  @Bindable
  protected StackedWidgetViewModel mVm;

  protected StackedWidgetAutoRotationContainerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, FrameLayout autoRotationContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoRotationContainer = autoRotationContainer;
  }

  public abstract void setVm(@Nullable StackedWidgetViewModel vm);

  @Nullable
  public StackedWidgetViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static StackedWidgetAutoRotationContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the library's default component, so the three-argument and four-argument
    // overloads build the same binding when no custom component is installed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StackedWidgetAutoRotationContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StackedWidgetAutoRotationContainerBinding>inflateInternal(inflater, R.layout.stacked_widget_auto_rotation_container, root, attachToRoot, component);
  }

  @NonNull
  public static StackedWidgetAutoRotationContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static StackedWidgetAutoRotationContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and does not attach, so the caller must add the returned root view to a
    // hierarchy itself.
    return ViewDataBinding.<StackedWidgetAutoRotationContainerBinding>inflateInternal(inflater, R.layout.stacked_widget_auto_rotation_container, null, false, component);
  }

  public static StackedWidgetAutoRotationContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StackedWidgetAutoRotationContainerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up or creates the binding for the layout id passed here and casts the result to this
    // type.
    return (StackedWidgetAutoRotationContainerBinding)bind(component, view, R.layout.stacked_widget_auto_rotation_container);
  }
}
