package com.samsung.android.app.fentavex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.widget.Toast;

import logging.EventLogger;

import app.fentavex.ui.LauncherVersionUtil;
import app.fentavex.ui.PackageChangeReceiver;

/** Custom {@link Application} class for the HomeUp module */
public class HomeUpApplication extends Application {

  public LauncherVersionUtil launcherChecker = new LauncherVersionUtil();

  /**
   * Checks that One UI Home is supported and registers the receiver for package changes; otherwise
   * disables HomeUp and informs the user.
   */
  @Override
  public final void onCreate() {
    super.onCreate();

    // Replaces the field's initial instance. The receiver below gets this one.
    launcherChecker = new LauncherVersionUtil();

    // Disable HomeUp when the installed One UI Home is not supported
    if (!LauncherVersionUtil.isVersionAtLeast(this, "com.sec.android.app.launcher")) {
      LauncherVersionUtil.disableHomeUp(this, "com.sec.android.app.launcher");
      Toast.makeText(
              this, getString(R.string.home_up_disabled_not_supprted_one_ui_home), Toast.LENGTH_LONG)
          .show();
    } else {
      // Register PackageChangeReceiver to track package changes
      IntentFilter filter = new IntentFilter();

      filter.addAction(Intent.ACTION_PACKAGE_ADDED);
      filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
      filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
      // Package broadcasts carry a package: data URI, so without this scheme the filter matches
      // none of them.
      filter.addDataScheme("package");

      PackageChangeReceiver receiver = new PackageChangeReceiver(launcherChecker);
      getApplicationContext().registerReceiver(receiver, filter);
      Log.i("HomeUpApplication", "register PackageChangeReceiver Broadcast ...");
    }
  }

  /**
   * Called when the base context is attached to this application.
   *
   * <p>This is executed very early, before {@link #onCreate()}.
   */
  @Override
  public final void attachBaseContext(Context base) {
    super.attachBaseContext(base);

    // Initialize logger
    EventLogger.instance = new EventLogger(this);
  }
}
