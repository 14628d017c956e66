/*
 * Concrete auto-rotation binding. The constructor maps one view from the root, tags the root with
 * this binding and schedules a first rebind, but no bound variable ever reaches a view. The single
 * dirty bit 0x2 stands for "everything". executeBindings only clears the bits, and setVm only
 * keeps the reference.
 */
package com.cyrerel.ui.honeypots.stackedwidget.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.honeypots.stackedwidget.BR;
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel;

public class StackedWidgetAutoRotationContainerBindingImpl extends StackedWidgetAutoRotationContainerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  public StackedWidgetAutoRotationContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // Collects one view from the root. Both tables are null because this layout has no includes
    // and no separately-identified views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private StackedWidgetAutoRotationContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes zero local fields, so nothing is observed and onFieldChange has no slot to handle.
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[0]
        );
    this.autoRotationContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites the flags instead of ORing into them, which replaces the all-ones starting
      // value with the single "all" bit.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.vm == variableId) {
      setVm((StackedWidgetViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable StackedWidgetViewModel Vm) {
    // Only stores the model: it sets no dirty bit, sends no property notification and requests no
    // rebind.
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clears the flags so that hasPendingBindings then reports false, since there is nothing
      // else to apply.
      mDirtyFlags = 0;
    }
  }

  private  long mDirtyFlags = 0xffffffffffffffffL;
}
