/*
 * Concrete main-container binding. It links the included page-indicator binding as a child,
 * observes the view model's layoutStyle LiveData, and pushes values to the recycler view and to
 * the indicator. Each variable setter and change callback ORs in a dirty bit and a rebind follows.
 * executeBindings then copies and clears the bits under the lock, and updates only the views whose
 * inputs are dirty. The bits are: 0x1 indicator binding changed, 0x2 layoutStyle changed, 0x4 vm
 * set, 0x8 pIVModel set, 0x10 invalidate everything.
 */
package com.cyrerel.ui.honeypots.stackedwidget.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.cyrerel.ui.common.BindingAdapters;
import com.cyrerel.ui.common.PageIndicatorViewModel;
import com.cyrerel.ui.common.R;
import com.cyrerel.ui.common.databinding.PageIndicatorBinding;
import com.cyrerel.ui.honeypots.stackedwidget.BR;
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.LayoutInfo;
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.LayoutStyle;
import com.cyrerel.ui.honeypots.stackedwidget.presentation.StackedWidgetContainer;
import com.cyrerel.ui.honeypots.stackedwidget.presentation.StackedWidgetFastRecyclerView;
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel;

public class StackedWidgetContainerBindingImpl extends StackedWidgetContainerBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = new ViewDataBinding.IncludedLayouts(3);
    // Index 0 is the root that holds the include; the included page_indicator binding is placed at
    // slot 2 of the mapped array.
    sIncludes.setIncludes(0, 
        new String[] {"page_indicator"},
        new int[] {2},
        new int[] {R.layout.page_indicator});
    sViewsWithIds = null;
  }

  public StackedWidgetContainerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private StackedWidgetContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Registers two observed local fields: slot 0 is the indicator binding and slot 1 is the
    // layoutStyle LiveData. These match the cases in onFieldChange.
    super(bindingComponent, root, 2
        , (StackedWidgetContainer) bindings[0]
        , (StackedWidgetFastRecyclerView) bindings[1]
        , (PageIndicatorBinding) bindings[2]
        );
    this.stackedWidgetContainer.setTag(null);
    this.stackedWidgetContent.setTag(null);
    // Registers the indicator as a child so that its changes arrive as onFieldChange slot 0 and it
    // is rebound together with this binding.
    setContainedBinding(this.stackedWidgetPageIndicator);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x10L;
    }
    // Also invalidates the child, so a full rebind refreshes the indicator as well.
    stackedWidgetPageIndicator.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (stackedWidgetPageIndicator.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.vm == variableId) {
      setVm((StackedWidgetViewModel) variable);
    }
    else if (BR.pIVModel == variableId) {
      setPIVModel((PageIndicatorViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable StackedWidgetViewModel Vm) {
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }
  public void setPIVModel(@Nullable PageIndicatorViewModel PIVModel) {
    this.mPIVModel = PIVModel;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(BR.pIVModel);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the owner on so that the indicator's own LiveData observers are tied to the same
    // lifecycle.
    stackedWidgetPageIndicator.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeStackedWidgetPageIndicator((PageIndicatorBinding) object, fieldId);
      case 1 :
        return onChangeVmLayoutStyle((LiveData<LayoutStyle>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeStackedWidgetPageIndicator(PageIndicatorBinding StackedWidgetPageIndicator, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmLayoutStyle(LiveData<LayoutStyle> VmLayoutStyle, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    int vmLayoutStyleLayoutInfoContentIndicatorHeight = 0;
    StackedWidgetViewModel vm = mVm;
    LiveData<LayoutStyle> vmLayoutStyle = null;
    PageIndicatorViewModel pIVModel = mPIVModel;
    LayoutStyle vmLayoutStyleGetValue = null;
    LayoutInfo vmLayoutStyleLayoutInfo = null;

    // 0x16 equals 0x10 | 0x4 | 0x2, so the height chain is recomputed after a full invalidate, a
    // new vm, or a layoutStyle change. For example, after only setVm the dirty value 0x4 passes
    // this test and the 0x14 test but fails the 0x18 test, so the indicator's vm is left as it
    // was.
    if ((dirtyFlags & 0x16L) != 0) {

        if (vm != null) {
          // read vm.layoutStyle
          vmLayoutStyle = vm.getLayoutStyle();
        }
        // Moves the slot-1 observer to the current LiveData, or drops it when vm or layoutStyle is
        // null, so that a replaced vm stops delivering its old values.
        updateLiveDataRegistration(1, vmLayoutStyle);

        if (vmLayoutStyle != null) {
          // read vm.layoutStyle.getValue()
          vmLayoutStyleGetValue = vmLayoutStyle.getValue();
        }

        if (vmLayoutStyleGetValue != null) {
          // read vm.layoutStyle.getValue().getLayoutInfo()
          vmLayoutStyleLayoutInfo = vmLayoutStyleGetValue.getLayoutInfo();
        }

        // Any null link in the chain vm → layoutStyle → value → layoutInfo leaves the height at 0,
        // and that 0 is still applied below.
        if (vmLayoutStyleLayoutInfo != null) {
          // read vm.layoutStyle.getValue().getLayoutInfo().contentIndicatorHeight
          vmLayoutStyleLayoutInfoContentIndicatorHeight = vmLayoutStyleLayoutInfo.getContentIndicatorHeight();
        }
    }
    if ((dirtyFlags & 0x14L) != 0) {
      this.stackedWidgetContent.setViewModel(vm);
    }
    if ((dirtyFlags & 0x16L) != 0) {
      BindingAdapters.setLayoutHeight(this.stackedWidgetPageIndicator.getRoot(), vmLayoutStyleLayoutInfoContentIndicatorHeight);
    }
    if ((dirtyFlags & 0x18L) != 0) {
      this.stackedWidgetPageIndicator.setVm(pIVModel);
    }
    // Runs the indicator's pending bindings on every pass, whether or not bit 0x1 is set.
    executeBindingsOn(stackedWidgetPageIndicator);
  }

  private  long mDirtyFlags = 0xffffffffffffffffL;
}
