/*
 * Base class for preference screens built from on/off switches whose keys a subclass supplies
 * through getPrefNames; mPrefSwitch holds one slot per key, in the same order. onCreate sizes the
 * array, and setUpPrefSwitch fills it from the loaded screen. onPreferenceChange applies a toggle,
 * logs it when its key is in sLogMap and notifies the provider URIs. onChanged enables or disables
 * all switches as a group, checking permission first when enabling, and get and set record whether
 * a custom permission dialog is showing.
 */
package com.samsung.android.app.fentavex.common;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.TwoStatePreference;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.logging.AnalyticsInteractor;
import com.samsung.android.app.fentavex.dialog.CustomDialogManager;

import java.util.HashMap;

public abstract class BaseFragment extends PreferenceFragmentCompat implements
        Preference.OnPreferenceChangeListener, FragmentEnabled, CustomDialogManager {
    private static final String TAG = BaseFragment.class.getSimpleName();

    /**
     * Maps preference keys to analytics setting names; keys absent from the map change without
     * logging.
     */
    private static final HashMap<String, String> sLogMap = new HashMap<>();

    static {
        sLogMap.put("pref_key_apps_page_looping", "apps_loop_pages");
        sLogMap.put("pref_key_blur", "home_blur_setting");
        sLogMap.put("pref_key_icon_label", "hidden_icon_label");
        sLogMap.put("pref_key_background_dim_control",
                "apps_background_dim_control");
        sLogMap.put("pref_key_finder_screen",
                "finder_access_screens_enable");
    }

    /**
     * Indexed like getPrefNames(); entries stay null until setUpPrefSwitch runs, and stay null for
     * keys the screen does not contain.
     */
    protected TwoStatePreference[] mPrefSwitch;
    private boolean mCustomPermissionDialogShowing;
    /**
     * While true, notifyChange skips the backup URI notification and still notifies SETTING_URI.
     */
    protected boolean mBackupLock;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getPrefNames() must return the same length on every call, because later loops index this
        // array by it.
        mPrefSwitch = new TwoStatePreference[getPrefNames().length];
    }

    @Override
    public void onCreatePreferences(Bundle bundle, String s) {

    }

    protected void setUpPrefSwitch() {
        getPreferenceScreen().setEnabled(true);
        for (int i = getPrefNames().length - 1; i >= 0; i--) {
            // findPreference returns null when the key is not on the screen, and that slot is then
            // skipped.
            mPrefSwitch[i] = (TwoStatePreference) findPreference(getPrefNames()[i]);
            if (mPrefSwitch[i] != null) {
                mPrefSwitch[i].setOnPreferenceChangeListener(this);
                mPrefSwitch[i].setVisible(true);
            }
        }
        setHasOptionsMenu(true);
    }

    protected abstract String[] getPrefNames();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        return super.onCreateView(inflater, container, savedInstance);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The cast assumes every preference using this listener holds a boolean, which holds for
        // the TwoStatePreference switches registered in setUpPrefSwitch.
        boolean booleanValue = (boolean) newValue;
        for (int i = getPrefNames().length - 1; i >= 0; i--) {
            // Matches by identity; returning false for an unknown preference tells the framework
            // to reject the change.
            if (mPrefSwitch[i] == preference) {
                sendPreferenceChangeLog(preference, booleanValue);
                mPrefSwitch[i].setChecked(booleanValue);
                notifyChange();
                return true;
            }
        }
        return false;
    }

    protected void notifyChange() {
        Context context = getContext();
        // Returns silently when the fragment has no context, for example when it is detached.
        if (context == null || context.getContentResolver() == null) {
            return;
        }
        context.getContentResolver().notifyChange(FentavexProvider.SETTING_URI, null);
        if (!mBackupLock) {
            context.getContentResolver().notifyChange(FentavexProvider.BACKUP_URI, null);
        }
    }

    @Override
    public void onChanged(boolean isEnabled) {
        // When enabling and PermissionUtilities.hasPermission reports false, returns before
        // touching any switch; disabling never checks permission.
        if (isEnabled && !PermissionUtilities.hasPermission(getActivity(),
                1, this)) {
            return;
        }

        for (int i = getPrefNames().length - 1; i >= 0; i--) {
            // Each slot must be non-null here, so setUpPrefSwitch must already have found every
            // key.
            mPrefSwitch[i].setEnabled(isEnabled);
        }

        enablePreferences(isEnabled);
        notifyChange();
    }

    /**
     * Hook for subclasses; the default does nothing.
     */
    protected void enablePreferences(boolean isEnabled) {
    }

    private void sendPreferenceChangeLog(Preference preference, boolean newValue) {
        if (!sLogMap.containsKey(preference.getKey())) {
            return;
        }
        String type = sLogMap.get(preference.getKey());
        AnalyticsInteractor.getInstance().sendSettingLog(type, newValue);
    }

    protected int getSummaryColor() {
        return getResources().getColor(getResourceIdFromAttribute(), getContext().getTheme());
    }

    private int getResourceIdFromAttribute() {
        TypedValue typedValue = new TypedValue();
        // resolveRefs set to true follows attribute references down to the final color resource id
        // that getSummaryColor loads.
        getContext().getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, typedValue, true);
        return typedValue.resourceId;
    }

    protected int getSummaryDisableColor() {
        return getResources().getColor(R.color.preference_summary_disable_color, getContext().getTheme());
    }

    /**
     * get and set implement CustomDialogManager by storing whether a custom permission dialog is
     * showing.
     */
    @Override
    public boolean get() {
        return mCustomPermissionDialogShowing;
    }

    @Override
    public void set(boolean dialogShowing) {
        mCustomPermissionDialogShowing = dialogShowing;
    }
}
