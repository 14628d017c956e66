/*
 * Gives typed access to the deep_shortcut_container layout through the data binding library. The
 * static inflate and bind overloads create a binding or attach one to an existing view, and the
 * DeepShortcutContainer view is exposed as a final field. A bindable list of ShortcutInfo is
 * stored here, but writing it is left to the concrete subclass.
 */
package com.cyrerel.ui.common.databinding;

import android.content.pm.ShortcutInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.common.R;
import com.cyrerel.ui.common.quickoption.DeepShortcutContainer;

import java.util.List;

public abstract class DeepShortcutContainerBinding extends ViewDataBinding {
  @NonNull
  public final DeepShortcutContainer deepShortcutContainer;

  /**
   * Written only through the subclass's setDeepShortcuts and read back by getDeepShortcuts; it
   * stays null until a list is set.
   */
  @Bindable
  protected List<ShortcutInfo> mDeepShortcuts;

  protected DeepShortcutContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DeepShortcutContainer deepShortcutContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deepShortcutContainer = deepShortcutContainer;
  }

  /**
   * Implementations decide whether setting the list also marks the binding dirty and schedules a
   * rebind.
   */
  public abstract void setDeepShortcuts(@Nullable List<ShortcutInfo> deepShortcuts);

  @Nullable
  public List<ShortcutInfo> getDeepShortcuts() {
    return mDeepShortcuts;
  }

  @NonNull
  public static DeepShortcutContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component argument pass DataBindingUtil's default component, so binding
    // adapters registered there are used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeepShortcutContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates deep_shortcut_container under the given parent and returns the binding cast to this
    // type; attachToRoot decides whether the view is added to that parent.
    return ViewDataBinding.<DeepShortcutContainerBinding>inflateInternal(inflater, R.layout.deep_shortcut_container, root, attachToRoot, component);
  }

  @NonNull
  public static DeepShortcutContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DeepShortcutContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and false, the inflated root is attached nowhere and parent-specific
    // layout params are not applied, so the caller must add the view itself.
    return ViewDataBinding.<DeepShortcutContainerBinding>inflateInternal(inflater, R.layout.deep_shortcut_container, null, false, component);
  }

  public static DeepShortcutContainerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DeepShortcutContainerBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view inflated from deep_shortcut_container, then
    // narrows the result to this type.
    return (DeepShortcutContainerBinding)bind(component, view, R.layout.deep_shortcut_container);
  }
}
