package com.cyrerel.ui.honeypots.stickerlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.honeypots.stickerlist.R;
import com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel;

/**
 * One cell of a sticker grid: the root, the image's parent and the sticker image.
 */
public abstract class StickerItemLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView stickerImage;

  @NonNull
  public final LinearLayout stickerItemRoot;

  @NonNull
  public final RelativeLayout stickerParent;


  @Bindable
  protected StickerListViewModel mVm;

  protected StickerItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView stickerImage, LinearLayout stickerItemRoot, RelativeLayout stickerParent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stickerImage = stickerImage;
    this.stickerItemRoot = stickerItemRoot;
    this.stickerParent = stickerParent;
  }

  public abstract void setVm(@Nullable StickerListViewModel vm);

  @Nullable
  public StickerListViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static StickerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StickerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<StickerItemLayoutBinding>inflateInternal(inflater, R.layout.sticker_item_layout, root, attachToRoot, component);
  }

  @NonNull
  public static StickerItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StickerItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<StickerItemLayoutBinding>inflateInternal(inflater, R.layout.sticker_item_layout, null, false, component);
  }

  public static StickerItemLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StickerItemLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (StickerItemLayoutBinding)bind(component, view, R.layout.sticker_item_layout);
  }
}
