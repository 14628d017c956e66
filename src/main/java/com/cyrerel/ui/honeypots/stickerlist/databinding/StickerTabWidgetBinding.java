/*
 * Declares the binding for the sticker_tab_widget layout. It holds final references to the tab
 * image, its parent and its background container, plus a bindable StickerListViewModel in mVm. The
 * inflate and bind overloads resolve to ViewDataBinding.inflateInternal or the base bind with
 * R.layout.sticker_tab_widget. When no component is given they use
 * DataBindingUtil.getDefaultComponent(). A subclass implements setVm and the view updates.
 */
package com.cyrerel.ui.honeypots.stickerlist.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.cyrerel.ui.honeypots.stickerlist.R;
import com.cyrerel.ui.honeypots.stickerlist.viewmodel.StickerListViewModel;

public abstract class StickerTabWidgetBinding extends ViewDataBinding {
  @NonNull
  public final ImageView tabImage;

  @NonNull
  public final LinearLayout tabImageParent;

  @NonNull
  public final LinearLayout tabItemImageBackground;

  /**
   * Null until setVm is called; getVm returns it without checks.
   */
  @Bindable
  protected StickerListViewModel mVm;

  protected StickerTabWidgetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView tabImage, LinearLayout tabImageParent, LinearLayout tabItemImageBackground) {
    // The three views are stored as given, and _localFieldCount is forwarded for the fields the
    // subclass observes.
    super(_bindingComponent, _root, _localFieldCount);
    this.tabImage = tabImage;
    this.tabImageParent = tabImageParent;
    this.tabItemImageBackground = tabItemImageBackground;
  }

  public abstract void setVm(@Nullable StickerListViewModel vm);

  @Nullable
  public StickerListViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static StickerTabWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StickerTabWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates one tab item and wraps it in its binding. With attachToRoot true, the view is also
    // added to root.
    return ViewDataBinding.<StickerTabWidgetBinding>inflateInternal(inflater, R.layout.sticker_tab_widget, root, attachToRoot, component);
  }

  @NonNull
  public static StickerTabWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StickerTabWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent and false give a binding whose root view has no parent.
    return ViewDataBinding.<StickerTabWidgetBinding>inflateInternal(inflater, R.layout.sticker_tab_widget, null, false, component);
  }

  public static StickerTabWidgetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StickerTabWidgetBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated, passing the layout id so the base class resolves the
    // binding for sticker_tab_widget.
    return (StickerTabWidgetBinding)bind(component, view, R.layout.sticker_tab_widget);
  }
}
