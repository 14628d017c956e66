/*
 * Exposes the views of the gesture tuning screen as typed fields: a switch bar, a seek bar, a
 * radio group, six radio buttons each paired with a Sub text view, an advanced tuning button, and
 * two included sections bound through their own binding classes. Both inflate overloads end in
 * bind, which looks up eighteen children in a fixed order. It stops at the first absent child and
 * throws; otherwise it hands all of them to the private constructor. Only view references are
 * kept, so nothing here tracks selection, progress or switch state.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SeslSeekBar;
import androidx.appcompat.widget.SeslSwitchBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

/**
 * Every field is final and non-null once built. Only speedImage and tips are bindings of included
 * layouts; the other sixteen children are widgets found directly under the root.
 */
public final class ActivityGestureTuningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatRadioButton advancedRadioButton;

  /**
   * Each radio button has a matching Sub TextView, but the pairing is by name only, since bind
   * looks up each of them independently by its own ID.
   */
  @NonNull
  public final TextView advancedRadioButtonSub;

  @NonNull
  public final AppCompatButton advancedTuningButton;

  @NonNull
  public final AppCompatRadioButton preset1RadioButton;

  @NonNull
  public final TextView preset1RadioButtonSub;

  @NonNull
  public final AppCompatRadioButton preset2RadioButton;

  @NonNull
  public final TextView preset2RadioButtonSub;

  @NonNull
  public final AppCompatRadioButton preset3RadioButton;

  @NonNull
  public final TextView preset3RadioButtonSub;

  @NonNull
  public final AppCompatRadioButton preset4RadioButton;

  @NonNull
  public final TextView preset4RadioButtonSub;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * The seek bar and switch bar use the Sesl widget classes from the androidx.appcompat package
   * rather than the framework ones. The layout must declare those classes, or the typed lookup in
   * bind throws ClassCastException.
   */
  @NonNull
  public final SeslSeekBar seekBar;

  @NonNull
  public final AppCompatRadioButton simpleRadioButton;

  @NonNull
  public final TextView simpleRadioButtonSub;

  /**
   * Holds the binding of an included layout rather than a View; the section's root and children
   * are reached through that binding's own fields.
   */
  @NonNull
  public final GestureSimpleTuningSpeedImageLayoutBinding speedImage;

  @NonNull
  public final SeslSwitchBar switchBar;

  @NonNull
  public final GestureTuningTipsBinding tips;

  private ActivityGestureTuningBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatRadioButton advancedRadioButton, @NonNull TextView advancedRadioButtonSub,
      @NonNull AppCompatButton advancedTuningButton,
      @NonNull AppCompatRadioButton preset1RadioButton, @NonNull TextView preset1RadioButtonSub,
      @NonNull AppCompatRadioButton preset2RadioButton, @NonNull TextView preset2RadioButtonSub,
      @NonNull AppCompatRadioButton preset3RadioButton, @NonNull TextView preset3RadioButtonSub,
      @NonNull AppCompatRadioButton preset4RadioButton, @NonNull TextView preset4RadioButtonSub,
      @NonNull RadioGroup radioGroup, @NonNull SeslSeekBar seekBar,
      @NonNull AppCompatRadioButton simpleRadioButton, @NonNull TextView simpleRadioButtonSub,
      @NonNull GestureSimpleTuningSpeedImageLayoutBinding speedImage,
      @NonNull SeslSwitchBar switchBar, @NonNull GestureTuningTipsBinding tips) {
    this.rootView = rootView;
    this.advancedRadioButton = advancedRadioButton;
    this.advancedRadioButtonSub = advancedRadioButtonSub;
    this.advancedTuningButton = advancedTuningButton;
    this.preset1RadioButton = preset1RadioButton;
    this.preset1RadioButtonSub = preset1RadioButtonSub;
    this.preset2RadioButton = preset2RadioButton;
    this.preset2RadioButtonSub = preset2RadioButtonSub;
    this.preset3RadioButton = preset3RadioButton;
    this.preset3RadioButtonSub = preset3RadioButtonSub;
    this.preset4RadioButton = preset4RadioButton;
    this.preset4RadioButtonSub = preset4RadioButtonSub;
    this.radioGroup = radioGroup;
    this.seekBar = seekBar;
    this.simpleRadioButton = simpleRadioButton;
    this.simpleRadioButtonSub = simpleRadioButtonSub;
    this.speedImage = speedImage;
    this.switchBar = switchBar;
    this.tips = tips;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout passed to bind, the view to hand to setContentView or add to a
    // container.
    return rootView;
  }

  @NonNull
  public static ActivityGestureTuningBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGestureTuningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false so the returned view is the layout root, then
    // attaches it by hand. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_gesture_tuning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGestureTuningBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its ID.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below. Since id is set just
    // before each lookup, it names the view that failed when the break occurs.
    missingId: {
      id = R.id.advanced_radio_button;
      // The result is assigned straight to the target type, so a view under this ID of another
      // class throws ClassCastException instead of taking the missing-view path.
      AppCompatRadioButton advancedRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (advancedRadioButton == null) {
        break missingId;
      }

      id = R.id.advanced_radio_button_sub;
      TextView advancedRadioButtonSub = ViewBindings.findChildViewById(rootView, id);
      if (advancedRadioButtonSub == null) {
        break missingId;
      }

      id = R.id.advanced_tuning_button;
      AppCompatButton advancedTuningButton = ViewBindings.findChildViewById(rootView, id);
      if (advancedTuningButton == null) {
        break missingId;
      }

      id = R.id.preset_1_radio_button;
      AppCompatRadioButton preset1RadioButton = ViewBindings.findChildViewById(rootView, id);
      if (preset1RadioButton == null) {
        break missingId;
      }

      id = R.id.preset_1_radio_button_sub;
      TextView preset1RadioButtonSub = ViewBindings.findChildViewById(rootView, id);
      if (preset1RadioButtonSub == null) {
        break missingId;
      }

      id = R.id.preset_2_radio_button;
      AppCompatRadioButton preset2RadioButton = ViewBindings.findChildViewById(rootView, id);
      if (preset2RadioButton == null) {
        break missingId;
      }

      id = R.id.preset_2_radio_button_sub;
      TextView preset2RadioButtonSub = ViewBindings.findChildViewById(rootView, id);
      if (preset2RadioButtonSub == null) {
        break missingId;
      }

      id = R.id.preset_3_radio_button;
      AppCompatRadioButton preset3RadioButton = ViewBindings.findChildViewById(rootView, id);
      if (preset3RadioButton == null) {
        break missingId;
      }

      id = R.id.preset_3_radio_button_sub;
      TextView preset3RadioButtonSub = ViewBindings.findChildViewById(rootView, id);
      if (preset3RadioButtonSub == null) {
        break missingId;
      }

      id = R.id.preset_4_radio_button;
      AppCompatRadioButton preset4RadioButton = ViewBindings.findChildViewById(rootView, id);
      if (preset4RadioButton == null) {
        break missingId;
      }

      id = R.id.preset_4_radio_button_sub;
      TextView preset4RadioButtonSub = ViewBindings.findChildViewById(rootView, id);
      if (preset4RadioButtonSub == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeslSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.simple_radio_button;
      AppCompatRadioButton simpleRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (simpleRadioButton == null) {
        break missingId;
      }

      id = R.id.simple_radio_button_sub;
      TextView simpleRadioButtonSub = ViewBindings.findChildViewById(rootView, id);
      if (simpleRadioButtonSub == null) {
        break missingId;
      }

      id = R.id.speed_image;
      View speedImage = ViewBindings.findChildViewById(rootView, id);
      if (speedImage == null) {
        break missingId;
      }
      // Binding the speed image section validates its own children immediately, so an error inside
      // that section surfaces before switch_bar and tips are looked up.
      GestureSimpleTuningSpeedImageLayoutBinding binding_speedImage = GestureSimpleTuningSpeedImageLayoutBinding.bind(speedImage);

      id = R.id.switch_bar;
      SeslSwitchBar switchBar = ViewBindings.findChildViewById(rootView, id);
      if (switchBar == null) {
        break missingId;
      }

      id = R.id.tips;
      View tips = ViewBindings.findChildViewById(rootView, id);
      if (tips == null) {
        break missingId;
      }
      GestureTuningTipsBinding binding_tips = GestureTuningTipsBinding.bind(tips);

      // Arguments must follow the constructor's parameter order. Many neighbours share a type,
      // such as the six radio buttons and the six TextViews, so swapping two of them would still
      // compile but wire the wrong views.
      return new ActivityGestureTuningBinding((LinearLayout) rootView, advancedRadioButton,
          advancedRadioButtonSub, advancedTuningButton, preset1RadioButton, preset1RadioButtonSub,
          preset2RadioButton, preset2RadioButtonSub, preset3RadioButton, preset3RadioButtonSub,
          preset4RadioButton, preset4RadioButtonSub, radioGroup, seekBar, simpleRadioButton,
          simpleRadioButtonSub, binding_speedImage, switchBar, binding_tips);
    }
    // Worked example: if seek_bar is absent, twelve lookups succeed, the thirteenth breaks out
    // with id equal to R.id.seek_bar, and getResourceName turns it into a package:id/seek_bar name
    // for the message. An ID with no resource entry would instead make getResourceName throw
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
