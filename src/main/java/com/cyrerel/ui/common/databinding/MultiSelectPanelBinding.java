/*
 * Gives typed access to the multi_select_panel layout through the data binding library. Every view
 * in the layout that binding code can reach is exposed as a final field: a FrameLayout, a
 * LinearLayout and, for each of three actions (create folder, remove shortcut, uninstall), a
 * LinearLayout button, an ImageView and a TextView. The bindable MultiSelectPanel is stored here,
 * while the concrete subclass writes it and wires it to these views. The static inflate and bind
 * overloads differ only in parent, attach flag and binding component.
 */
package com.cyrerel.ui.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.common.MultiSelectPanel;
import com.cyrerel.ui.common.R;

public abstract class MultiSelectPanelBinding extends ViewDataBinding {
  @NonNull
  public final TextView multiSelectCreateFolder;

  @NonNull
  public final LinearLayout multiSelectCreateFolderButton;

  @NonNull
  public final ImageView multiSelectCreateFolderImageview;

  @NonNull
  public final FrameLayout multiSelectPanel;

  @NonNull
  public final LinearLayout multiSelectPanelLayout;

  @NonNull
  public final TextView multiSelectRemoveShortcut;

  @NonNull
  public final LinearLayout multiSelectRemoveShortcutButton;

  @NonNull
  public final ImageView multiSelectRemoveShortcutImageview;

  @NonNull
  public final TextView multiSelectUninstall;

  @NonNull
  public final LinearLayout multiSelectUninstallButton;

  @NonNull
  public final ImageView multiSelectUninstallImageview;

  /**
   * Read back by getVm; it holds whatever the subclass's setVm last stored and is null before
   * that.
   */
  @Bindable
  protected MultiSelectPanel mVm;

  /**
   * Callers must pass the views in this exact parameter order, since each argument is assigned to
   * the field of the same name and two views of the same type could otherwise be swapped silently.
   */
  protected MultiSelectPanelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView multiSelectCreateFolder, LinearLayout multiSelectCreateFolderButton,
      ImageView multiSelectCreateFolderImageview, FrameLayout multiSelectPanel,
      LinearLayout multiSelectPanelLayout, TextView multiSelectRemoveShortcut,
      LinearLayout multiSelectRemoveShortcutButton, ImageView multiSelectRemoveShortcutImageview,
      TextView multiSelectUninstall, LinearLayout multiSelectUninstallButton,
      ImageView multiSelectUninstallImageview) {
    super(_bindingComponent, _root, _localFieldCount);
    this.multiSelectCreateFolder = multiSelectCreateFolder;
    this.multiSelectCreateFolderButton = multiSelectCreateFolderButton;
    this.multiSelectCreateFolderImageview = multiSelectCreateFolderImageview;
    this.multiSelectPanel = multiSelectPanel;
    this.multiSelectPanelLayout = multiSelectPanelLayout;
    this.multiSelectRemoveShortcut = multiSelectRemoveShortcut;
    this.multiSelectRemoveShortcutButton = multiSelectRemoveShortcutButton;
    this.multiSelectRemoveShortcutImageview = multiSelectRemoveShortcutImageview;
    this.multiSelectUninstall = multiSelectUninstall;
    this.multiSelectUninstallButton = multiSelectUninstallButton;
    this.multiSelectUninstallImageview = multiSelectUninstallImageview;
  }

  /**
   * The subclass stores the MultiSelectPanel and decides which views update from it.
   */
  public abstract void setVm(@Nullable MultiSelectPanel vm);

  @Nullable
  public MultiSelectPanel getVm() {
    return mVm;
  }

  @NonNull
  public static MultiSelectPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overloads without a component argument use DataBindingUtil's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MultiSelectPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates multi_select_panel under the given parent, adding it there only when attachToRoot
    // is true.
    return ViewDataBinding.<MultiSelectPanelBinding>inflateInternal(inflater, R.layout.multi_select_panel, root, attachToRoot, component);
  }

  @NonNull
  public static MultiSelectPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MultiSelectPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is left detached and parent-specific layout params are not
    // applied.
    return ViewDataBinding.<MultiSelectPanelBinding>inflateInternal(inflater, R.layout.multi_select_panel, null, false, component);
  }

  public static MultiSelectPanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MultiSelectPanelBinding bind(@NonNull View view, @Nullable Object component) {
    // Works only on a view whose layout is multi_select_panel; the returned binding is narrowed to
    // this type.
    return (MultiSelectPanelBinding)bind(component, view, R.layout.multi_select_panel);
  }
}
