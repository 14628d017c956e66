/*
 * Settings screen for the apps background dim, with a switch bar, a color palette, a transparency
 * seek bar and a live preview. All state lives in the fentavex SharedPreferences, and onCreate and
 * onResume load it into the widgets. Dragging the seek bar only updates the preview. Releasing it
 * saves the percentage, notifies FentavexProvider.settingUri and logs an analytics event.
 * updatePreview takes a 0 to 255 alpha and draws either a colored overlay or, with the switch off,
 * desaturated icons under a clear overlay.
 */
package com.samsung.android.app.fentavex.apps;

import logging.Logger;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSwitchBar;

import base.BaseActivity;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.FentavexProvider;

import listeners.SwitchChangeListener;

import ui.settings.PreferenceChangeConsumer;

import app.fentavex.ui.ColorPaletteLayout;
import app.fentavex.ui.DeviceUtil;
import app.fentavex.ui.LauncherVersionUtil;

public class BackgroundDimControlActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    public SharedPreferences prefs;
    public SeslSwitchBar switchBar;
    public SeekBar seekBar;
    public ColorPaletteLayout dimPalette;
    public BackgroundDimControlPreview previewView;
    public TextView seekBarText;
    /**
     * Color that initPalette reads from prefs and hands to the palette as its current selection.
     */
    public int dimColor;
    public final SwitchChangeListener switchListener = new SwitchChangeListener(this, 1);

    /**
     * Needs prefs to be assigned first. It reloads the stored color and custom-color flag, so
     * onResume can refresh the palette after changes made elsewhere.
     */
    public final void initPalette() {
        dimPalette = findViewById(R.id.dim_palette);
        dimColor = prefs.getInt("apps_background_dim_color", -16777216);

        boolean isCustom = prefs.getBoolean("apps_background_dim_custom_color", false);
        dimPalette.showPalette(dimColor, isCustom, new PreferenceChangeConsumer(0, this));
    }

    public final void applyPreviewTransparency() {
        int transparency = prefs.getInt("apps_background_dim_transparency",
                DeviceUtil.getBackgroundDimPercent(this));
        // The stored value is a percent. Scaling to 0 to 255 with integer division turns 30 into
        // 76 and 100 into 255.
        transparency = transparency * 255 / 100;
        updatePreview(transparency);
    }

    public final void updatePreview(int transparency) {
        ImageView preview = findViewById(R.id.background_dim_preview_apps_icons);
        // Reads switchBar, so callers must run after switchBar is assigned in onCreate.
        // applyPreviewTransparency is first called after that.
        if (switchBar.b.isChecked()){
            preview.setColorFilter(0);
            previewView.setPreviewColor(prefs.getInt("apps_background_dim_color", -16777216), transparency);
        } else {
            ColorMatrix cm = new ColorMatrix();
            // With the switch off, icons show at 0.2 saturation and the overlay gets alpha 0, so
            // the preview ignores the stored color and transparency.
            cm.setSaturation(0.2F);
            preview.setColorFilter(new ColorMatrixColorFilter(cm));
            previewView.setPreviewColor(-16777216, 0);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_dim_control);

        previewView = findViewById(R.id.background_dim_preview_color_filter);

        // prefs must be set before initPalette, which reads from it.
        prefs = getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
        initPalette();

        View previewContainer = findViewById(R.id.background_dim_control_preview_container);
        View colorPicker = findViewById(R.id.background_dim_control_color_picker_container);
        View seekBarContainer = findViewById(R.id.background_dim_control_transparency_container);
        previewContainer.semSetRoundedCorners(15);
        previewContainer.semSetRoundedCornerColor(15, getColor(R.color.sec_round_and_bg_color));
        colorPicker.semSetRoundedCorners(15);
        colorPicker.semSetRoundedCornerColor(15, getColor(R.color.sec_round_and_bg_color));
        seekBarContainer.semSetRoundedCorners(15);
        seekBarContainer.semSetRoundedCornerColor(15, getColor(R.color.sec_round_and_bg_color));
        // The transparency controls are shown only on SEP 13.5 or newer. The stored value is still
        // loaded into the hidden seek bar.
        seekBarContainer.setVisibility(LauncherVersionUtil.isSepAtLeast13_5() ?  View.VISIBLE : View.GONE);

        Logger logger = getLogger();
        if (logger != null) {
            logger.setEnabled(true);
        }

        seekBar = findViewById(R.id.background_dim_control_seek_bar);
        seekBar.setProgress(prefs.getInt("apps_background_dim_transparency",
                DeviceUtil.getBackgroundDimPercent(this)));

        seekBar.setOnSeekBarChangeListener(this);
        seekBarText = findViewById(R.id.background_dim_control_seek_bar_text);

        seekBarText.setText(prefs.getInt("apps_background_dim_transparency",
                DeviceUtil.getBackgroundDimPercent(this)) + " %");

        TextView maxTextView = seekBarText;
        float width = maxTextView.getPaint().measureText("100 %");
        // Fixes the label width to the widest text, 100 %, so the label does not resize as the
        // value changes.
        maxTextView.setWidth((int)Math.ceil(width));

        switchBar = findViewById(R.id.background_dim_control_switch_bar);
        switchBar.a(switchListener);
        switchBar.setChecked(prefs.contains("pref_key_background_dim_control") ?
                prefs.getBoolean("pref_key_background_dim_control", false) : false);

        applyPreviewTransparency();

        // The enabled state of the seek bar and palette is set here, once, from the stored switch
        // value.
        boolean enable = prefs.contains("pref_key_background_dim_control") ?
                prefs.getBoolean("pref_key_background_dim_control", false) : false;
        seekBar.setEnabled(enable);
        dimPalette.setEnabled(enable);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        seekBarText.setText(i + " %");

        // Dragging updates only the label and preview. Nothing is saved until onStopTrackingTouch.
        int transparency = i * 255 / 100;
        updatePreview(transparency);
    }

    @Override
    public final void onResume() {
        performResume();

        seekBar.setProgress(prefs.getInt("apps_background_dim_transparency",
                DeviceUtil.getBackgroundDimPercent(this)));
        switchBar.setChecked(prefs.contains("pref_key_background_dim_control") ?
                prefs.getBoolean("pref_key_background_dim_control", false) : false);

        // Reloading here picks up values written while the screen was in the background, before
        // the preview is redrawn.
        initPalette();
        applyPreviewTransparency();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        seekBarText.setText(seekBar.getProgress() + " %");

        // Saves the percent, not the 0 to 255 alpha, then notifies settingUri so observers can
        // read the new value through the provider.
        prefs.edit().putInt("apps_background_dim_transparency", seekBar.getProgress()).apply();
        getContentResolver().notifyChange(FentavexProvider.settingUri, null);

        analytics.EventLogger.instance.log("apps_background_dim_control_transparency", seekBar.getProgress());

        applyPreviewTransparency();
    }
}
