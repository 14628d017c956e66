package com.cyrerel.ui.honeypots.stickerlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.honeypots.stickerlist.R;
import com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel;

/**
 * One page of the sticker pager: the grid of a tab inside its parent frame.
 */
public abstract class StickerGridViewBinding extends ViewDataBinding {
  @NonNull
  public final GridView stickerGridview;

  @NonNull
  public final FrameLayout stickerGridviewParent;


  @Bindable
  protected StickerListViewModel mVm;

  protected StickerGridViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GridView stickerGridview, FrameLayout stickerGridviewParent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stickerGridview = stickerGridview;
    this.stickerGridviewParent = stickerGridviewParent;
  }

  public abstract void setVm(@Nullable StickerListViewModel vm);

  @Nullable
  public StickerListViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static StickerGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StickerGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StickerGridViewBinding>inflateInternal(inflater, R.layout.sticker_grid_view, root, attachToRoot, component);
  }

  @NonNull
  public static StickerGridViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StickerGridViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StickerGridViewBinding>inflateInternal(inflater, R.layout.sticker_grid_view, null, false, component);
  }

  public static StickerGridViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StickerGridViewBinding bind(@NonNull View view, @Nullable Object component) {
    return (StickerGridViewBinding)bind(component, view, R.layout.sticker_grid_view);
  }
}
