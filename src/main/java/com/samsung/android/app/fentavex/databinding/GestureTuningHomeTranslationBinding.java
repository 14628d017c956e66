/*
 * Binds the gesture_tuning_home_translation layout, whose LinearLayout root must hold a seek bar,
 * its text view, a radio button and a text view under that button, each under a fixed id.
 * Inflating goes through bind, which collects the four views and passes them with the root to the
 * private constructor, so every instance has all fields set. A missing view never yields a partial
 * binding; bind throws instead.
 */
package com.samsung.android.app.fentavex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SeslSeekBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.samsung.android.app.fentavex.R;

public final class GestureTuningHomeTranslationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeslSeekBar homeTranslationSeekBar;

  @NonNull
  public final TextView homeTranslationSeekBarText;

  @NonNull
  public final AppCompatRadioButton translationRadioButton;

  @NonNull
  public final TextView translationRadioButtonSub;

  private GestureTuningHomeTranslationBinding(@NonNull LinearLayout rootView,
      @NonNull SeslSeekBar homeTranslationSeekBar, @NonNull TextView homeTranslationSeekBarText,
      @NonNull AppCompatRadioButton translationRadioButton,
      @NonNull TextView translationRadioButtonSub) {
    this.rootView = rootView;
    this.homeTranslationSeekBar = homeTranslationSeekBar;
    this.homeTranslationSeekBarText = homeTranslationSeekBarText;
    this.translationRadioButton = translationRadioButton;
    this.translationRadioButtonSub = translationRadioButtonSub;
  }

  /**
   * Narrows ViewBinding's View return type to LinearLayout, so callers can use layout methods
   * without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GestureTuningHomeTranslationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GestureTuningHomeTranslationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The binding is returned whether or not the root was attached. With attachToParent true the
    // root becomes the parent's last child, since addView is called without an index.
    View root = inflater.inflate(R.layout.gesture_tuning_home_translation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GestureTuningHomeTranslationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    // The four checks run in a fixed order and the first null stops the rest. For example, an
    // absent translation_radio_button_sub is reported only when the three views before it are
    // present.
    missingId: {
      id = R.id.home_translation_seek_bar;
      SeslSeekBar homeTranslationSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (homeTranslationSeekBar == null) {
        break missingId;
      }

      id = R.id.home_translation_seek_bar_text;
      TextView homeTranslationSeekBarText = ViewBindings.findChildViewById(rootView, id);
      if (homeTranslationSeekBarText == null) {
        break missingId;
      }

      id = R.id.translation_radio_button;
      AppCompatRadioButton translationRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (translationRadioButton == null) {
        break missingId;
      }

      id = R.id.translation_radio_button_sub;
      TextView translationRadioButtonSub = ViewBindings.findChildViewById(rootView, id);
      if (translationRadioButtonSub == null) {
        break missingId;
      }

      return new GestureTuningHomeTranslationBinding((LinearLayout) rootView,
          homeTranslationSeekBar, homeTranslationSeekBarText, translationRadioButton,
          translationRadioButtonSub);
    }
    // Turns the numeric id left by the failed check into its resource name for the message. The
    // failure reaches the caller as a NullPointerException thrown from bind, never as a null
    // return.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
