package com.samsung.android.app.fentavex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import listeners.ActionClickListener;

import permission.PermissionState;

import app.fentavex.ui.PermissionHelper;
import app.fentavex.ui.SettingsActivityBase;

/** Activity that handles various HomeUp app related permission requests and notifications. */
public class PermissionNotificationActivity extends SettingsActivityBase
    implements PermissionState {

  public static final int DEFAULT_VALUE = 0;
  /**
   * Set through PermissionState by setPermissionGranted and read back by get().
   */
  public boolean permissionGranted;

  @Override
  public final void setPermissionGranted(boolean permissionGranted) {

    this.permissionGranted = permissionGranted;
  }

  @Override
  public final boolean get() {

    return permissionGranted;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_permission_notification);

    final View startPermissionButton = findViewById(R.id.start_permission);
    startPermissionButton.setOnClickListener(new ActionClickListener(this, 1));
  }

  @Override
  public final void onResume() {
    resumeActivity();

    // Once nothing is denied, for example after granting in system settings, the app goes straight
    // to settings. finish() drops this screen so Back does not return to it.
    if (PermissionHelper.getDeniedPermissions(this).isEmpty()) {
      Intent intent;

      intent = new Intent(this, SettingActivity.class);
      startActivity(intent);

      finish();
    }
  }

  /**
   * Callback for the result from requesting permissions.
   *
   * <p>This method will be invoked for every call to {@link
   * androidx.core.app.ActivityCompat#requestPermissions}.
   *
   * @param requestCode The request code passed in {@link
   *     androidx.core.app.ActivityCompat#requestPermissions}
   * @param permissions The requested permissions. Never null.
   * @param grantResults The grant results for the corresponding permissions which is either {@link
   *     PackageManager#PERMISSION_GRANTED} or {@link PackageManager#PERMISSION_DENIED}. Never null.
   */
  @Override
  public final void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {

    // requestCode and grantResults are not read here. Only the helper's result decides whether to
    // move on, and on false the screen stays open.
    if (!PermissionHelper.requestStoragePermission(this, 1, this)) {
    } else {

      Log.i("PermissionNotificationActivity", "HomeUp Permission successfully granted");

      Intent intent;

      intent = new Intent(this, SettingActivity.class);
      startActivity(intent);

      finish();
    }
  }
}
