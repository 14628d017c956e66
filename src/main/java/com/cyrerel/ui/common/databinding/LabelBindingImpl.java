/*
 * Pushes a LabelInfo's four LiveData values (visibility, icon state, label text, style) into one
 * LabelView. A long of dirty bits records what changed. There is one bit per LiveData (0x1
 * visibility, 0x2 icon state, 0x4 label, 0x8 style), plus 0x10 for a new info object and 0x20 for
 * invalidateAll. Setters and LiveData callbacks set bits and request a rebind, and executeBindings
 * later takes a snapshot of the bits. It then re-reads, re-registers and applies only the
 * properties whose bits are set.
 */
package com.cyrerel.ui.common.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.sdk.source.entity.LabelInfo;
import com.cyrerel.ui.common.BR;

public class LabelBindingImpl extends LabelBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  /**
   * Starts with every bit set, so a binding counts as pending from construction until the first
   * executeBindings.
   */
  private long mDirtyFlags = -1L;

  public LabelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private LabelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Four local fields, one observer slot per LiveData; the slot numbers match the cases in
    // onFieldChange and the indices passed to updateLiveDataRegistration.
    super(bindingComponent, root, 4
        , (com.cyrerel.ui.common.LabelView) bindings[0]
        );
    this.label.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Setting only 0x20 suffices because each property check in executeBindings includes that
        // bit.
        mDirtyFlags = 0x20L;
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
    if (BR.info == variableId) {
      setInfo((LabelInfo) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setInfo(@Nullable LabelInfo Info) {
    this.mInfo = Info;
    synchronized(this) {
      // 0x10 marks the whole info object as replaced, forcing all four LiveData to be re-read and
      // re-registered against the new object.
      mDirtyFlags |= 0x10L;
    }
    // Lets anything observing this binding's bindable info property hear about the change before
    // the rebind is scheduled.
    notifyPropertyChanged(BR.info);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slots 0 to 3 map to visibility, icon state, label and style; an unknown slot returns false,
    // so no rebind is triggered.
    switch (localFieldId) {
      case 0 :
        return onChangeInfoLabelVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
      case 1 :
        return onChangeInfoIconState((androidx.lifecycle.MutableLiveData<com.cyrerel.sdk.source.entity.IconState>) object, fieldId);
      case 2 :
        return onChangeInfoLabel((androidx.lifecycle.MutableLiveData<java.lang.CharSequence>) object, fieldId);
      case 3 :
        return onChangeInfoStyle((androidx.lifecycle.MutableLiveData<com.cyrerel.sdk.source.entity.LabelStyle>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeInfoLabelVisibility(
      androidx.lifecycle.MutableLiveData<java.lang.Integer> InfoLabelVisibility, int fieldId) {
    // LiveData changes arrive with BR._all; only then is the property's bit set and true returned
    // to ask for a rebind.
    if (fieldId == BR._all) {
      synchronized(this) {
                mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeInfoIconState(
      androidx.lifecycle.MutableLiveData<com.cyrerel.sdk.source.entity.IconState> InfoIconState,
      int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
                mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeInfoLabel(
      androidx.lifecycle.MutableLiveData<java.lang.CharSequence> InfoLabel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
                mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeInfoStyle(
      androidx.lifecycle.MutableLiveData<com.cyrerel.sdk.source.entity.LabelStyle> InfoStyle,
      int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
                mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copying and zeroing the flags under the lock means a change arriving during the rest of this
    // method sets fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.cyrerel.sdk.source.entity.LabelInfo info = mInfo;
    int safeUnboxInfoLabelVisibilityValue = 0;
    androidx.lifecycle.MutableLiveData<com.cyrerel.sdk.source.entity.LabelStyle> infoStyle = null;
    java.lang.CharSequence infoLabelValue = null;
    com.cyrerel.sdk.source.entity.IconState infoIconStateValue = null;
    com.cyrerel.sdk.source.entity.LabelStyle infoStyleValue = null;
    androidx.lifecycle.MutableLiveData<com.cyrerel.sdk.source.entity.IconState> infoIconState = null;
    java.lang.String infoLabelValueToString = null;
    androidx.lifecycle.MutableLiveData<java.lang.Integer> infoLabelVisibility = null;
    java.lang.Integer infoLabelVisibilityValue = null;
    androidx.lifecycle.MutableLiveData<java.lang.CharSequence> infoLabel = null;

    // 0x3f is all six bits, so this skips every read when nothing is dirty.
    if ((dirtyFlags & 0x3fL) != 0) {
        // 0x31 is visibility, info and invalidate-all: for example, if only the label LiveData
        // fired, dirty is 0x4, and only the 0x34 block below runs.
        if((dirtyFlags & 0x31L) != 0) {

                    // read info.labelVisibility
                    infoLabelVisibility = info != null ? info.getLabelVisibility() : null;
                    // Moves observer slot 0 onto the current LiveData, dropping the old one if
                    // info was replaced; a null clears the slot.
                    updateLiveDataRegistration(0, infoLabelVisibility);
                    // read info.labelVisibility.getValue()
                    infoLabelVisibilityValue = infoLabelVisibility != null ? infoLabelVisibility.getValue() : null;
                    // read safeUnbox(info.labelVisibility.getValue())
                    safeUnboxInfoLabelVisibilityValue = androidx.databinding.ViewDataBinding.safeUnbox(infoLabelVisibilityValue);
        }
        if((dirtyFlags & 0x32L) != 0) {

                    // read info.iconState
                    infoIconState = info != null ? info.getIconState() : null;
                    // Slot 1 now follows the icon-state LiveData, so its changes set bit 0x2.
                    updateLiveDataRegistration(1, infoIconState);
                    // read info.iconState.getValue()
                    infoIconStateValue = infoIconState != null ? infoIconState.getValue() : null;
        }
        if((dirtyFlags & 0x38L) != 0) {

                    // read info.style
                    infoStyle = info != null ? info.getStyle() : null;
                    // Slot 3 tracks style; its updates arrive as bit 0x8.
                    updateLiveDataRegistration(3, infoStyle);
                    // read info.style.getValue()
                    infoStyleValue = infoStyle != null ? infoStyle.getValue() : null;
        }
        if((dirtyFlags & 0x34L) != 0) {

                    // read info.label
                    infoLabel = info != null ? info.getLabel() : null;
                    // Slot 2 tracks the label text; its updates arrive as bit 0x4.
                    updateLiveDataRegistration(2, infoLabel);
                    // read info.label.getValue()
                    infoLabelValue = infoLabel != null ? infoLabel.getValue() : null;


                    // A null CharSequence stays null, so setLabelData receives null rather than
                    // the string "null".
                    if (infoLabelValue != null) {
                        // read info.label.getValue().toString()
                        infoLabelValueToString = infoLabelValue.toString();
                    }
        }
    }
    // The view setters below use the same masks as the reads, so each one receives a value
    // computed in this pass.
    if ((dirtyFlags & 0x31L) != 0) {

        this.label.setVisibility(safeUnboxInfoLabelVisibilityValue);
    }
    if ((dirtyFlags & 0x34L) != 0) {

        this.label.setLabelData(infoLabelValueToString);
    }
    if ((dirtyFlags & 0x32L) != 0) {

        this.label.setStateData(infoIconStateValue);
    }
    if ((dirtyFlags & 0x38L) != 0) {

        this.label.setStyleData(infoStyleValue);
    }
  }
}
