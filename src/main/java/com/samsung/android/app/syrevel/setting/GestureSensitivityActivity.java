/*
 * Settings screen for gesture sensitivity: a switch turns the feature on, a seek bar picks a
 * percent, and a colored overlay at the bottom of the screen previews the resulting gesture area
 * height. The overlay is a bare View added directly to the WindowManager. showPreview adds or
 * resizes it and schedules this activity, as a Runnable on the main looper, to remove it one
 * second later. hidePreview also runs on pause, stop and destroy so the overlay does not outlive
 * the screen, and onPause saves changes before hiding it.
 */
package com.samsung.android.app.syrevel.setting;

import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSwitchBar;

import app.fentavex.ui.SettingsActivityBase;

import com.samsung.android.app.fentavex.R;

import app.syrevel.layout.SettingKey;

import listeners.SwitchChangeListener;

import settings.TaskChangerSettings;

import widgets.SeekBarChangeListener;

public class GestureSensitivityActivity extends SettingsActivityBase implements Runnable {

    public static final int STABLE = 0;
    public WindowManager windowManager;
    /**
     * Real display size in pixels; its width becomes the preview width.
     */
    public Point screenSize;
    public View previewView;
    public SeekBar seekBar;
    /**
     * maxSize and minSize come from dimension resources, and the seek bar minimum is minSize
     * expressed as a percent of maxSize.
     */
    public int maxSize;
    public int minSize;
    /**
     * Stored percent of maxSize, read in onCreate.
     */
    public int sensitivity;
    /**
     * Created on the first showPreview and reused afterwards to post and cancel the hide.
     */
    public Handler handler;
    public TextView seekBarTitleView;
    public final SwitchChangeListener switchChangeListener = new SwitchChangeListener(this, 3);

    public final void showPreview(int width, int height) {

        // Nothing is shown while the feature switch is off, or before onCreate has set
        // windowManager.
        if (windowManager == null || TaskChangerSettings.getInstance(this).getInt(SettingKey.KEY_GESTURE_SENSITIVITY_SETTING) != 1)
            return;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(0, 0, PixelFormat.TRANSLUCENT);
        params.semAddExtensionFlags(0x00020000);
        params.type = 2274;
        params.flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        params.alpha = 1.0f;
        params.setTitle("GestureSizePreview");

        params.width = width;
        params.height = height;

        params.gravity = Gravity.BOTTOM;
        // With no inset types to fit, the bottom gravity places the window against the screen edge
        // instead of above the system bars.
        params.setFitInsetsTypes(0);

        // On later calls the view that already exists is only re-laid out; on the first call it is
        // created and then added below.
        boolean isNew = false;
        if (previewView != null) {
            windowManager.updateViewLayout(previewView, params);
        } else {
            isNew = true;
            previewView = new View(this);
            previewView.setBackgroundColor(getColor(R.color.gesture_sensitivity_preview));
        }

        if (isNew && !previewView.isAttachedToWindow()) {
            windowManager.addView(previewView, params);
        }
        // The preview hides itself after a second
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        // Removing any pending hide first means each call restarts the one-second timer, so the
        // preview stays up while the value keeps changing.
        handler.removeCallbacks(this);
        handler.postDelayed(this, 1000);
    }

    public final void hidePreview() {
        // Returns quietly when nothing is attached, so several lifecycle methods in a row can all
        // call it.
        if (windowManager == null || previewView == null || !previewView.isAttachedToWindow()) {
            return;
        }
        windowManager.removeViewImmediate(previewView);
        // Clearing the reference makes the next showPreview create and add a fresh view.
        previewView = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gesture_sensitivity_activity);

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        screenSize = new Point();
        wm.getDefaultDisplay().getRealSize(screenSize);

        windowManager = getSystemService(WindowManager.class);
        maxSize = getResources().getDimensionPixelSize(R.dimen.gesture_sensitivity_max_size);
        minSize = getResources().getDimensionPixelSize(R.dimen.gesture_sensitivity_min_size);
        seekBar = findViewById(R.id.gesture_sensitivity_setting_seek_bar);
        // For example, a min of 20 px and a max of 80 px give 20*100/80 = 25, so the bar runs from
        // 25 to 100.
        seekBar.setMin(minSize * 100 / maxSize);
        seekBar.setMax(100);
        seekBar.setEnabled(TaskChangerSettings.getInstance(this).getInt(SettingKey.KEY_GESTURE_SENSITIVITY_SETTING) == 1);
        SeslSwitchBar switchBar = findViewById(R.id.gesture_sensitivity_setting_switch_bar);
        switchBar.a(switchChangeListener);
        switchBar.setChecked(TaskChangerSettings.getInstance(this).getInt(SettingKey.KEY_GESTURE_SENSITIVITY_SETTING) == 1);

        seekBarTitleView = findViewById(R.id.gesture_sensitivity_setting_seek_bar_title);
        // Fixing the title to the width of "100 %" keeps the label from shifting as the digits
        // change.
        int width = (int) Math.ceil(seekBarTitleView.getPaint().measureText("100 %"));
        seekBarTitleView.setWidth(width);
        sensitivity = TaskChangerSettings.getInstance(this).getInt(SettingKey.KEY_GESTURE_SENSITIVITY);
        seekBarTitleView.setText(sensitivity + " %");
        seekBar.setProgress(sensitivity);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 1));
        // For example, a screen 1080 wide, a maxSize of 80 and a sensitivity of 50 show a 1080 by
        // 40 bar.
        showPreview(screenSize.x, maxSize * sensitivity / 100);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        hidePreview();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Changes are saved before the preview is removed.
        saveChanges();
        hidePreview();
    }

    @Override
    public final void onStop() {
        super.onStop();
        hidePreview();
    }

    @Override
    public final void run() {
        // Posted by showPreview one second after the most recent change.
        hidePreview();
    }
}
