/*
 * Concrete binding for the deep shortcut container layout, holding one view and a deepShortcuts
 * variable that no view expression reads. A dirty-flag word tracks pending work: invalidateAll
 * sets a bit and requests a rebind, and executeBindings only clears it. As a result, the list
 * passed to setDeepShortcuts is simply stored here.
 */
package com.cyrerel.ui.common.databinding;

import android.content.pm.ShortcutInfo;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.common.BR;

import java.util.List;

public class DeepShortcutContainerBindingImpl extends DeepShortcutContainerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Starts with every bit set, so hasPendingBindings reports true until the first executeBindings;
   * 0x2 is the only bit invalidateAll sets.
   */
  private long mDirtyFlags = -1L;

  public DeepShortcutContainerBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings scans the root and collects one bound view into a one-element array, which
    // becomes the container field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private DeepShortcutContainerBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Zero local fields means no observable is watched, which is why onFieldChange has nothing to
    // handle.
    super(bindingComponent, root, 0
        , (com.cyrerel.ui.common.quickoption.DeepShortcutContainer) bindings[0]
        );
    // The layout's binding tag has already served mapBindings, so it is cleared before setRootTag
    // stores this binding on the root.
    this.deepShortcutContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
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

  /**
   * Returns false for any id other than BR.deepShortcuts, so callers can tell whether this layout
   * declares the variable they are setting.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.deepShortcuts == variableId) {
      setDeepShortcuts((List<ShortcutInfo>) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setDeepShortcuts(@Nullable List<ShortcutInfo> DeepShortcuts) {
    this.mDeepShortcuts = DeepShortcuts;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
