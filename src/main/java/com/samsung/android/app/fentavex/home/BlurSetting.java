/*
 * Launcher blur plugin that reads its state from this app's settings provider each time it is
 * asked. isPluginEnabled queries the pref_key_blur values and caches the blur rate that comes with
 * them for getBlurSettingScaleFactor. Each call also sends the provider the supportBlur flag that
 * setup received. isRemoveAllBlurEnabledFromHomeUp makes the same query and reads the
 * remove_all_blur flag.
 */
package com.samsung.android.app.fentavex.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.fentavex.ui.ChangerContextHolder;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.sec.android.app.launcher.plugins.annotations.Requires;
import com.sec.android.app.launcher.plugins.home.BlurSettingPlugin;

import java.util.function.Consumer;

@Requires(target=BlurSettingPlugin.class, version=2)
public class BlurSetting
extends ChangerContextHolder
implements BlurSettingPlugin
{
  /**
   * Scale factor returned to the host; it stays 1.0 until isPluginEnabled reads a value.
   */
  public float blurRate = 1.0F;
  /**
   * False until setup supplies the host's value.
   */
  public boolean supportBlur;

  public BlurSetting()
  {
    super(0);
  }

  @Override
  public final boolean isPluginEnabled()
  {
    // Without a context no query is made, and the plugin reports itself disabled.
    if (this.context == null) return false;
    Bundle bundle = ((Context)this.context).getContentResolver().call(FentavexProvider.settingUri, "get_preference_value", "pref_key_blur", null);
    if (bundle == null) {
      Log.i("BlurSetting", "getEnabledSetting is null");
      return false;
    }
    boolean settingEnabled = bundle.getBoolean("setting_enabled", false);
    boolean blurEnabled = bundle.getBoolean("pref_key_blur", false);
    this.blurRate = bundle.getFloat("blur_rate", 1.0F);
    boolean enabled;
    // Enabled only when both the master setting and the blur preference are true; a missing key
    // counts as false.
    if ((settingEnabled) && (blurEnabled))
    {
    	enabled = true;
    }
    else {
    	enabled = false;
    }
    Log.e("BlurSetting", "pluginEnabled[" + enabled + "] in [" + settingEnabled + "," + blurEnabled + "]");

    Log.i("BlurSetting", "updateDimFeature");
    Bundle supportBundle = new Bundle();
    // Sent on every enabled check, so the provider gets the flag from the latest setup call.
    supportBundle.putBoolean("support_blur", this.supportBlur);
    ((Context)this.context).getContentResolver().call(FentavexProvider.settingUri, "support_blur", "support_blur", supportBundle);

    return enabled;
  }

  @Override
  public final int getBgDarkenConfig()
  {
    // The darken value comes from resources, not from the provider.
    return ((Context)this.context).getResources().getInteger(R.integer.config_blur_setting_bg_darken);
  }

  @Override
  public final void onCreate(Context hostContext, Context pluginContext) {
    super.onCreate(hostContext, pluginContext);
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
  }

  @Override
  public final void setup(Consumer callback, boolean supportBlur)
  {
    Log.i("BlurSetting", "setup");
    this.supportBlur = supportBlur;

    super.setup(callback);
  }

  @Override
  public final float getBlurSettingScaleFactor() {
    return this.blurRate;
  }

  @Override
  public final boolean isRemoveAllBlurEnabledFromHomeUp() {
    try {
      // A null bundle from call throws NullPointerException here, which is caught and treated as
      // false.
      return ((Context)this.context).getContentResolver().call(FentavexProvider.settingUri, "get_preference_value", "pref_key_blur", null).getBoolean("remove_all_blur", false);
    }
    catch (IllegalArgumentException | NullPointerException e)
    {
      Log.e("BlurSetting", "isRemoveAllBlurEnabledFromHomeUp: " + e.getMessage());
      return false;
    }
  }
}
