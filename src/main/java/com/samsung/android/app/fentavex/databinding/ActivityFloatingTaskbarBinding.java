/*
 * Declares the abstract view holder for the activity_floating_taskbar layout. It exposes every
 * named view and every nested sub-binding as a public final field, and it holds the
 * FloatingTaskbarActivity variable in mActivity. A concrete subclass finds the views, passes them
 * through the protected constructor and implements setActivity. The static inflate and bind
 * factories all resolve the same layout resource. When no component is given, they use the default
 * component from DataBindingUtil.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.v2.ui.taskbar.FloatingTaskbarActivity;

public abstract class ActivityFloatingTaskbarBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout animationStyleContainer;

  /**
   * Wraps an included title layout rather than a plain view. Its own fields give access to the
   * views inside it.
   */
  @NonNull
  public final TaskBarContainerTitleBinding animationStyleContainerTitle;

  @NonNull
  public final RadioGroup animationStyleRadioGroup;

  @NonNull
  public final View blackViewBelowSwitch;

  @NonNull
  public final FloatingTaskBarCallSensitivityBinding callSensitivity;

  @NonNull
  public final SwitchCompat colorSwitchBar;

  @NonNull
  public final LinearLayout criticalHeightContainer;

  @NonNull
  public final SeekBar criticalHeightSeekBar;

  @NonNull
  public final TextView criticalHeightText;

  @NonNull
  public final AppCompatRadioButton customRadioButton;

  @NonNull
  public final TextView customRadioButtonDescription;

  @NonNull
  public final AppCompatButton detailedSettingsButton;

  @NonNull
  public final TaskBarListDividerBinding dividerForUxTuning;

  @NonNull
  public final LinearLayout floatingTaskbarMainLayout;

  @NonNull
  public final ScrollView floatingTaskbarScrollView;

  @NonNull
  public final FloatingTaskBarHoldingTimeBinding holdingTime;

  /**
   * Top switch bar of the screen, typed with the SeslSwitchBar widget from the appcompat package.
   */
  @NonNull
  public final SeslSwitchBar mainSwitchBar;

  @NonNull
  public final AppCompatRadioButton pixelRadioButton;

  @NonNull
  public final TextView pixelRadioButtonDescription;

  @NonNull
  public final FloatingTaskBarReactionLatencyBinding reactionLatency;

  @NonNull
  public final SeekBar recentEnterSeekBar;

  @NonNull
  public final TextView recentEnterText;

  @NonNull
  public final LinearLayout recentEnterWhenShowingContainer;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final LinearLayout scrollViewContainer;

  @NonNull
  public final AppCompatRadioButton standardRadioButton;

  @NonNull
  public final TextView standardRadioButtonDescription;

  @NonNull
  public final LinearLayout tuningContainer;

  @NonNull
  public final TaskBarContainerTitleBinding tuningContainerTitle;

  @NonNull
  public final LinearLayout windowHeightContainer;

  @NonNull
  public final SeekBar windowHeightSeekBar;

  @NonNull
  public final TextView windowHeightText;

  @Bindable
  protected FloatingTaskbarActivity mActivity;

  /**
   * Parameters follow the alphabetical order of the field names, not the order of the views in the
   * layout. A subclass must pass each view in exactly this position, because several neighbours
   * share a type and a swap would still compile.
   */
  protected ActivityFloatingTaskbarBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout animationStyleContainer,
      TaskBarContainerTitleBinding animationStyleContainerTitle, RadioGroup animationStyleRadioGroup,
      View blackViewBelowSwitch, FloatingTaskBarCallSensitivityBinding callSensitivity,
      SwitchCompat colorSwitchBar, LinearLayout criticalHeightContainer,
      SeekBar criticalHeightSeekBar, TextView criticalHeightText,
      AppCompatRadioButton customRadioButton, TextView customRadioButtonDescription,
      AppCompatButton detailedSettingsButton, TaskBarListDividerBinding dividerForUxTuning,
      LinearLayout floatingTaskbarMainLayout, ScrollView floatingTaskbarScrollView,
      FloatingTaskBarHoldingTimeBinding holdingTime, SeslSwitchBar mainSwitchBar,
      AppCompatRadioButton pixelRadioButton, TextView pixelRadioButtonDescription,
      FloatingTaskBarReactionLatencyBinding reactionLatency, SeekBar recentEnterSeekBar,
      TextView recentEnterText, LinearLayout recentEnterWhenShowingContainer, Button resetButton,
      LinearLayout scrollViewContainer, AppCompatRadioButton standardRadioButton,
      TextView standardRadioButtonDescription, LinearLayout tuningContainer,
      TaskBarContainerTitleBinding tuningContainerTitle, LinearLayout windowHeightContainer,
      SeekBar windowHeightSeekBar, TextView windowHeightText) {
    // The superclass records the component, the root view and the number of observed fields before
    // any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.animationStyleContainer = animationStyleContainer;
    this.animationStyleContainerTitle = animationStyleContainerTitle;
    this.animationStyleRadioGroup = animationStyleRadioGroup;
    this.blackViewBelowSwitch = blackViewBelowSwitch;
    this.callSensitivity = callSensitivity;
    this.colorSwitchBar = colorSwitchBar;
    this.criticalHeightContainer = criticalHeightContainer;
    this.criticalHeightSeekBar = criticalHeightSeekBar;
    this.criticalHeightText = criticalHeightText;
    this.customRadioButton = customRadioButton;
    this.customRadioButtonDescription = customRadioButtonDescription;
    this.detailedSettingsButton = detailedSettingsButton;
    this.dividerForUxTuning = dividerForUxTuning;
    this.floatingTaskbarMainLayout = floatingTaskbarMainLayout;
    this.floatingTaskbarScrollView = floatingTaskbarScrollView;
    this.holdingTime = holdingTime;
    this.mainSwitchBar = mainSwitchBar;
    this.pixelRadioButton = pixelRadioButton;
    this.pixelRadioButtonDescription = pixelRadioButtonDescription;
    this.reactionLatency = reactionLatency;
    this.recentEnterSeekBar = recentEnterSeekBar;
    this.recentEnterText = recentEnterText;
    this.recentEnterWhenShowingContainer = recentEnterWhenShowingContainer;
    this.resetButton = resetButton;
    this.scrollViewContainer = scrollViewContainer;
    this.standardRadioButton = standardRadioButton;
    this.standardRadioButtonDescription = standardRadioButtonDescription;
    this.tuningContainer = tuningContainer;
    this.tuningContainerTitle = tuningContainerTitle;
    this.windowHeightContainer = windowHeightContainer;
    this.windowHeightSeekBar = windowHeightSeekBar;
    this.windowHeightText = windowHeightText;
  }

  /**
   * Each implementation must store the activity in mActivity and schedule a rebind; getActivity
   * returns whatever was stored last.
   */
  public abstract void setActivity(@Nullable FloatingTaskbarActivity activity);

  @Nullable
  public FloatingTaskbarActivity getActivity() {
    // Returns null until setActivity has been called with a value.
    return mActivity;
  }

  @NonNull
  public static ActivityFloatingTaskbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Convenience overload that supplies the default binding component and delegates to the
    // four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFloatingTaskbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates the layout through ViewDataBinding and casts the result. Passing a root with
    // attachToRoot false still lets the inflater size the new views from the root's layout
    // parameters.
    return (ActivityFloatingTaskbarBinding)ViewDataBinding.<ActivityFloatingTaskbarBinding>inflateInternal(inflater, R.layout.activity_floating_taskbar, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityFloatingTaskbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFloatingTaskbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // to a hierarchy itself.
    return (ActivityFloatingTaskbarBinding)ViewDataBinding.<ActivityFloatingTaskbarBinding>inflateInternal(inflater, R.layout.activity_floating_taskbar, null, false, component);
  }

  @NonNull
  public static ActivityFloatingTaskbarBinding bind(@NonNull View view) {
    // Binds to a view tree that already exists instead of inflating a new one, using the default
    // component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityFloatingTaskbarBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks the binding up or creates it for the layout id. The view passed in must be the root
    // inflated from activity_floating_taskbar.
    return (ActivityFloatingTaskbarBinding)bind(component, view, R.layout.activity_floating_taskbar);
  }
}
