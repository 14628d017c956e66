/*
 * Screen for the home blur setting, with a seek bar for blur strength, a switch that removes all
 * blur, and a wallpaper preview. The seek bar and the switch are handled by listener classes that
 * receive this activity. refreshSeekBar and refreshBlurState read the blur preferences and update
 * the controls. applyBlurBackground scales the wallpaper drawable held by blurPreview, blurs it
 * with RenderScript at the stored strength, tints it when blur is off and sets it as the preview
 * background. onCreate and onResume run both refreshes so the screen shows the stored values.
 */
package com.samsung.android.app.fentavex.home;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.fentavex.ui.SettingsActivityBase;

import blur.RemoveAllBlurListener;
import blur.SeekBarChangeListener;

import com.bumptech.glide.Glide;
import com.samsung.android.app.fentavex.R;

public class BlurSettingPreviewActivity extends SettingsActivityBase
{
  public BlurSettingPreview blurPreview;
  public SeekBar blurSeekBar;
  public TextView blurSeekBarTitle;
  /**
   * Created once with this activity and attached to the switch in onCreate.
   */
  public final RemoveAllBlurListener removeAllBlurListener = new RemoveAllBlurListener(0, this);
  public SwitchCompat removeAllBlurSwitch;
  public SharedPreferences prefs;

  /**
   * enabled only chooses the tint; the blur itself is applied whenever the stored strength gives a
   * radius above zero.
   */
  public final void applyBlurBackground(boolean enabled)
  {
    Context context = getBaseContext();
    // A stored strength of 0 to 1 becomes a radius of 0 to 25 by truncation; for example, 0.6
    // gives 15. ScriptIntrinsicBlur accepts radii above 0 and up to 25.
    int blurRadius = (int)(prefs.getFloat("home_blur_setting_value", 1.0F) * 25.0F);

    Bitmap bitmap;
    Drawable defaultPreview = this.blurPreview.getDefaultPreview();
    // Without a wallpaper drawable the preview is left unchanged.
    if (defaultPreview == null) {
      return;
    }

    // A drawable backed by a bitmap is used directly; any other drawable is drawn into a new ARGB
    // bitmap.
    if ((defaultPreview instanceof BitmapDrawable) && (((BitmapDrawable)defaultPreview).getBitmap() != null)) {
      bitmap = ((BitmapDrawable)defaultPreview).getBitmap();
    }
    else {
      // Drawables with no intrinsic size, such as plain colors, are drawn into a 1 by 1 bitmap.
      if ((defaultPreview.getIntrinsicWidth() <= 0) || (defaultPreview.getIntrinsicHeight() <= 0)) {
        bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888); 
      }
      else
        bitmap = Bitmap.createBitmap(defaultPreview.getIntrinsicWidth(), defaultPreview.getIntrinsicHeight(), Bitmap.Config.ARGB_8888); 
      Canvas canvas = new Canvas(bitmap);
      defaultPreview.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
      defaultPreview.draw(canvas);
    }
    // Scales so the larger side becomes 800 px and the aspect ratio is kept. For example,
    // 1440x3200 gives f = min(0.556, 0.25) = 0.25 and a 360x800 bitmap. Smaller images are scaled
    // up in the same way.
    float f = Math.min(800.0F / bitmap.getWidth(), 800.0F / bitmap.getHeight());
    Bitmap previewBitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * f), Math.round(f * bitmap.getHeight()), true);

    // Radius 0 skips RenderScript, because the blur script does not accept it, and the scaled
    // image is shown unblurred.
    if (blurRadius != 0) {
      RenderScript renderScript = RenderScript.create(context);
      Bitmap blurredBitmap = Bitmap.createBitmap(previewBitmap.getWidth(), previewBitmap.getHeight(), Bitmap.Config.ARGB_8888);

      Allocation inputAllocation = Allocation.createFromBitmap(renderScript, previewBitmap, Allocation.MipmapControl.MIPMAP_NONE, 2);

      Allocation outputAllocation = Allocation.createFromBitmap(renderScript, blurredBitmap);
      // The blur script is created for the input's element type and writes into outputAllocation,
      // which is then copied into blurredBitmap.
      ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, inputAllocation.getElement());
      blurScript.setRadius(blurRadius);
      blurScript.setInput(inputAllocation);
      blurScript.forEach(outputAllocation);
      outputAllocation.copyTo(blurredBitmap);

      // Frees the RenderScript context created for this call.
      renderScript.destroy();
      previewBitmap = blurredBitmap;
    }

    Drawable blurredDrawable = new BitmapDrawable(getResources(), previewBitmap);
    // When blur is off, a lighting filter darkens the preview; null removes any filter.
    blurredDrawable.setColorFilter(enabled ? null : new LightingColorFilter(-12303292, -12303292));

    this.blurPreview.setBackground(blurredDrawable);
  }

  public final void refreshBlurState()
  {
    boolean blurStep = this.prefs.getBoolean("pref_key_blur", false);
    // The seek bar and the untinted preview both require blur to be on and remove-all to be off.
    this.blurSeekBar.setEnabled((blurStep) && (!this.removeAllBlurSwitch.isChecked()));
    applyBlurBackground((blurStep) && (!this.removeAllBlurSwitch.isChecked()));
  }

  public final void refreshSeekBar() {
    // A stored value of 0 to 1 becomes progress 0 to 100 (for example, 0.45 gives 45), and the
    // title shows the same number followed by " %".
    this.blurSeekBar.setProgress((int)(this.prefs.getFloat("home_blur_setting_value", 1.0F) * 100.0F));
    this.blurSeekBarTitle.setText((int)(this.prefs.getFloat("home_blur_setting_value", 1.0F) * 100.0F) + " %");
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_blursetting);

    this.blurPreview = ((BlurSettingPreview)findViewById(R.id.blur_setting_preview));
    this.prefs = getSharedPreferences("com.samsung.android.app.fentavex_preferences", 0);

    ImageView blurExampleView = (ImageView)findViewById(R.id.blur_setting_example);
    if (blurExampleView != null) {
      Glide.with(this).load(Integer.valueOf(R.drawable.blur_setting_example)).into(blurExampleView);
    }
    this.blurSeekBar = ((SeekBar)findViewById(R.id.blur_setting_seek_bar));
    // The 0 to 100 range matches the scaling in refreshSeekBar.
    this.blurSeekBar.setMin(0);
    this.blurSeekBar.setMax(100);

    this.blurSeekBarTitle = ((TextView)findViewById(R.id.blur_setting_seek_bar_title));
    refreshSeekBar();

    // The title is fixed to the width of "100 %" so it keeps its size as the value changes.
    this.blurSeekBarTitle.setWidth((int)Math.ceil(this.blurSeekBarTitle.getPaint().measureText("100 %")));

    this.blurSeekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this, 0));
    this.removeAllBlurSwitch = ((SwitchCompat)findViewById(R.id.blur_setting_remove_all_blur_switch_bar));
    this.removeAllBlurSwitch.setOnCheckedChangeListener(this.removeAllBlurListener);

    // The listener is attached before this line, so checking the switch here also runs it.
    this.removeAllBlurSwitch.setChecked(this.prefs.contains("remove_all_blur") ? this.prefs.getBoolean("remove_all_blur", false) : false);

    ImageView blurExampleImage = (ImageView)findViewById(R.id.blur_setting_example);
    LinearLayout blurExampleTextLayout = (LinearLayout)findViewById(R.id.blur_example_text_layout);
    if ((blurExampleImage != null) && (blurExampleTextLayout != null)) {
      Display defaultDisplay = getWindowManager().getDefaultDisplay();
      Point displayPoint = new Point();
      defaultDisplay.getRealSize(displayPoint);

      // On displays wider than 1000 px, the example image and its text are limited to 1000 px
      // wide.
      if (displayPoint.x > 1000) {
        LinearLayout.LayoutParams blurExampleParams = (LinearLayout.LayoutParams)blurExampleImage.getLayoutParams();
        LinearLayout.LayoutParams blurExampleTextParams = (LinearLayout.LayoutParams)blurExampleTextLayout.getLayoutParams();

        blurExampleParams.width = 1000;
        blurExampleTextParams.width = 1000;
        blurExampleImage.setLayoutParams(blurExampleParams);
        blurExampleTextLayout.setLayoutParams(blurExampleTextParams);
      }
    }
    if (this.blurPreview != null) {
      LinearLayout.LayoutParams blurParams = (LinearLayout.LayoutParams)this.blurPreview.getLayoutParams();
      Display defaultDisplay = getWindowManager().getDefaultDisplay();
      // Preview height is a resource fraction of the display height, and the width keeps the
      // wallpaper's aspect ratio: a 1200 px height with a 1440x3200 wallpaper gives 1200 * 1440 /
      // 3200 = 540 px.
      blurParams.height = ((int)getResources().getFraction(R.fraction.home_blur_setting_preview_height, defaultDisplay.getHeight(), 1));
      blurParams.width = ((int)(blurParams.height * this.blurPreview.getPreviewWidth() / this.blurPreview.getPreviewHeight()));
      this.blurPreview.setLayoutParams(blurParams);
    }

    // Runs after the switch state is set, so the seek bar and the tint take it into account.
    refreshBlurState();

    View exampleContainer = findViewById(R.id.blur_setting_example_container);
    View previewContainer = findViewById(R.id.blur_setting_preview_container);
    exampleContainer.semSetRoundedCorners(15);
    exampleContainer.semSetRoundedCornerColor(15, getColor(R.color.sec_round_and_bg_color));
    previewContainer.semSetRoundedCorners(15);
    previewContainer.semSetRoundedCornerColor(15, getColor(R.color.sec_round_and_bg_color));
    this.removeAllBlurSwitch.semSetRoundedCorners(15);
    this.removeAllBlurSwitch.semSetRoundedCornerColor(15, getColor(R.color.sec_round_and_bg_color));
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    // Drops the preview's reference to the wallpaper drawable.
    this.blurPreview.defaultPreview = null;
  }

  @Override
  public final void onResume()
  {
    handleResume();
    // Re-reads values that may have changed while the screen was in the background.
    refreshSeekBar();
    refreshBlurState();
    this.removeAllBlurSwitch.setChecked(this.prefs.contains("remove_all_blur") ? this.prefs.getBoolean("remove_all_blur", false) : false);
  }
}
