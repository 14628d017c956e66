/*
 * A plugin driven by the launcher host. onCreate keeps the plugin context and a handler on the
 * host's main looper, and registers contentObserver for gtsRequestUri and its descendants.
 * onDestroy unregisters the observer and drops the callback, context and handler;
 * setProviderCallback only stores the consumer.
 */
package com.samsung.android.app.fentavex.gts.plugin;

import android.content.Context;
import android.os.Handler;

import app.fentavex.ui.SettingsChangeObserver;

import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.sec.android.app.launcher.plugins.annotations.Requires;
import com.sec.android.app.launcher.plugins.gts.GtsRequestProvider;

import java.util.function.Consumer;

@Requires(target=GtsRequestProvider.class, version=1)
public class GtsRequest
	implements GtsRequestProvider
{
  public Consumer providerCallback;
  public Context context;
  public Handler handler;
  /**
   * Built at construction with a no-argument Handler, so the constructing thread must have a
   * Looper.
   */
  public final SettingsChangeObserver contentObserver = new SettingsChangeObserver(this, new Handler(), 2);

  @Override
  public final void onCreate(Context hostContext, Context pluginContext)
  {
    this.handler = new Handler(hostContext.getMainLooper());
    this.context = pluginContext;
    pluginContext.getContentResolver().registerContentObserver(FentavexProvider.gtsRequestUri, true, this.contentObserver);
  }

  @Override
  public final void onDestroy()
  {
    // context is null if onCreate never ran, and in that case no observer was registered.
    if (this.context != null) {
      this.context.getContentResolver().unregisterContentObserver(this.contentObserver);
    }
    this.providerCallback = null;
    this.context = null;
    this.handler = null;
  }

  @Override
  public final void setProviderCallback(Consumer callback)
  {
    this.providerCallback = callback;
  }
}
