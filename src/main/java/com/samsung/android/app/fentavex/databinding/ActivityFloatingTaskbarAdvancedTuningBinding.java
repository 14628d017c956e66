/*
 * Declares the data binding holder for the floating taskbar advanced tuning layout: a main
 * LinearLayout, its ScrollView, and four nested binding objects for the show/hide and spring
 * sections and their titles. The class is abstract; each of its six static entry points delegates
 * to ViewDataBinding with this layout's id and a binding component, and the library supplies the
 * concrete instance. The overloads without a component argument use DataBindingUtil's default
 * component, while the deprecated overloads accept one explicitly.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.fentavex.R;

public abstract class ActivityFloatingTaskbarAdvancedTuningBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout floatingTaskbarAdvancedTuningMainLayout;

  @NonNull
  public final ScrollView floatingTaskbarAdvancedTuningScrollView;

  /**
   * Typed as other binding classes, so the views of these sections are reached through these
   * objects rather than as direct fields.
   */
  @NonNull
  public final FloatingTaskBarShowHideBinding showHide;

  @NonNull
  public final TaskBarContainerTitleBinding showHideTitle;

  @NonNull
  public final FloatingTaskBarSpringBinding spring;

  @NonNull
  public final TaskBarContainerTitleBinding springTitle;

  /**
   * The first three arguments go to the ViewDataBinding base, which uses _localFieldCount to size
   * its tracking of observed fields. The views and nested bindings arrive already resolved and are
   * only stored.
   */
  protected ActivityFloatingTaskbarAdvancedTuningBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout floatingTaskbarAdvancedTuningMainLayout,
      ScrollView floatingTaskbarAdvancedTuningScrollView, FloatingTaskBarShowHideBinding showHide,
      TaskBarContainerTitleBinding showHideTitle, FloatingTaskBarSpringBinding spring,
      TaskBarContainerTitleBinding springTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.floatingTaskbarAdvancedTuningMainLayout = floatingTaskbarAdvancedTuningMainLayout;
    this.floatingTaskbarAdvancedTuningScrollView = floatingTaskbarAdvancedTuningScrollView;
    this.showHide = showHide;
    this.showHideTitle = showHideTitle;
    this.spring = spring;
    this.springTitle = springTitle;
  }

  @NonNull
  public static ActivityFloatingTaskbarAdvancedTuningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns whatever component was set globally, which may be null. The call
    // then follows the same path as the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFloatingTaskbarAdvancedTuningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and binds it, handling attachToRoot itself; the type
    // argument supplies the return type.
    return ViewDataBinding.<ActivityFloatingTaskbarAdvancedTuningBinding>inflateInternal(inflater, R.layout.activity_floating_taskbar_advanced_tuning, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFloatingTaskbarAdvancedTuningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityFloatingTaskbarAdvancedTuningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Always inflates with no parent and unattached, because null and false are fixed here.
    return ViewDataBinding.<ActivityFloatingTaskbarAdvancedTuningBinding>inflateInternal(inflater, R.layout.activity_floating_taskbar_advanced_tuning, null, false, component);
  }

  public static ActivityFloatingTaskbarAdvancedTuningBinding bind(@NonNull View view) {
    // Uses the default component and otherwise matches the deprecated overload below.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityFloatingTaskbarAdvancedTuningBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The inherited bind(Object, View, int) returns a binding for this layout id, and the cast
    // narrows it to this class.
    return (ActivityFloatingTaskbarAdvancedTuningBinding)bind(component, view, R.layout.activity_floating_taskbar_advanced_tuning);
  }
}
