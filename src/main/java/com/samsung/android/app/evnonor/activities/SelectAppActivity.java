/*
 * Builds a share-target picker screen. onCreate asks the PackageManager for the activities that
 * accept ACTION_SEND, folds activities of one app into a single ComponentItem, and splits the
 * results into a use list and a drop list using stored settings; initViews then binds those lists
 * to two RecyclerView adapters and a spinner. The activity and its adapters hold the same
 * ArrayList objects, so edits made through the adapters land in the lists that onPause writes
 * back. onCreate must fill queryComponentList and dropComponentList before initViews runs, because
 * initViews throws when either is null. onSaveInstanceState records the use order and spinner
 * position for onCreate to replay, and onPause persists both lists, prunes favorite direct targets
 * and updates shared preferences.
 */
package com.samsung.android.app.evnonor.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.evnonor.view.AllRoundViewGroup;
import com.samsung.android.app.evnonor.view.AnimateFrameLayout;

import app.evnonor.ui.SplitLayoutActivity;
import app.evnonor.ui.SelectAppRunnable;
import app.evnonor.ui.SelectAppCallback;
import app.evnonor.ui.ComponentsCheckedCallback;
import app.evnonor.ui.SpinnerItemListener;

import app.evnonor.chooser.SharePackageAdapter;
import app.evnonor.chooser.SelectPageMoveCallback;
import app.evnonor.chooser.SelectPageUseItemAdapter;

import config.FeatureFlags;

import structure.ComponentItem;
import structure.ContentType;
import structure.PackageItem;
import structure.DirectAppTargetItem;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.widget.x_2;

import util.Checks;

import db.SyreVelSettings;

import logging.EventLogger;

import appbar.AppBar;

public final class SelectAppActivity extends SplitLayoutActivity {
    /**
     * Default spinner position used when a restored state bundle holds no value under
     * instance_key_use_all_app.
     */
    public static final int DEFAULT_POSITION = 0;
    /**
     * One PackageItem per distinct package found in queryComponentList, filled once in onCreate,
     * sorted in place by initViews and handed by reference to allAppsAdapter.
     */
    public final ArrayList<PackageItem> allAppList = new ArrayList<>();
    /**
     * Synthetic entry marked allApps; entries with that mark are left out of the use table in
     * onPause and written as null slots in onSaveInstanceState.
     */
    public ComponentItem allAppsComponent;
    public AllRoundViewGroup allAppListContainer;
    public SharePackageAdapter allAppsAdapter;
    /**
     * Settings store opened only around each batch of reads or writes in onCreate and onPause, and
     * closed again afterwards.
     */
    public SyreVelSettings dbAdapter;
    /**
     * Components kept out of the use list; loaded from the store, trimmed to what the current
     * query still returns, and rewritten in full on each pause.
     */
    public ArrayList<ComponentItem> dropComponentList;
    /**
     * One merged entry per app from the ACTION_SEND query; initViews throws if it is still null.
     */
    public ArrayList<ComponentItem> queryComponentList;
    /**
     * Ordered components shown in the use pane; initViews hands this same list object to
     * useItemAdapter by direct field assignment, so in-place edits here are what the adapter
     * shows.
     */
    public ArrayList<ComponentItem> useComponentList = new ArrayList<>();
    /**
     * Copy of the use list's contents taken after onCreate builds it and before any saved state is
     * replayed; later edits to useComponentList do not change this list.
     */
    public final ArrayList<ComponentItem> usedComponents = new ArrayList<>();
    public AnimateFrameLayout middleDescription;
    public AppCompatSpinner seeAllAppSpinner;
    public RecyclerView useItemRecyclerView;
    public SelectPageUseItemAdapter useItemAdapter;
    public AllRoundViewGroup useItemContainer;

    /**
     * Grid layout manager for the use pane whose k0 override checks its three arguments for null
     * and then returns false whatever they hold.
     */
    public static final class HideLayoutManager extends GridLayoutManager {
        @Override
        public final boolean k0(RecyclerView recyclerView, View view, Rect rect, boolean z) {
            Checks.checkParameterNotNull(recyclerView, "parent");
            Checks.checkParameterNotNull(view, "child");
            Checks.checkParameterNotNull(rect, "rect");
            return false;
        }
    }

    /**
     * Rebuilds the whole layout for the new configuration; the list fields survive because
     * initViews reuses them, and initSpinner carries the old spinner's selection into the newly
     * inflated one.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration) {
        Checks.checkParameterNotNull(configuration, "newConfig");
        super.onConfigurationChanged(configuration);
        initViews();
        updatePaneWeights();
        adjustContainerHeights();
    }

    /**
     * Inflates the layout and wires both panes: the use pane gets useItemAdapter over
     * useComponentList, a SelectAppCallback listener, HideLayoutManager and an x_2 built from a
     * SelectPageMoveCallback; the all-app pane gets allAppsAdapter over allAppList,
     * queryComponentList and dropComponentList. Each missing field ends in
     * Checks.throwUninitialized followed by throw null, so the method stops before a pane is
     * half-built. It runs from onCreate and again on each configuration change, creating fresh
     * adapters over the same lists each time.
     */
    public final void initViews() {
        setContentView(R.layout.sst_activity_select_app);

        TextView labelTextView = (TextView) findViewById(R.id.switch_label);
        Checks.checkValueNotNull(labelTextView, "findViewById(R.id.switch_label)");
        // Label size comes from a dimension resource scaled by the font scale, with the cap
        // applied in setLabelTextSize.
        setLabelTextSize(labelTextView, R.dimen.sst_select_app_add_all_app_button_label_text_size);

        View findViewById = findViewById(R.id.description_container);
        Checks.checkValueNotNull(findViewById, "findViewById(R.id.description_container)");
        middleDescription = (AnimateFrameLayout) findViewById;
        View findViewById2 = findViewById(R.id.use_list_container);
        Checks.checkValueNotNull(findViewById2, "findViewById(R.id.use_list_container)");
        useItemContainer = (AllRoundViewGroup) findViewById2;
        View findViewById3 = findViewById(R.id.all_app_list_container);
        Checks.checkValueNotNull(findViewById3, "findViewById(R.id.all_app_list_container)");
        allAppListContainer = (AllRoundViewGroup) findViewById3;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.all_app_recycler_view);
        View findViewById4 = findViewById(R.id.use_item_recycler_view);
        Checks.checkValueNotNull(findViewById4, "findViewById(R.id.use_item_recycler_view)");
        useItemRecyclerView = (RecyclerView) findViewById4;
        // The use recycler is handed to its container before the adapter is set;
        // adjustContainerHeights later animates this same container.
        AnimateFrameLayout animateFrameLayout = useItemContainer;
        if (animateFrameLayout != null) {
            animateFrameLayout.setRecyclerView(useItemRecyclerView);
            final SelectAppActivity selectAppActivity = this;
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
            AppBar appBar = getAppBar();
            Checks.checkNotNull(appBar);
            appBar.setDisplayHomeAsUpEnabled(true);
            useItemAdapter = new SelectPageUseItemAdapter(selectAppActivity);
            SelectPageUseItemAdapter selectPageUseItemAdapter = useItemAdapter;
            if (selectPageUseItemAdapter != null) {
                // The adapter receives the activity's own use list, not a copy, so list edits made
                // by the activity and by the callbacks are shared.
                ArrayList<ComponentItem> arrayList = useComponentList;
                Checks.checkParameterNotNull(arrayList, "components");
                selectPageUseItemAdapter.useComponentList = arrayList;
                SelectPageUseItemAdapter selectPageUseItemAdapter2 = useItemAdapter;
                if (selectPageUseItemAdapter2 != null) {
                    selectPageUseItemAdapter2.listener = new SelectAppCallback(selectAppActivity, 0);
                    RecyclerView recyclerView2 = useItemRecyclerView;
                    if (recyclerView2 == null) {
                        Checks.throwUninitialized("mUseItemRecyclerView");
                        throw null;
                    }
                    SelectPageUseItemAdapter selectPageUseItemAdapter3 = useItemAdapter;
                    if (selectPageUseItemAdapter3 != null) {
                        recyclerView2.setAdapter(selectPageUseItemAdapter3);
                        recyclerView2.setLayoutManager(new HideLayoutManager());
                        new x_2(new SelectPageMoveCallback(selectAppActivity, useComponentList)).e(useItemRecyclerView);
                        // initSpinner needs useItemAdapter created just above, and updateEmptyText
                        // reads its item count, so both must come after the adapter exists.
                        initSpinner();
                        updateEmptyText();
                        allAppsAdapter = new SharePackageAdapter(selectAppActivity);
                        ArrayList<PackageItem> arrayList2 = allAppList;
                        Checks.checkParameterNotNull(arrayList2, "<this>");
                        // Sorts in place by PackageItem's natural order; lists of zero or one item
                        // are left alone, and because allAppList itself is sorted, repeat calls on
                        // configuration changes resort an already sorted list.
                        if (arrayList2.size() > 1) {
                            Collections.sort(arrayList2);
                        }
                        SharePackageAdapter sharePackageAdapter = allAppsAdapter;
                        if (sharePackageAdapter != null) {
                            // allAppsAdapter holds three of the activity's own lists: the
                            // per-package rows, the merged query list as selectedPackages and the
                            // drop list as allPackages.
                            sharePackageAdapter.sharePackages = arrayList2;
                            SharePackageAdapter sharePackageAdapter2 = allAppsAdapter;
                            if (sharePackageAdapter2 != null) {
                                ArrayList<ComponentItem> arrayList3 = queryComponentList;
                                if (arrayList3 != null) {
                                    sharePackageAdapter2.selectedPackages = arrayList3;
                                    SharePackageAdapter sharePackageAdapter3 = allAppsAdapter;
                                    if (sharePackageAdapter3 != null) {
                                        ArrayList<ComponentItem> arrayList4 = dropComponentList;
                                        if (arrayList4 != null) {
                                            sharePackageAdapter3.allPackages = arrayList4;
                                            SharePackageAdapter sharePackageAdapter4 = allAppsAdapter;
                                            if (sharePackageAdapter4 != null) {
                                                recyclerView.setAdapter(sharePackageAdapter4);
                                                recyclerView.setLayoutManager(new GridLayoutManager());
                                                SharePackageAdapter sharePackageAdapter5 = allAppsAdapter;
                                                if (sharePackageAdapter5 != null) {
                                                    sharePackageAdapter5.dialogHelper = new ComponentsCheckedCallback(selectAppActivity);
                                                    RecyclerView recyclerView3 = useItemRecyclerView;
                                                    if (recyclerView3 == null) {
                                                        Checks.throwUninitialized("mUseItemRecyclerView");
                                                        throw null;
                                                    }
                                                    // Posted so SelectAppRunnable runs on a later turn
                                                    // of the UI thread's message queue instead of inside
                                                    // initViews.
                                                    recyclerView3.post(new SelectAppRunnable(selectAppActivity, 0));
                                                } else {
                                                    Checks.throwUninitialized("mAllAppsAdapter");
                                                    throw null;
                                                }
                                            } else {
                                                Checks.throwUninitialized("mAllAppsAdapter");
                                                throw null;
                                            }
                                        } else {
                                            Checks.throwUninitialized("mDropComponentList");
                                            throw null;
                                        }
                                    } else {
                                        Checks.throwUninitialized("mAllAppsAdapter");
                                        throw null;
                                    }
                                } else {
                                    Checks.throwUninitialized("mQueryComponentList");
                                    throw null;
                                }
                            } else {
                                Checks.throwUninitialized("mAllAppsAdapter");
                                throw null;
                            }
                        } else {
                            Checks.throwUninitialized("mAllAppsAdapter");
                            throw null;
                        }
                    } else {
                        Checks.throwUninitialized("mUseItemAdapter");
                        throw null;
                    }
                } else {
                    Checks.throwUninitialized("mUseItemAdapter");
                    throw null;
                }
            } else {
                Checks.throwUninitialized("mUseItemAdapter");
                throw null;
            }
        } else {
            Checks.throwUninitialized("mUseItemContainer");
            throw null;
        }
    }

    /**
     * Scales the dimension by the device font scale, capped at 1.3, and applies it with unit 0,
     * the platform's pixel unit. Example: a 40 px dimension with font scale 1.5 is capped to 1.3
     * and sets 52 px; with scale 1.0 it stays 40 px. The size is read from the add-all-app label
     * dimension whatever resource id i carries.
     */
    public final void setLabelTextSize(TextView textView, int i) {
        float dimensionPixelSize = (float) getResources().getDimensionPixelSize(R.dimen.sst_select_app_add_all_app_button_label_text_size);
        int i2 = 0;
        float f = getResources().getConfiguration().fontScale;
        if (f > 1.3f) {
            f = 1.3f;
        }
        textView.setTextSize(i2, dimensionPixelSize * f);
    }

    /**
     * Binds a fresh adapter built from the see-all string array to the spinner view and attaches a
     * SpinnerItemListener. The position is read from the previous spinner field before that field
     * is replaced, so after initViews inflates a new layout the new spinner starts where the old
     * one was; on the first call the field is null and position 0 is used.
     */
    public final void initSpinner() {
        final View findViewById = findViewById(R.id.see_all_button_spinner);
        final AppCompatSpinner appCompatSpinner = (AppCompatSpinner) findViewById;
        ArrayAdapter<CharSequence> createFromResource = ArrayAdapter.createFromResource(this, R.array.sst_see_all_button_spinner, 17367048);
        Checks.checkValueNotNull(createFromResource, "createFromResource(this@…yout.simple_spinner_item)");
        createFromResource.setDropDownViewResource(R.layout.sst_simple_spinner_dropdown_item);
        int previousPosition = seeAllAppSpinner != null ? seeAllAppSpinner.getSelectedItemPosition() : 0;
        appCompatSpinner.setAdapter(createFromResource);
        final SelectAppActivity selectAppActivity = this;
        appCompatSpinner.setOnItemSelectedListener(new SpinnerItemListener(selectAppActivity, appCompatSpinner));
        SelectPageUseItemAdapter selectPageUseItemAdapter = useItemAdapter;
        if (selectPageUseItemAdapter != null) {
            selectPageUseItemAdapter.getItemCount();
            // Each call, including the one in onResume, rebuilds the adapter and keeps the entry
            // selected before the call, or the first entry when there was none.
            appCompatSpinner.setSelection(previousPosition);
            Checks.checkValueNotNull(findViewById, "findViewById<AppCompatSp…)\n            }\n        }");
            // The field is stored only after the selection is set; when useItemAdapter is null the
            // method throws first and the field keeps its old spinner.
            seeAllAppSpinner = (AppCompatSpinner) findViewById;
        } else {
            Checks.throwUninitialized("mUseItemAdapter");
            throw null;
        }
    }

    /**
     * Splits the free height between the use pane and the all-app pane, except when orientation is
     * 2, the platform's landscape value, where nothing is resized. Free height is the main
     * container minus the switch row, toolbar and description. The use pane gets one item height
     * per row of four, at least one row, capped at two and a half item heights; the all-app pane
     * gets the rest, and if the rest would be smaller both get half.
     */
    public final void adjustContainerHeights() {
        if (getResources().getConfiguration().orientation != 2) {
            SelectPageUseItemAdapter selectPageUseItemAdapter = useItemAdapter;
            int i = 1;
            if (selectPageUseItemAdapter != null) {
                int itemCount = selectPageUseItemAdapter.getItemCount();
                int i2 = 1;
                if (itemCount != 0) {
                    SelectPageUseItemAdapter selectPageUseItemAdapter2 = useItemAdapter;
                    if (selectPageUseItemAdapter2 != null) {
                        // Rows of four, rounded up: 1 to 4 items give 1 row, 5 to 8 give 2, 9 give
                        // 3; an empty adapter keeps the default of 1 row.
                        i = (((selectPageUseItemAdapter2.getItemCount() - 1) / 4) + 1);
                    } else {
                        Checks.throwUninitialized("mUseItemAdapter");
                        throw null;
                    }
                }
                int height = findViewById(R.id.toolbar).getHeight();
                int height2 = findViewById(R.id.use_switch_container).getHeight();
                AnimateFrameLayout animateFrameLayout = middleDescription;
                if (animateFrameLayout != null) {
                    int height3 = animateFrameLayout.getHeight();
                    int height4 = findViewById(R.id.main_container).getHeight();
                    int dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.sst_select_app_item_height);
                    int i3 = height4 - height2;
                    int i4 = i3 - height;
                    int i5 = i4 - height3;
                    // No room left after the fixed parts, for example when every measured view
                    // still reports zero height, means no change at all.
                    if (i5 <= 0) {
                        return;
                    }
                    // Example with a 100 px item height: 1 row gives 100, 2 rows give 200, 3 or
                    // more rows give 250.
                    if (i < 3) {
                        if (i != 0) {
                            i2 = i;
                        }
                        i2 *= dimensionPixelSize;
                    } else {
                        i2 = (int) (((double) dimensionPixelSize) * 2.5d);
                    }
                    int i6 = i5 - i2;
                    // When the remainder would be smaller than the use pane, both are set to their
                    // average, rounded down. Example: 400 px free with a 250 px use pane leaves
                    // 150, so both become 200. With 1000 px free and a 200 px use pane, the
                    // all-app pane gets 800 and no averaging happens.
                    if (i6 < i2) {
                        i2 = (i6 + i2) / 2;
                        i6 = i2;
                    }
                    if (i2 > i6) {
                        int i7 = (i2 + i6) / 2;
                        AnimateFrameLayout animateFrameLayout2 = useItemContainer;
                        if (animateFrameLayout2 == null) {
                            Checks.throwUninitialized("mUseItemContainer");
                            throw null;
                        } else if (allAppListContainer != null) {
                            animateFrameLayout2.animateToHeight(i7);
                            allAppListContainer.animateToHeight(i7);
                        } else {
                            Checks.throwUninitialized("mAllAppListContainer");
                            throw null;
                        }
                    } else {
                        AnimateFrameLayout animateFrameLayout3 = useItemContainer;
                        if (animateFrameLayout3 == null) {
                            Checks.throwUninitialized("mUseItemContainer");
                            throw null;
                        } else if (allAppListContainer != null) {
                            animateFrameLayout3.animateToHeight(i2);
                            AnimateFrameLayout animateFrameLayout4 = allAppListContainer;
                            if (animateFrameLayout4 != null) {
                                animateFrameLayout4.animateToHeight(i6);
                            } else {
                                Checks.throwUninitialized("mAllAppListContainer");
                                throw null;
                            }
                        } else {
                            Checks.throwUninitialized("mAllAppListContainer");
                            throw null;
                        }
                    }
                } else {
                    Checks.throwUninitialized("mMiddleDescription");
                    throw null;
                }
            } else {
                Checks.throwUninitialized("mUseItemAdapter");
                throw null;
            }
        }
    }

    /**
     * Shows the empty-list text when useItemAdapter has no items and hides it otherwise; a layout
     * without that text view is left as it is. It requires initViews to have created
     * useItemAdapter, or it throws.
     */
    public final void updateEmptyText() {
        View noItemText = (TextView) findViewById(R.id.use_no_item_text);
        if (noItemText != null) {
            SelectPageUseItemAdapter selectPageUseItemAdapter = useItemAdapter;
            if (selectPageUseItemAdapter == null) {
                Checks.throwUninitialized("mUseItemAdapter");
                throw null;
            }
            noItemText.setVisibility(selectPageUseItemAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Loads data before any view exists: queries share targets, merges them per app, loads the
     * stored use and drop lists, then calls initViews, which requires those lists, and finally
     * replays any saved instance state on top.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PackageManager packageManager = getPackageManager();
        Intent sendingIntent = new Intent(Intent.ACTION_SEND);
        sendingIntent.setType("*/*");
        queryComponentList = new ArrayList<>();

        for (ResolveInfo resolveInfo : packageManager.queryIntentActivities(sendingIntent, 65728)) {
            String label = resolveInfo.loadLabel(packageManager).toString();
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null) {
                // Activities that are not exported are logged and left out of every list.
                if (!activityInfo.exported) {
                    Log.i("EvnoNorUtil", "skip!! ai = " + activityInfo);
                } else {
                    String packageName = activityInfo.packageName;
                    String className = activityInfo.name;
                    ComponentName componentName = new ComponentName(packageName, className);
                    ComponentItem componentItem = new ComponentItem(componentName, label);
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setPackage(activityInfo.packageName);
                    // This is the item's own types collection, so adds below change the item
                    // directly. Each probe repeats the query for one MIME family limited to the
                    // same package, and marks the type only when a result has the same activity
                    // class name.
                    AbstractCollection supportedContentTypes = componentItem.types;
                    intent.setType("text/*");
                    List<ResolveInfo> resolveActivities = packageManager.queryIntentActivities(intent, 65728);
                    boolean resolved = false;
                    if (resolveActivities.size() > 0) {
                        for (ResolveInfo resolveInfo2 : resolveActivities) {
                            // Matching is by class name within the package, so another activity of
                            // the same app that accepts text does not mark this one.
                            if (resolveInfo2.activityInfo.name.equals(activityInfo.name)) {
                                supportedContentTypes.add(ContentType.TEXT);
                                break;
                            }
                        }
                    }

                    intent.setType("image/*");
                    List<ResolveInfo> activityList = packageManager.queryIntentActivities(intent, 65728);
                    if (activityList.size() > 0) {
                        for (ResolveInfo resolveInfo2 : activityList) {
                            if (resolveInfo2.activityInfo.name.equals(activityInfo.name)) {
                                supportedContentTypes.add(ContentType.IMAGE);
                                break;
                            }
                        }
                    }

                    intent.setType("video/*");
                    activityList = packageManager.queryIntentActivities(intent, 65728);
                    if (activityList.size() > 0) {
                        for (ResolveInfo resolveInfo2 : activityList) {
                            if (resolveInfo2.activityInfo.name.equals(activityInfo.name)) {
                                supportedContentTypes.add(ContentType.VIDEO);
                                break;
                            }
                        }
                    }

                    // Check if the component is already present in the list, and update it if necessary
                    for (ComponentItem existingComponent : queryComponentList) {
                        // When isSameApp finds an earlier entry, this activity becomes its child
                        // and its types are merged into that entry, so an app's further activities
                        // do not get their own top-level entry.
                        if (existingComponent.isSameApp(componentItem)) {
                            existingComponent.children.add(componentItem);
                            existingComponent.types.addAll(supportedContentTypes);
                            resolved = true;
                            break;
                        }
                    }

                    if (!resolved) {
                        queryComponentList.add(componentItem);
                    }
                }
            }
        }

        // Construct the allAppList array based on the queryComponentList
        for (ComponentItem component : queryComponentList) {
            ApplicationInfo applicationInfo;
            try {
                // A package that disappears between the query and this lookup throws
                // NameNotFoundException, which sneakyThrow rethrows unchecked and which ends
                // onCreate.
                applicationInfo = getPackageManager().getApplicationInfo(component.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw sneakyThrow(e);
            }
            Checks.checkValueNotNull(applicationInfo, "packageManager.getApplic…comp.getPackageName(), 0)");

            // Get package name and label for the app
            String packageName = component.getPackageName();
            String label = getPackageManager().getApplicationLabel(applicationInfo).toString();
            PackageItem packageItem = new PackageItem(packageName, label);

            // Check if the package item is not already present in the list, and add it if necessary
            if (!allAppList.contains(packageItem)) {
                allAppList.add(packageItem);
            }
        }

        List<String> ignorePkg = new ArrayList();
        ignorePkg.add("android");
        // Opened, read and closed in one block; the store is reopened in onPause for writing.
        dbAdapter = new SyreVelSettings(this, 10);
        dbAdapter.open();

        FeatureFlags flagsToCheck = (FeatureFlags) dbAdapter.flags;
        flagsToCheck.getClass();
        // FeatureFlags.enabled is a static flag; the getClass call on the instance only forces a
        // null check on dbAdapter.flags.
        if (FeatureFlags.enabled) {
            com.bumptech.glide.c_2.I(this, true);
        }

        dropComponentList = dbAdapter.getDropComponents();
        useComponentList = dbAdapter.getUseComponents();
        dbAdapter.close();
        List<ComponentItem> removeDb = new ArrayList<>();

        // Drop stored components that are no longer available
        for (ComponentItem component : dropComponentList) {
            if (!queryComponentList.contains(component)) {
                removeDb.add(component);
            }
        }

        dropComponentList.removeAll(removeDb);
        for (ComponentItem component : queryComponentList) {
            ignorePkg.contains(component.componentName.getPackageName());
        }
        // With the first-save preference still true (its default) and no stored drop list, every
        // queried component goes to the drop list, so the next loop adds none of them and the use
        // list holds only stored entries.
        boolean dialogAvailable = getSharedPreferences("shared_preference_name", 0).getBoolean("shared_preference_first_save_select", true);

        if (dialogAvailable) {
            if (dropComponentList.size() == 0) {
                dropComponentList.addAll(queryComponentList);
            }
        }

        // Add component from query list to use list
        for (ComponentItem component : queryComponentList) {
            // Queried components found in neither stored list are appended to the end of the use
            // list, so targets absent from both tables start out in use.
            if (!dropComponentList.contains(component) && !useComponentList.contains(component)) {
                useComponentList.add(component);
            }
        }
        usedComponents.addAll(useComponentList);

        // Create "All Apps" button
        allAppsComponent = new ComponentItem(new ComponentName("evnonor", "allapp"),
                getResources().getString(R.string.sst_chooser_all_apps_button_label));
        // Not added to any list here; the allApps mark is what onPause and onSaveInstanceState
        // test to skip such entries.
        allAppsComponent.allApps = true;
        initViews();

        // Restore states
        if (savedInstanceState != null) {
            // Replays the saved order: every use entry is first moved to the end of the drop list,
            // then each saved item is looked up in the drop list and moved back, in saved order.
            // Example: use list A, C with saved order B, A moves A and C to drop, then brings back
            // B and A, leaving C dropped. Saved items not found in the drop list are ignored.
            if (savedInstanceState.getBoolean("instance_key_use_available", false)) {
                for (ComponentItem component : useComponentList) {
                    dropComponentList.add(component);
                }
                useComponentList.clear();
                // The spinner exists at this point because initViews ran above.
                seeAllAppSpinner.setSelection(savedInstanceState.getInt("instance_key_use_all_app", DEFAULT_POSITION));
                Parcelable[] components = savedInstanceState.getParcelableArray("instance_key_use_list");
                if (components != null && components.length != 0) {
                    for (Parcelable class1Selected : components) {
                        for (int i = 0; i < dropComponentList.size(); i++) {
                            if (Checks.areEqual(class1Selected, dropComponentList.get(i))) {
                                useComponentList.add(dropComponentList.get(i));
                                // Removing at i and breaking right away keeps the index valid and
                                // moves at most one match per saved item.
                                dropComponentList.remove(i);
                                break;
                            }
                        }
                    }
                }
            }
            // Visibility is refreshed because the replay may have emptied or filled the use list
            // after initViews last set it.
            updateEmptyText();
        }
        updatePaneWeights();
    }

    /**
     * Persists the screen's choices each time it leaves the foreground; the store is opened once
     * and closed after both branches.
     */
    @Override
    public final void onPause() {
        final EventLogger logger = EventLogger.instance;
        AppCompatSpinner appCompatSpinner = seeAllAppSpinner;
        if (appCompatSpinner == null) {
            Checks.throwUninitialized("mSeeAllAppSpinner");
            throw null;
        }
        logger.logEvent("share_star_selected_apps_icon_type", appCompatSpinner.getSelectedItemPosition());
        dbAdapter.open();
        // An empty use list resets everything: both tables and the in-memory drop list are
        // cleared, show_all_apps is set true and max_rank_count to -1.
        if (useComponentList.size() == 0) {
            dropComponentList.clear();
            dbAdapter.clearDropComponents();
            dbAdapter.clearUseComponents();
            com.bumptech.glide.c_2.I(this, true);
            getSharedPreferences("shared_preference_name", 0).edit().putBoolean("shared_preference_show_all_apps", true).apply();
            getSharedPreferences("shared_preference_name", 0).edit().putInt("shared_preference_max_rank_count", -1).apply();
        } else {
            // Tables are cleared and then rewritten in full, each parent followed by its merged
            // children, so row order follows list order.
            dbAdapter.clearDropComponents();
            for (ComponentItem dropComponent : dropComponentList) {
                dbAdapter.insertDropComponent(dropComponent);
                if (dropComponent.hasChildren()) {
                    for (ComponentItem child : dropComponent.children) {
                        dbAdapter.insertDropComponent(child);
                    }
                }
            }
            dbAdapter.clearUseComponents();
            if (!useComponentList.isEmpty()) {
                int count = 0;
                for (ComponentItem component : useComponentList) {
                    // allApps entries are neither counted, logged nor stored; only the first 20
                    // stored components are logged in detail, though all of them are stored.
                    if (component.allApps) {
                    } else {
                        if (count < 20) {
                            logger.logEventDetail("share_star_selected_apps_component", "pkg: " + component.componentName.getPackageName() + " class: " + component.componentName.getClassName());
                        }
                        count++;
                        dbAdapter.insertUseComponent(component);
                        if (component.hasChildren()) {
                            for (ComponentItem child : component.children) {
                                dbAdapter.insertUseComponent(child);
                            }
                        }
                    }
                }
            }
            // Favorites survive only if their package matches some use entry; the survivors are
            // rewritten with fresh scores.
            List<DirectAppTargetItem> favoriteDirect = dbAdapter.getFavoriteDirectTargets();
            if (!favoriteDirect.isEmpty()) {
                // Remove favorite direct targets whose package is not in the use list
                for (int i = favoriteDirect.size() - 1; i >= 0; i--) {
                    // Favorites are scanned from the end so a removal does not shift unvisited
                    // entries. The inner loop stops at the first use entry with the same package;
                    // if it reaches the last use entry without a match, the body at that index
                    // removes the favorite once. Example: use packages p and q; a favorite of q
                    // stops at index 1 and stays, a favorite of r reaches index 1 unmatched and is
                    // removed.
                    int size = useComponentList.size();
                    for (int i2 = 0; i2 < size && !Checks.areEqual(((DirectAppTargetItem) favoriteDirect.get(i)).packageName, ((ComponentItem) useComponentList.get(i2)).getPackageName()); i2++) {
                        if (i2 == useComponentList.size() - 1) {
                            favoriteDirect.remove(i);
                        }
                    }
                }
                dbAdapter.clearFavoriteDirectTargets();
                for (int i = 0; i < favoriteDirect.size(); i++) {
                    Object obj = favoriteDirect.get(i);
                    Checks.checkValueNotNull(obj, "favoriteDirect.get(i)");
                    DirectAppTargetItem directAppTargetItem = (DirectAppTargetItem) obj;
                    // Scores descend by 100 down the list: three favorites get 30300, 30200 and
                    // 30100, so the stored scores keep the list order.
                    directAppTargetItem.score = 30000.0d + (((double) (favoriteDirect.size() - i)) * 100.0d);
                    dbAdapter.insertFavoriteDirectTarget(directAppTargetItem);
                }
            }
            com.bumptech.glide.c_2.I(this, false);
            getSharedPreferences("shared_preference_name", 0).edit().putBoolean("shared_preference_show_all_apps", false).apply();
            // Rank count is the use list size plus 8, for example 13 for five entries; this size
            // counts allApps entries too.
            getSharedPreferences("shared_preference_name", 0).edit().putInt("shared_preference_max_rank_count", useComponentList.size() + 8).apply();
        }
        // Reset in both branches, after either kind of write.
        getSharedPreferences("shared_preference_name", 0).edit().putInt("shared_preference_add_see_all_apps_position", 0).apply();
        dbAdapter.close();
        onPauseCompleted();
    }

    /**
     * Depends on onCreate having run initViews, since initSpinner throws when useItemAdapter is
     * null.
     */
    @Override
    public final void onResume() {
        initSpinner();
        onResumeCompleted();
    }

    /**
     * Stores the use list order, the spinner position and a flag that tells onCreate to replay
     * them.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Checks.checkParameterNotNull(outState, "outState");
        super.onSaveInstanceState(outState);

        Parcelable[] components;
        // One slot per use entry; slots for allApps entries stay null, so indices still line up
        // with the list.
        components = new ComponentItem[useComponentList.size()];

        for (int i = 0; i < useComponentList.size(); i++) {
            if (!((ComponentItem) useComponentList.get(i)).allApps) {
                components[i] = useComponentList.get(i);
            }
        }

        outState.putParcelableArray("instance_key_use_list", components);
        outState.putInt("instance_key_use_all_app", seeAllAppSpinner.getSelectedItemPosition());
        outState.putBoolean("instance_key_use_available", true);
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception object is thrown
        // unchanged; the RuntimeException return type only lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
