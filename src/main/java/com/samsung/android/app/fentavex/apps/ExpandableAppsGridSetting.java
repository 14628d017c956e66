/*
 * Reports the launcher's app-grid size from a preference read through a content provider call, and
 * writes a newly chosen size back through another call. refreshEnabled reloads the enabled flag
 * and the grid, and getAppsNumColumns and getAppsNumRows return the shown values it set. The
 * fields numCols and numRows track the last grid that was set or loaded, and shownNumCols and
 * shownNumRows hold what is reported. Both provider calls cast context to Context.
 */
package com.samsung.android.app.fentavex.apps;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.util.Log;

import app.fentavex.ui.ChangerContextHolder;

import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.sec.android.app.launcher.plugins.annotations.Requires;
import com.sec.android.app.launcher.plugins.apptray.ExpandableAppsGrid;

import java.util.function.Consumer;

@Requires(target = ExpandableAppsGrid.class, version = 2)
public class ExpandableAppsGridSetting extends ChangerContextHolder implements ExpandableAppsGrid {
    /**
     * Starts false, so the first refresh that reads true takes the change branch.
     */
    public boolean enabled = false;
    public int numRows;
    public int numCols;
    public int shownNumRows;
    public int shownNumCols;

    public ExpandableAppsGridSetting() {
        super(0);
    }

    @Override
    public final boolean refreshEnabled() {
        final BaseBundle call = ((Context)context).getContentResolver().call(FentavexProvider.settingUri, "get_preference_value", "pref_key_expandable_apps_grid", null);
        // A null bundle returns false and leaves every field unchanged.
        if (call == null) {
            return false;
        }
        final boolean boolean1 = call.getBoolean("setting_enabled", false);
        // On an enabled-state change keep the current grid instead of the stored one
        if (this.enabled != boolean1) {
            shownNumCols = numCols;
            shownNumRows = numRows;
        }
        else {
            // A missing key falls back to the current value.
            shownNumCols = call.getInt("apps_grid_num_cols", this.numCols);
            shownNumRows = call.getInt("apps_grid_num_rows", this.numRows);
            this.numCols = shownNumCols;
            this.numRows = shownNumRows;
        }
        this.enabled = boolean1;
        Log.e("ExpandableAppsGridSetting", "pluginEnabled[" + this.enabled + "], " + shownNumCols + " | " + shownNumRows);
        return this.enabled;
    }

    @Override
    public final int getAppsNumColumns() {
        return this.shownNumCols;
    }

    @Override
    public final int getAppsNumRows() {
        return this.shownNumRows;
    }

    /**
     * The new size is stored locally first, so later refreshes fall back to it.
     */
    @Override
    public final void setCurrentAppsGrid(final int numCols, final int numRows) {
        this.numCols = numCols;
        this.numRows = numRows;
        final Bundle extras = new Bundle();
        extras.putInt("apps_grid_num_cols", this.numCols);
        extras.putInt("apps_grid_num_rows", this.numRows);
        ((Context)context).getContentResolver().call(FentavexProvider.settingUri, "pref_key_expandable_apps_grid", null, extras);
    }

    @Override
    public final void setup(Consumer consumer) {
        super.setup(consumer);
    }
}
