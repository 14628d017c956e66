/*
 * Declares the binding for the sticker_list_view layout. It keeps final references to eleven views
 * of that layout and a bindable StickerListViewModel in mVm. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.sticker_list_view. Both bind overloads attach to a
 * view of that layout that is already inflated. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). A concrete subclass supplies setVm and the code that
 * pushes the view model's values into the views.
 */
package com.cyrerel.ui.honeypots.stickerlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.cyrerel.ui.honeypots.stickerlist.R;
import com.cyrerel.ui.honeypots.stickerlist.presentation.StickerListContainer;
import com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel;

public abstract class StickerListViewBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout stickerContainer;

  @NonNull
  public final StickerListContainer stickerListContainer;

  @NonNull
  public final ViewPager2 stickerViewpager;

  @NonNull
  public final LinearLayout tabLl;

  @NonNull
  public final TextView tabPlus;

  @NonNull
  public final FrameLayout tabcontent;

  @NonNull
  public final TabHost tabhost;

  @NonNull
  public final HorizontalScrollView tabhsv;

  @NonNull
  public final TabWidget tabs;

  @NonNull
  public final RelativeLayout tabwidgetContainer;

  /**
   * Backing field for the vm layout variable. Only subclasses write it, through setVm, and getVm
   * returns it as it is, so it is null until a model is set.
   */
  @Bindable
  protected StickerListViewModel mVm;

  protected StickerListViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout content, LinearLayout stickerContainer, StickerListContainer stickerListContainer,
      ViewPager2 stickerViewpager, LinearLayout tabLl, TextView tabPlus, FrameLayout tabcontent,
      TabHost tabhost, HorizontalScrollView tabhsv, TabWidget tabs,
      RelativeLayout tabwidgetContainer) {
    // _localFieldCount tells the base class how many observable fields the subclass will watch.
    // Each view argument is stored unchanged in its matching final field.
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.stickerContainer = stickerContainer;
    this.stickerListContainer = stickerListContainer;
    this.stickerViewpager = stickerViewpager;
    this.tabLl = tabLl;
    this.tabPlus = tabPlus;
    this.tabcontent = tabcontent;
    this.tabhost = tabhost;
    this.tabhsv = tabhsv;
    this.tabs = tabs;
    this.tabwidgetContainer = tabwidgetContainer;
  }

  /**
   * The implementation in this package stores the model, marks the binding dirty and requests a
   * rebind instead of updating the views at once.
   */
  public abstract void setVm(@Nullable StickerListViewModel vm);

  @Nullable
  public StickerListViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static StickerListViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StickerListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout and returns its binding. With attachToRoot false, root only supplies
    // layout parameters and the new view is not added to it.
    return ViewDataBinding.<StickerListViewBinding>inflateInternal(inflater, R.layout.sticker_list_view, root, attachToRoot, component);
  }

  @NonNull
  public static StickerListViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StickerListViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned root view is detached and gets no parent
    // layout parameters.
    return ViewDataBinding.<StickerListViewBinding>inflateInternal(inflater, R.layout.sticker_list_view, null, false, component);
  }

  public static StickerListViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StickerListViewBinding bind(@NonNull View view, @Nullable Object component) {
    // Passes the layout id so the base bind resolves the binding for sticker_list_view, and casts
    // the result to this type.
    return (StickerListViewBinding)bind(component, view, R.layout.sticker_list_view);
  }
}
