/*
 * Connects the launcher's expandable home grid plugin to the app's settings provider through
 * ContentResolver.call. refreshState reads the stored grid bundle into the live fields that the
 * getters return, and setCurrentHomeGrid and setCurrentWidgetResize write the launcher's changes
 * back. Two copies of the grid are kept: the live values handed to the launcher, and the saved
 * values used as read defaults, as write payloads and as the fallback when the enabled flag flips.
 * Every provider call casts the inherited pluginContext to a Context, so it must be set before
 * these methods run.
 */
package com.samsung.android.app.fentavex.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.sec.android.app.launcher.plugins.annotations.Requires;
import com.sec.android.app.launcher.plugins.home.ExpandableHomeGrid;

import java.util.function.Consumer;

import app.fentavex.ui.ChangerContextHolder;

@Requires(target = ExpandableHomeGrid.class, version = 2)
public class ExpandableHomeGridSetting extends ChangerContextHolder implements ExpandableHomeGrid {
    /**
     * Live grid values returned by the getters; only refreshState changes them.
     */
    public int homeNumColumns;
    public int homeNumRows;
    /**
     * Starts false, so a first refresh that reads true counts as a change and takes the saved
     * values. Those are zero until setCurrentHomeGrid, setCurrentWidgetResize or an earlier
     * refresh with an unchanged flag sets them.
     */
    public boolean pluginEnabled = false;
    public boolean widgetResize;
    /**
     * Saved values are the defaults for missing bundle keys and the payload of every write, so
     * writing the grid resends the saved resize flag and writing the flag resends the saved grid.
     */
    public int savedNumColumns;
    public int savedNumRows;
    public boolean savedWidgetResize;

    public ExpandableHomeGridSetting() {
        super(0);
    }

    @Override
    public final boolean refreshState() {
        Context context = (Context) pluginContext;
        Bundle result = context.getContentResolver()
                .call(FentavexProvider.settingUri,
                        "get_preference_value",
                        "pref_key_expandable_home_grid", null);
        // A null bundle returns false and leaves every field as it was.
        if (result == null) {
            return false;
        }

        // A missing key counts as disabled.
        boolean pluginEnabled = result.getBoolean("setting_enabled", false);

        // Suppose the flag goes from false to true while the bundle holds 5x6 and the saved grid
        // is 4x5: the launcher gets 4x5 now and 5x6 only on the next refresh.
        if (this.pluginEnabled != pluginEnabled) {
            // plugin state changed: fall back to the last saved grid
            homeNumColumns = savedNumColumns;
            homeNumRows = savedNumRows;
            widgetResize = savedWidgetResize;
        } else {
            // With an unchanged flag the bundle wins, and each missing key keeps the saved value;
            // the saved copy is then synced so later writes send what was read.
            homeNumColumns = result.getInt("home_grid_num_cols",
                    savedNumColumns);
            homeNumRows = result.getInt("home_grid_num_rows",
                    savedNumRows);
            widgetResize = result.getBoolean("home_widget_resize",
                    savedWidgetResize);
            savedNumColumns = homeNumColumns;
            savedNumRows = homeNumRows;
            savedWidgetResize = widgetResize;
        }
        // Stored only after the comparison, so the next call compares against this one.
        this.pluginEnabled = pluginEnabled;
        Log.e("ExpandableHomeGridSetting", "pluginEnabled["+pluginEnabled+"], "+homeNumColumns+" | "+homeNumRows+" | "+widgetResize);
        // setup passes this value straight to the state listener.
        return pluginEnabled;
    }

    /**
     * Sends the flag under one key used as method, arg and bundle key; the provider's reply is
     * ignored.
     */
    public final void updateEnablePreference(boolean enable) {
        Log.i("ExpandableHomeGridSetting", "updateEnablePreference "+enable);
        Context context = (Context) pluginContext;
        Bundle pref = new Bundle();
        pref.putBoolean("enable_grid_pref", enable);
        context.getContentResolver().call(FentavexProvider.settingUri,
                "enable_grid_pref", "enable_grid_pref",
                pref);
    }

    @Override
    public final void disablePreference() {
        Log.i("ExpandableHomeGridSetting", "disablePreference");
        updateEnablePreference(false);
    }

    @Override
    public final void onLoadFail(Context context) {
        Log.i("ExpandableHomeGridSetting", "onLoadFail");
        Bundle pleaseDisable = new Bundle();
        pleaseDisable.putBoolean("setting_enabled", false);
        context.getContentResolver().call(FentavexProvider.settingUri,
                "change_homeup_switch", "setting_enabled",
                pleaseDisable);
    }

    @Override
    public final void setCurrentHomeGrid(int numOfColumns, int numOfRows) {
        // Only the saved grid changes here; the getters keep returning the old values until the
        // next refreshState reads them back.
        savedNumColumns = numOfColumns;
        savedNumRows = numOfRows;

        Context context = (Context) pluginContext;
        Bundle grid = new Bundle();
        grid.putInt("home_grid_num_cols", savedNumColumns);
        grid.putInt("home_grid_num_rows", savedNumRows);
        grid.putBoolean("home_widget_resize", savedWidgetResize);
        context.getContentResolver().call(FentavexProvider.settingUri,
                "pref_key_expandable_home_grid", null, grid);
    }

    @Override
    public final int getHomeNumColumns() {
        return homeNumColumns;
    }

    @Override
    public final int getHomeNumRows() {
        return homeNumRows;
    }

    @Override
    public final boolean isWidgetResize() {
        return widgetResize;
    }

    @Override
    public final void setCurrentWidgetResize(boolean enable) {
        // Like setCurrentHomeGrid, this changes only the saved flag and resends the whole saved
        // grid.
        savedWidgetResize = enable;

        Context context = (Context) pluginContext;
        Bundle grid = new Bundle();
        grid.putInt("home_grid_num_cols", savedNumColumns);
        grid.putInt("home_grid_num_rows", savedNumRows);
        grid.putBoolean("home_widget_resize", savedWidgetResize);
        context.getContentResolver().call(FentavexProvider.settingUri,
                "pref_key_expandable_home_grid", null, grid);
    }

    @Override
    public final void setup(Consumer<Boolean> stateListener) {
        // The listener is stored first and then gets the refreshed state; only after that is the
        // enable preference set to true.
        this.stateListener = stateListener;

        // send the current value to home
        ((Consumer<Boolean>) this.stateListener).accept(refreshState());

        // send the preference value to settings
        updateEnablePreference(true);
    }
}
