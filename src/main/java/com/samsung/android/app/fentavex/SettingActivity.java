package com.samsung.android.app.fentavex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.appcompat.widget.Toolbar;

import appbar.Logger;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.samsung.android.app.fentavex.common.feature.HomeUpFeatureStore;
import com.samsung.android.gtscell.utils.GtsCellUtils;

import java.util.LinkedHashSet;

import listeners.PreferenceObserver;
import listeners.SwitchChangeListener;

import logging.EventLogger;

import plugin.PluginSync;

import support.TaskChangerSettings;

import app.syrevel.layout.SettingKey;

import app.fentavex.ui.LauncherVersionUtil;
import app.fentavex.ui.PermissionHelper;
import app.fentavex.ui.SettingsActivityBase;
import app.fentavex.ui.StateObservable;

/**
 * Main settings screen. The switch bar mirrors the "setting_enabled" preference.
 */
public class SettingActivity extends SettingsActivityBase {
  public static final int DEFAULT_VALUE = 0;
  public SeslSwitchBar switchBar;
  public SharedPreferences preferences;
  public SettingFragment settingFragment;
  /**
   * Added to StateObservable in onCreate and removed in onDestroy.
   */
  public final PreferenceObserver settingObserver = new PreferenceObserver(this);

  /**
   * Sets up the toolbar for the activity.
   *
   * @param toolbar The toolbar to be set up
   */
  @Override
  public final void setupToolbar(Toolbar toolbar) {
    super.setupToolbar(toolbar);
    Logger actionBar = this.getAppBar();
    if (actionBar != null) {
      actionBar.prepare();
      actionBar.setShowHome(true);
      actionBar.setTitle(this.getTitle());
    }
  }

  /**
   * Sets the enabled state of HomeUp.
   *
   * @param enabled True to enable HomeUp, false to disable it
   */
  public final void setHomeUpEnabled(boolean enabled) {
    EventLogger.instance.logBoolean("homeup_enabled", enabled);

    LinkedHashSet entries = PluginSync.entries;
    TaskChangerSettings.getInstance(this);
    // 1 when the task changer plugin toggle is on, otherwise 0.
    int pluginInUse = TaskChangerSettings.isEnabled(SettingKey.KEY_TOGGLE_PLUGIN) ? 1 : 0;

    // Enabling logs whether the plugin is in use. Disabling sends a removal event for that setting
    // instead.
    if (enabled) {
      EventLogger.instance.logInt("task_changer_in_use", pluginInUse);
    } else {
      EventLogger logger = EventLogger.instance;
      Bundle bundle = new Bundle();
      bundle.putString("SettingID", "homeup_setting");
      bundle.putString("SettingName", "task_changer_in_use");
      logger.sendEvent(bundle, "SA.SettingPrefBuilder.Remove");
    }

    // The plugin state follows HomeUp only while the plugin toggle is on.
    if (pluginInUse != 0) {
      PluginSync.setEnabled(this, enabled);
    }

    SharedPreferences.Editor editor = preferences.edit();
    editor.putBoolean("setting_enabled", enabled);
    // commit writes synchronously, so the value is stored before onCreate or onResume reads it
    // back.
    editor.commit();
  }

  /**
   * Called when the activity is first created.
   *
   * <p>Initializes the activity's views and preferences, and checks the required permissions.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // On newer platforms the screen closes right away, and the else branch skips all setup.
    if (LauncherVersionUtil.isSepAtLeast16()) {
      Log.i("SettingActivity", "Not Supported in greater than OneUI 7.0");

      Toast.makeText(this, getString(R.string.update_app_request_msg), Toast.LENGTH_SHORT).show();
      finish();
    } else {

      // finish() does not return, so the rest of onCreate still runs and builds this screen.
      if (!PermissionHelper.getDeniedPermissions(this).isEmpty()) {

        Log.i("SettingActivity", "Permission not allowed");

        Intent intent = new Intent(this, PermissionNotificationActivity.class);
        startActivity(intent);
        finish();
      }

      setContentView(R.layout.activity_setting);

      CollapsingToolbarLayout collapsingToolbarLayout = null;
      collapsingToolbarLayout = ((CollapsingToolbarLayout) findViewById(R.id.collapsing_tool_bar));
      if (collapsingToolbarLayout != null) {
        collapsingToolbarLayout.setTitle(getString(R.string.app_name));
      }

      Toolbar toolbar = null;
      toolbar = findViewById(R.id.tool_bar);
      if (toolbar != null) {
        setupToolbar(toolbar);
      }

      AppBarLayout collapsingToolbarAppBar = null;
      collapsingToolbarAppBar = ((AppBarLayout) findViewById(R.id.app_bar));
      if (collapsingToolbarAppBar != null) {
        collapsingToolbarAppBar.setExpanded(true);
      }

      // The same file name is read again for the feature flags below. Both must match.
      preferences = getSharedPreferences("com.samsung.android.app.fentavex_preferences", MODE_PRIVATE);

      switchBar = this.findViewById(R.id.switch_bar);

      this.settingFragment = (SettingFragment) this.getFragments().findById(R.id.screen_settings);

      boolean enabled = false;
      // On first run the key is missing, so setHomeUpEnabled(false) stores false, logs it and may
      // disable the plugin.
      if (preferences.contains("setting_enabled")) {
        enabled = preferences.getBoolean("setting_enabled", false);
      } else {
        setHomeUpEnabled(false);
      }
      // The state is set before the listener is attached, so the listener never sees this initial
      // value.
      this.switchBar.setChecked(enabled);
      this.switchBar.a(new SwitchChangeListener(this, 0));

      StateObservable.instance.addObserver(settingObserver);

      // A missing "pref_homescreen_feature" gives 0.
      HomeUpFeatureStore.updateFeatures(getSharedPreferences("com.samsung.android.app.fentavex_preferences", MODE_PRIVATE).getInt("pref_homescreen_feature", 0));
    }
  }

  /** Destroys the activity and removes observers. */
  @Override
  public final void onDestroy() {
    super.onDestroy();

    StateObservable.instance.deleteObserver(settingObserver);
  }

  /**
   * Initializes the contents of the Activity's standard options menu.
   *
   * @param menu The options menu in which you place your items. Here's where you can get the
   *     MenuInflater with getMenuInflater().
   * @return True for the menu to be displayed; false if it will not be shown.
   */
  @Override // android.app.Activity
  public final boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.setting_menu, menu);
    return true;
  }

  /**
   * Prepare the Screen's standard options menu to be displayed.
   *
   * <p>This is called right before the menu is shown, every time it is shown. You can use this
   * method to efficiently enable/disable items or otherwise do whatever is needed to the menu as it
   * is about to be displayed.
   *
   * @param menu The options menu as last shown or first initialized by onCreateOptionsMenu().
   * @return You must return true for the menu to be displayed; if you return false it will not be
   *     shown.
   */
  @Override // android.app.Activity
  public final boolean onPrepareOptionsMenu(Menu menu) {

    boolean ps  = super.onPrepareOptionsMenu(menu);

    MenuItem shareGTS = menu.findItem(R.id.share_vis_gts);
    if (shareGTS != null) {
      // Rechecked every time the menu is prepared, so the item follows GTS availability.
      shareGTS.setVisible(GtsCellUtils.isGtsAvailable(this));
    }

    return ps;
  }

  /**
   * Called when a menu item is selected.
   *
   * <p>This method is invoked when an item in the options menu is clicked.
   *
   * @param menuItem The menu item that was selected.
   * @return True if the event was handled, false otherwise.
   */
  @Override
  public final boolean onOptionsItemSelected(MenuItem menuItem) {

    // Availability is checked again here, so a stale menu cannot launch GTS.
    if (menuItem.getItemId() == R.id.share_vis_gts && GtsCellUtils.isGtsAvailable(this)) {
      GtsCellUtils.launchGtsFromApp(this);
      return true;
    }
    if (menuItem.getItemId() == R.id.about) {
      Intent intent = new Intent(this, AboutActivity.class);
      startActivity(intent);
      return true;
    }
    return super.onOptionsItemSelected(menuItem);
  }

  @Override
  public final void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == 1) {
      // An empty result array, such as a cancelled request, counts as denied. Result 0 is
      // PERMISSION_GRANTED.
      if (grantResults.length == 0 || grantResults[0] != 0) {
        this.switchBar.setChecked(false);
      } else {
        getContentResolver()
            .notifyChange(FentavexProvider.permissionUri, null);
      }
    }
  }

  @Override
  public final void onResume() {
    resumeActivity();
    SeslSwitchBar bar = this.switchBar;
    boolean enabled = false;
    // Repeats the onCreate read so changes made elsewhere show up when the screen returns.
    if (preferences.contains("setting_enabled")) {
      enabled = preferences.getBoolean("setting_enabled", false);
    } else {
      setHomeUpEnabled(false);
    }
    bar.setChecked(enabled);

  }
}
