/*
 * A subclass of FolderGridSettingItem whose only member is a no-argument constructor calling its
 * superclass.
 */
package com.samsung.android.app.evnonor.activities;

import core.FolderGridSettingItem;

import java.util.LinkedHashMap;

public final class SeeAllAppsActivity extends FolderGridSettingItem {
    public SeeAllAppsActivity() {
        super();
        new LinkedHashMap();
    }
}
