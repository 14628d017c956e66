/*
 * Binds the notification quick-option layout, whose three views the base binding exposes, to a
 * StatusBarNotification variable. The static table gives each view id its slot in the array that
 * mapBindings fills, and the constructor passes those slots to the base class. The notification is
 * only stored: executeBindings writes nothing to the views and just clears the dirty flags.
 */
package com.cyrerel.ui.common.databinding;

import android.service.notification.StatusBarNotification;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.common.BR;
import com.cyrerel.ui.common.R;

public class QuickoptionNotificationBindingImpl extends QuickoptionNotificationBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // mapBindings puts each found view in the slot given here; the constructor reads slots 1 to 3.
    sViewsWithIds.put(R.id.icon, 1);
    sViewsWithIds.put(R.id.title, 2);
    sViewsWithIds.put(R.id.content, 3);
  }

  private long mDirtyFlags = -1L;

  public QuickoptionNotificationBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private QuickoptionNotificationBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Arguments follow the base constructor's order: content (slot 3), icon (slot 1), title (slot
    // 2); the 0 is the number of observed fields.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[3]
        , (android.view.View) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    // The root's tag is cleared before setRootTag ties this binding to the root.
    root.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Any non-zero value counts as pending in hasPendingBindings until executeBindings clears
        // it.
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
    // Only BR.notification is accepted; any other id returns false so the caller knows nothing was
    // set.
    if (BR.notification == variableId) {
      setNotification((StatusBarNotification) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setNotification(@Nullable StatusBarNotification Notification) {
    // Stores the value without marking anything dirty or requesting a rebind.
    this.mNotification = Notification;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are tracked, so field changes never lead to a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
