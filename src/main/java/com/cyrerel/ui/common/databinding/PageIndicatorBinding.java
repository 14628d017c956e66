/*
 * Declares the abstract binding for the page_indicator layout, holding its PageIndicatorView and
 * the current PageIndicatorViewModel and leaving setVm to a subclass. The inflate and bind
 * factories without a component argument fetch DataBindingUtil's default component and delegate to
 * the deprecated overloads. Those overloads create or attach the binding for
 * R.layout.page_indicator.
 */
package com.cyrerel.ui.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.common.PageIndicatorViewModel;
import com.cyrerel.ui.common.R;
import com.cyrerel.ui.common.pageindicator.PageIndicatorView;

public abstract class PageIndicatorBinding extends ViewDataBinding {
  @NonNull
  public final PageIndicatorView pageIndicator;

  @Bindable
  protected PageIndicatorViewModel mVm;

  /**
   * The local field count and component are passed straight to ViewDataBinding, and pageIndicator
   * is the view supplied by the concrete subclass.
   */
  protected PageIndicatorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      PageIndicatorView pageIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pageIndicator = pageIndicator;
  }

  public abstract void setVm(@Nullable PageIndicatorViewModel vm);

  @Nullable
  public PageIndicatorViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static PageIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are forwarded unchanged, with the same meaning as in
    // LayoutInflater.inflate.
    return ViewDataBinding.<PageIndicatorBinding>inflateInternal(inflater, R.layout.page_indicator, root, attachToRoot, component);
  }

  @NonNull
  public static PageIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PageIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the root view to a
    // hierarchy.
    return ViewDataBinding.<PageIndicatorBinding>inflateInternal(inflater, R.layout.page_indicator, null, false, component);
  }

  public static PageIndicatorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PageIndicatorBinding bind(@NonNull View view, @Nullable Object component) {
    // The result of the base bind is cast to this type.
    return (PageIndicatorBinding)bind(component, view, R.layout.page_indicator);
  }
}
