/*
 * Lets the user tune popup folders: background transparency and corner radius through two seek
 * bars, background color through the palette, and font skin through the black and white radio
 * buttons. onResume loads each value from the shared preferences file into the fields, the
 * controls and the preview. Every seek bar move writes its value back under the same key and
 * redraws the preview from the current field values. onCreate takes a snapshot of the fields into
 * savedSettings, and onDestroy compares the current values with that snapshot and logs each one
 * that differs through EventLogger.
 */
package com.samsung.android.app.fentavex.folder;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.picker.widget.m_2;

import app.fentavex.ui.SettingsActivityBase;

import com.samsung.android.app.fentavex.R;

import java.util.Locale;

import settings.grid.RadioCheckListener;

import logging.EventLogger;

import palette.ColorPickedCallback;

public class PopupFolderSettingActivity
  extends SettingsActivityBase
  implements SeekBar.OnSeekBarChangeListener
{
  public SeekBar alphaSeekBar;
  public TextView alphaText;
  public SeekBar cornersSeekBar;
  public TextView cornersText;
  /**
   * Corner radius on the corners seek bar's scale; its label shows it as a percent of 150.
   */
  public int cornerRadius;
  public View skinSettingContainer;
  public View bgSettingContainer;
  /**
   * Folder background color from the "popup_folder_color" preference, reloaded in onResume and
   * again whenever a seek bar drag starts.
   */
  public int color;
  public PopupFolderPalette palette;
  public PopupFolderPreview preview;
  public RadioButton blackRadio;
  public RadioButton whiteRadio;
  public m_2 savedSettings;
  public SharedPreferences prefs;
  /**
   * Background transparency on a 0 to 255 scale; the default 217 shows as 85%.
   */
  public int transparency;

  /**
   * Turns value into a whole percent of max with integer division, so max must be nonzero and any
   * fraction is dropped: 217 of 255 gives 21700 / 255 = 85.
   */
  public static String formatPercent(int value, int max)
  {
    // These locales put the percent sign before the number
    boolean percentFirst = "iw".equals(Locale.getDefault().getLanguage()) || "ur".equals(Locale.getDefault().getLanguage()) || "tr".equals(Locale.getDefault().getLanguage());
    // For those three languages the result is "%85"; all others get locale digits from
    // String.format followed by the sign, as in "85%".
    if (percentFirst)
      return "%" + (value * 100 / max);
    return String.format(Locale.getDefault(), "%d", new Object[] { Integer.valueOf(value * 100 / max) }) + "%";
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_popup_folder);
    // The same preferences file that onResume reads and saveProgressAndRefresh writes; mode 0 is
    // private to the app.
    this.prefs = getSharedPreferences("com.samsung.android.app.fentavex_preferences", 0);
    this.preview = ((PopupFolderPreview)findViewById(R.id.popup_folder_preview));
    this.whiteRadio = ((RadioButton)findViewById((R.id.radio_white)));
    this.blackRadio = ((RadioButton)findViewById((R.id.radio_black)));
    ((RadioGroup)findViewById(R.id.radioGroup)).setOnCheckedChangeListener(new RadioCheckListener(this));
    this.alphaText = ((TextView)findViewById(R.id.popup_folder_setting_alpha_seek_bar_text));
    this.cornersText = ((TextView)findViewById(R.id.popup_folder_setting_corners_seek_bar_text));
    this.alphaSeekBar = ((SeekBar)findViewById(R.id.popup_folder_setting_alpha_seek_bar));
    this.cornersSeekBar = ((SeekBar)findViewById(R.id.popup_folder_setting_corners_seek_bar));
    this.alphaSeekBar.setOnSeekBarChangeListener(this);
    this.cornersSeekBar.setOnSeekBarChangeListener(this);
    this.palette = ((PopupFolderPalette)findViewById(R.id.palette));
    this.skinSettingContainer = findViewById(R.id.skin_setting_container);
    this.bgSettingContainer = findViewById(R.id.bg_setting_container);
    // Snapshot of the current fields that onDestroy compares against when the screen closes.
    this.savedSettings = new m_2(this.color, this.cornerRadius, this.transparency, this.blackRadio.isChecked());
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // With no snapshot there is nothing to compare, so nothing is logged.
    if (this.savedSettings == null)
      return;
    // Log the settings that differ from the state saved in onCreate
    boolean blackChecked = this.blackRadio.isChecked();
    EventLogger logger = EventLogger.instance;
    if (this.savedSettings.a != this.color)
      logger.log("popup_folder_bg_color", this.savedSettings.a);
    if (this.savedSettings.b != this.cornerRadius)
      logger.log("popup_folder_bg_corner", this.cornerRadius);
    if (this.savedSettings.c != this.transparency)
      logger.log("popup_folder_transparency", this.transparency);
    // The skin is compared as 1 for black and 0 for white, so a change in either direction is
    // logged.
    int fontColor = this.savedSettings.d ? 1 : 0;
    if (fontColor != (blackChecked ? 1 : 0))
      logger.log("popup_folder_font_color", fontColor);
  }

  @Override
  public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    seekBar.setProgress(progress);
    switch (seekBar.getId())
    {
    case R.id.popup_folder_setting_alpha_seek_bar:
      this.transparency = progress;
      // Transparency and corner radius share one save path; only the preference key and the
      // label's max (255 versus 150) differ.
      saveProgressAndRefresh(this.alphaText, "popup_folder_transparency", this.transparency, progress, 255);
      break;
    case R.id.popup_folder_setting_corners_seek_bar:
      this.cornerRadius = progress;
      saveProgressAndRefresh(this.cornersText, "popup_folder_corner_radius", this.cornerRadius, progress, 150);
      break;
    default:
      // Any other seek bar is ignored: nothing is saved and the preview is not redrawn.
      Log.w("PopupFolderSettingActivity", "No id for in seek bar");
      return;
    }
  }

  public final void saveProgressAndRefresh(TextView textView, String key, int value, int progress, int max)
  {
    // The label shows progress as a percent of max; for example, corner progress 75 of 150 shows
    // 50%.
    textView.setText(formatPercent(progress, max));
    SharedPreferences.Editor editor = this.prefs.edit();
    editor.putInt(key, value);
    // apply updates the in-memory preferences at once and writes to disk in the background.
    editor.apply();
    // Redraws with all four current values, not only the one that changed, so the preview always
    // shows the whole style.
    this.preview.applyStyle(this.cornerRadius, this.transparency, this.color, this.blackRadio.isChecked());
  }

  @Override
  public final void onResume() {
    handleResume();
    (this.prefs.getBoolean("popup_folder_dark_skin", false) ? this.blackRadio : this.whiteRadio).setChecked(true);
    // Default radius from resources, used when no corner radius has been saved.
    int i = getResources().getDimensionPixelSize(R.dimen.popup_folder_basic_radius);
    this.transparency = this.prefs.getInt("popup_folder_transparency", 217);
    this.cornerRadius = this.prefs.getInt("popup_folder_corner_radius", i);
    this.alphaText.setText(formatPercent(this.transparency, 255));
    this.cornersText.setText(formatPercent(this.cornerRadius, 150));
    // Both labels get the width of the widest text, "100 %", so they keep their size as the
    // percentage changes.
    int j = (int)Math.ceil(this.alphaText.getPaint().measureText("100 %"));
    this.alphaText.setWidth(j);
    this.cornersText.setWidth(j);
    // A change in progress here can call onProgressChanged, which saves the same value again.
    this.alphaSeekBar.setProgress(this.transparency);
    this.cornersSeekBar.setProgress(this.cornerRadius);
    this.palette = ((PopupFolderPalette)findViewById(R.id.palette));
    this.color = this.prefs.getInt("popup_folder_color", -16777216);
    boolean customColor = this.prefs.getBoolean("popup_folder_custom_color", false);
    // The palette opens with the stored color and the custom-color flag; ColorPickedCallback
    // receives this activity.
    this.palette.showPalette(this.color, customColor, new ColorPickedCallback(2, this));
    this.skinSettingContainer.semSetRoundedCorners(15);
    this.skinSettingContainer.semSetRoundedCornerColor(15, getColor(R.color.sec_round_and_bg_color));
    this.bgSettingContainer.semSetRoundedCorners(15);
    this.bgSettingContainer.semSetRoundedCornerColor(15, getColor(R.color.sec_round_and_bg_color));
    this.preview.applyStyle(this.cornerRadius, this.transparency, this.color, this.blackRadio.isChecked());
  }

  @Override
  public final void onStartTrackingTouch(SeekBar seekBar) {
    // Re-reads the stored color at the start of each drag, so the next preview redraw uses the
    // latest saved color.
    this.color = this.prefs.getInt("popup_folder_color", -16777216);
  }

  @Override
  public final void onStopTrackingTouch(SeekBar seekBar) {
  }
}
