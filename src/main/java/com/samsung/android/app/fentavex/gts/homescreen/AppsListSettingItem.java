/*
 * Apps list item that packs two preferences, an on/off flag and a column count, into one
 * semicolon-joined string and unpacks it on restore. It is offered only when the device is not a
 * fold type or tablet, the version check passes, and the launcher package passes the apps list
 * check. applyExpression shows the on/off state and a column subtitle, and that subtitle is empty
 * while the list is off.
 */
package com.samsung.android.app.fentavex.gts.homescreen;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.PackageUtil;
import com.samsung.android.app.fentavex.common.Utilites;
import com.samsung.android.app.fentavex.common.feature.ModelFeature;
import com.samsung.android.app.fentavex.gts.common.CustomSettingItem;
import com.samsung.android.gtscell.data.GtsExpressionBuilder;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

public class AppsListSettingItem extends CustomSettingItem {

    /**
     * Column count reported when pref_key_apps_list_column_count has never been written.
     */
    private static final int FIRST_COLUMN_VALUE = 4;

    @Override
    public boolean isEnabled(Context context) {
        return !ModelFeature.sIsFoldType
                && !Utilites.isTablet(context)
                && PackageUtil.isVersionLargeThan4_0()
                && new PackageUtil().isAppsListVersion(context, "com.sec.android.app.launcher");
    }

    @Override
    public String getTitle(Context context) {
        return context.getResources().getString(R.string.apps_list);
    }

    @Override
    public GtsExpressionBuilder applyExpression(Context context, GtsExpressionBuilder builder,
                                                String expression) {
        return builder
                .setOnOffExpression(isAppsListEnabled(context))
                .setSubTitle(getSubTitle(context));
    }

    private String getSubTitle(Context context) {
        String subtitle = String.format(Locale.US, "%s : %s",
                context.getString(R.string.apps_list_column),
                getColumnCount(context));
        // The label is built even when it is then dropped. For example, enabled with 5 columns
        // gives the column label followed by " : 5", while disabled gives an empty string.
        return isAppsListEnabled(context) ? subtitle : "";
    }

    @Override
    public String getValue(Context context) {
        // Field order is fixed, enabled flag first and column count second, e.g. "true;5".
        // setValue reads the fields back by the same positions.
        return Arrays.asList(isAppsListEnabled(context), getColumnCount(context))
                .stream()
                .map(String::valueOf)
                .collect(Collectors.joining(";"));
    }

    @Override
    public void setValue(Context context, String value) {
        // Expects at least two fields. A shorter string throws ArrayIndexOutOfBoundsException, and
        // a non-numeric count throws NumberFormatException, both before apply runs, so nothing is
        // saved. Boolean.parseBoolean gives false for any text other than a case-insensitive
        // "true".
        String[] splitValues = value.split(";");
        final SharedPreferences prefs = context.getSharedPreferences(
                "com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
        prefs.edit()
                .putBoolean("pref_key_apps_list", Boolean.parseBoolean(splitValues[0]))
                .putInt("pref_key_apps_list_column_count", Integer.parseInt(splitValues[1]))
                .apply();
    }

    private boolean isAppsListEnabled(Context context) {
        return context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getBoolean("pref_key_apps_list", false);
    }

    private int getColumnCount(Context context) {
        return context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getInt("pref_key_apps_list_column_count", FIRST_COLUMN_VALUE);
    }

    @Override
    public String getKey() {
        return "AppsList";
    }

}
