/*
 * Supplies suggested folder names for a set of app package names, and reports whether the launcher
 * should use the feature. The enable check asks the settings provider for the stored switch and
 * refuses on tablets. onCreate must run before any title request: it creates or reuses a
 * FolderNameSuggester shared by all instances and bound to the application context.
 * generateFolderTitleList caches the last package selection and its titles, so a repeated
 * selection skips the provider query and returns the cached list.
 */
package com.samsung.android.app.fentavex.folder;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.sec.android.app.launcher.plugins.annotations.Requires;
import com.sec.android.app.launcher.plugins.folder.FolderTitlePlugin;

import java.util.ArrayList;
import java.util.function.Consumer;

import suggestion.FolderNameSuggester;

import util.AppLog;

import app.fentavex.ui.ChangerContextHolder;
import app.fentavex.ui.DeviceUtil;

@Requires(target = FolderTitlePlugin.class, version = 1)
public class FolderTitleSuggestion extends ChangerContextHolder implements FolderTitlePlugin {
    /**
     * The last selection is compared by size and mutual containment, so order does not matter.
     */
    public final ArrayList<String> selectedPackages;
    /**
     * generateFolderTitleList hands this list out directly, so callers share it with the cache.
     */
    public ArrayList<String> folderTitles;
    public FolderNameSuggester suggester;

    public FolderTitleSuggestion() {
        super(0);
        selectedPackages = new ArrayList<>();
        folderTitles = new ArrayList<>();
    }

    @Override
    public final boolean isPluginEnabled() {
        boolean isEnabled = false;
        // Without a context the provider is not asked at all.
        if (this.pluginContext == null) {
            return isEnabled;
        }
        Bundle settingBundle = ((Context) this.pluginContext).getContentResolver()
                .call(FentavexProvider.settingUri, "get_preference_value",
                        "pref_key_folder_title_suggestion", null);

        if (settingBundle != null) {
            boolean setting = settingBundle.getBoolean("setting_enabled", false);
            boolean extra = settingBundle.getBoolean("pref_key_folder_title_suggestion", false);
            boolean isTablet = DeviceUtil.isTablet((Context) this.pluginContext);
            // Both preferences true on a phone gives true. A null bundle leaves the result false.
            isEnabled = setting && extra && !isTablet;

            Log.e("FolderTitleSuggestion", "pluginEnabled[" + isEnabled + "] in [" + setting + "," + extra + "," + !isTablet + "]");
        }
        return isEnabled;
    }

    @Override
    public final ArrayList generateFolderTitleList(ArrayList selectedPackageNames) {
        boolean valueChanged;

        // An empty list is only logged. With an empty cache it counts as unchanged and returns the
        // empty cached titles.
        if (selectedPackageNames.size() == 0) {
            Log.e("FolderTitleSuggestion", "generateFolderTitleList() - list is empty.");
        }

        // Duplicates can fool this check: [a, a, b] against a cached [a, b, b] has equal size and
        // mutual containment, so it counts as unchanged.
        if (selectedPackages.size() == selectedPackageNames.size()
                && selectedPackages.containsAll(selectedPackageNames)
                && selectedPackageNames.containsAll(selectedPackages)) {
            valueChanged = false;
        } else {
            // The cache is reset before the query, so a failed query leaves an empty title list
            // rather than the titles of the previous selection.
            selectedPackages.clear();
            selectedPackages.addAll(selectedPackageNames);
            folderTitles.clear();
            valueChanged = true;
        }

        if (!valueChanged) {
            Log.e("FolderTitleSuggestion", "Selected package is already checked.");
        } else {
            FolderNameSuggester suggester = this.suggester;
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("selectedPackages", new ArrayList<>(selectedPackageNames));
            ArrayList<String> folderTitleArray = new ArrayList<>();

            try {
                // A null result bundle, or a suggester missing because onCreate has not run,
                // throws NullPointerException. That exception is caught, so the titles stay as the
                // initial empty list.
                Bundle resultBundle = ((Context) suggester.context).getContentResolver().call((Uri) suggester.uri, "folderName", null, bundle);
                folderTitleArray = resultBundle.getStringArrayList("folderName");
                if (folderTitleArray == null) {
                    folderTitleArray = new ArrayList<>();
                }
                AppLog.debug("FolderNameSuggester", "result:: " + folderTitleArray);
            } catch (NullPointerException | IllegalArgumentException e) {
                AppLog.error("FolderNameSuggester", "Exception while calling FolderSuggestion content provider");
            }
            folderTitles = folderTitleArray;
        }

        return folderTitles;
    }

    @Override
    public final void onCreate(Context applicationContext, Context plusContext) {
        super.onCreate(applicationContext, plusContext);
        Context appContext = ((Context) this.pluginContext).getApplicationContext();
        // The instance is checked again inside the lock, so two threads racing here create only
        // one suggester.
        if (FolderNameSuggester.instance == null) {
            synchronized (FolderNameSuggester.class) {
                if (FolderNameSuggester.instance == null) {
                    FolderNameSuggester.instance = new FolderNameSuggester(appContext);
                }
            }
        }

        this.suggester = FolderNameSuggester.instance;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void setup(Consumer stateUpdateConsumer) {
        super.setup(stateUpdateConsumer);
    }
}
