/*
 * Gives the launcher the folder grid sizes: how many icons a folder container holds across and
 * down, and the icon grid size. onCreate must run first, because it takes the default columns and
 * rows from GridMetrics. isPluginEnabled reads the stored preferences through the settings
 * provider and also refreshes the cached sizes as a side effect. The getters only return those
 * cached fields. setCurrentFolderGrid updates the cache and writes the new size back through the
 * provider, and setEnabled sends the on/off switch the same way.
 */
package com.samsung.android.app.fentavex.folder;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import grid.GridMetrics;

import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.sec.android.app.launcher.plugins.annotations.Requires;
import com.sec.android.app.launcher.plugins.folder.FolderFlexibleGrid;

import java.util.function.Consumer;

import app.fentavex.ui.ChangerContextHolder;
import app.fentavex.ui.DeviceUtil;

@Requires(target = FolderFlexibleGrid.class, version = 2)
public class FolderFlexibleGridSetting extends ChangerContextHolder implements FolderFlexibleGrid {
    /**
     * Null until onCreate runs. isPluginEnabled needs it on phones, because the default arguments
     * at the container reads are evaluated even when the bundle has the key.
     */
    public GridMetrics gridInfo;

    public int containerCols;
    public int containerRows;
    /**
     * Starts at 3 and stays at the last value read. A bundle without the key also gives 3.
     */
    public int iconXSize = 3;
    public int iconYSize = 3;

    public FolderFlexibleGridSetting() {
        super(0);
    }

    @Override
    public final void onCreate(Context applicationContext, Context plusContext) {
        super.onCreate(applicationContext, plusContext);
        gridInfo = GridMetrics.getInstance(plusContext);
        containerCols = gridInfo.getDefaultFolderCols();
        containerRows = gridInfo.getDefaultFolderRows();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void setup(Consumer stateUpdateConsumer) {
        super.setup(stateUpdateConsumer);
    }

    @Override
    public final boolean isPluginEnabled() {
        if (this.pluginContext != null && ((Context) this.pluginContext).getContentResolver() != null) {
            Bundle bundle = ((Context) this.pluginContext).getContentResolver().call(FentavexProvider.settingUri, "get_preference_value", "pref_key_folder_flexible_grid", null);
            // A null reply leaves every cached size unchanged and reports the plugin as disabled.
            if (bundle == null) {
                return false;
            }

            boolean settingEnabled = bundle.getBoolean("setting_enabled", false);
            boolean gridSettingEnabled = bundle.getBoolean("folder_grid_setting", false);
            boolean tabletDevice = DeviceUtil.isTablet((Context) this.pluginContext);
            // Both axes read the same key, so the icon grid is always square: a stored 4 gives 4
            // by 4.
            iconXSize = bundle.getInt("folder_grid_icon_size", 3);
            iconYSize = bundle.getInt("folder_grid_icon_size", 3);
            // On tablets the container size is never read from the bundle. It keeps the onCreate
            // defaults or the last setCurrentFolderGrid values.
            if (!tabletDevice) {
                containerCols = bundle.getInt("folder_grid_container_cols", gridInfo.getDefaultFolderCols());
                containerRows = bundle.getInt("folder_grid_container_rows", gridInfo.getDefaultFolderRows());
            }

            // All three conditions must hold. For example, both settings true on a tablet gives
            // false.
            boolean pluginEnabled = settingEnabled && gridSettingEnabled && !tabletDevice;
            Log.e("FolderFlexibleGrid", "pluginEnabled[" + pluginEnabled + "] in [" + settingEnabled + "," + gridSettingEnabled
                    + "," + !tabletDevice + "]");
            return pluginEnabled;
        }
        return false;
    }

    @Override
    public final int getFolderContainerXSize() {
        return containerCols;
    }

    @Override
    public final int getFolderContainerYSize() {
        return containerRows;
    }

    @Override
    public final int getFolderIconXSize() {
        return iconXSize;
    }

    @Override
    public final int getFolderIconYSize() {
        return iconYSize;
    }

    @Override
    public final void setCurrentFolderGrid(int xSize, int ySize) {
        // Without a context or resolver nothing happens, and the cached columns and rows are not
        // updated either.
        if (this.pluginContext != null && ((Context) this.pluginContext).getContentResolver() != null) {
            Log.i("FolderFlexibleGrid", "setCurrentFolderGrid : " + xSize + "," + ySize);
            containerCols = xSize;
            containerRows = ySize;

            // These keys match the ones isPluginEnabled reads, so a later enable check returns the
            // size written here on phones.
            Bundle bundle = new Bundle();
            bundle.putInt("folder_grid_container_cols", xSize);
            bundle.putInt("folder_grid_container_rows", ySize);

            ((Context) this.pluginContext).getContentResolver().call(FentavexProvider.settingUri, "pref_key_folder_flexible_grid", null, bundle);
        }
    }

    @Override
    public final void setEnabled(boolean switchValue) {
        if (this.pluginContext != null && ((Context) this.pluginContext).getContentResolver() != null) {
            Log.i("FolderFlexibleGrid", "setEnabled: " + switchValue);

            // The switch value goes under the same key that isPluginEnabled reads as its second
            // condition.
            Bundle bundle = new Bundle();
            bundle.putBoolean("folder_grid_setting", switchValue);

            ((Context) this.pluginContext).getContentResolver().call(FentavexProvider.settingUri, "pref_key_folder_flexible_grid_enable", "folder_grid_setting", bundle);
        }
    }
}
