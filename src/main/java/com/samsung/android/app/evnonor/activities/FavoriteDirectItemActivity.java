package com.samsung.android.app.evnonor.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.service.chooser.ChooserTarget;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.DeleteConfirmListener;
import core.MessageHandler;
import core.TaskChangerSettings;

import app.backup.UiUpdateRunnable;

import com.samsung.android.app.fentavex.R;

import app.evnonor.ui.ActivityRecyclerPair;
import app.evnonor.ui.ComponentGroup;
import app.evnonor.ui.SplitLayoutActivity;

import app.evnonor.chooser.FavoriteItemAdapter;
import app.evnonor.chooser.FavoriteItemMoveCallback;
import app.evnonor.chooser.SelectedAppAdapter;
import app.evnonor.chooser.SeparatorDecoration;

import loader.ChooserLoader;
import selection.SelectionListener;
import share.ShareChangeListener;

import logging.EventLogger;
import util.Logger;

import widget.TouchHelper;

import structure.DirectAppTargetItem;
import structure.DisplayResolveInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

/**
 * Holds two lists. useItemAdapter gets items loaded in the background, and selectedItemAdapter
 * gets the favorites read from the store. The order of selectedItems decides the scores that
 * onPause writes back.
 */
public class FavoriteDirectItemActivity extends SplitLayoutActivity {
    public FavoriteItemAdapter useItemAdapter;
    public SelectedAppAdapter selectedItemAdapter;
    public ProgressBar queryProgressBar;
    public MessageHandler handler;
    public final HashSet seenItems = new HashSet();
    public final ArrayList pendingItems = new ArrayList();
    public TextView noItemText;
    /**
     * Set to true by updateEmptyViews. setupViews reads it after a rebuild so the empty-state view
     * comes back even when the adapter is empty.
     */
    public Boolean hasLoaded = Boolean.FALSE;
    public final ShareChangeListener adapterListener = new ShareChangeListener(21, this);
    public ArrayList selectedItems;
    public TaskChangerSettings itemStore;
    public final SelectionListener selectionListener = new SelectionListener(20, this);

    public FavoriteDirectItemActivity() {
        new HashSet<String>();
    }

    /**
     * Filters list, which holds share-shortcut objects, in place. Then, for each
     * DisplayResolveInfo in list2, it groups the shortcuts that target its component. It posts one
     * message per non-empty group and one closing message if any group went out. ShareShortcutInfo
     * is reached by reflection, and if that lookup fails nothing is posted.
     */
    public static void loadChooserTargets(FavoriteDirectItemActivity activity, List list, List list2) {
        Method method;
        String packageName;
        try {
            method = Class.forName("android.content.pm.ShortcutManager$ShareShortcutInfo").getMethod("getTargetComponent", new Class[0]);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            e.printStackTrace();
            Log.e("EvnoNor_FavoriteItemA", "Exception " + e.toString());
            method = null;
        }
        if (method == null) {
            Log.e("EvnoNor_FavoriteItemA", "can't get getTargetComponent method");
            return;
        }
        // Drop shortcuts whose target app is missing, disabled or flagged
        for (int size = list.size() - 1; size >= 0; size--) {
            // The walk runs from the end so that remove(size) never shifts an index not yet
            // visited.
            try {
                ComponentName targetComponent = (ComponentName) method.invoke(list.get(size), new Object[0]);
                // A null target stops the whole method. Later shortcuts stay unfiltered and no
                // message is posted.
                if (targetComponent == null) {
                    Log.e("EvnoNor_FavoriteItemA", "can't get Component Name");
                    return;
                }
                packageName = targetComponent.getPackageName();
            } catch (IllegalAccessException e2) {
                // After a reflection failure packageName stays null and the shortcut is removed
                // below.
                packageName = null;
                e2.printStackTrace();
            } catch (InvocationTargetException e3) {
                packageName = null;
                e3.getTargetException().printStackTrace();
                e3.printStackTrace();
            }
            boolean keep = false;
            // Empty or unknown package names drop the shortcut.
            if (packageName != null && !TextUtils.isEmpty(packageName)) {
                try {
                    ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(packageName, 0);
                    if (applicationInfo.enabled) {
                        // Apps with this flag bit set are dropped as well as disabled ones.
                        if ((applicationInfo.flags & 0x40000000) == 0) {
                            keep = true;
                        }
                    }
                } catch (PackageManager.NameNotFoundException e4) {
                    keep = false;
                }
            }
            if (!keep) {
                list.remove(size);
            }
        }
        boolean sent = false;
        // The index i2 runs over the whole filtered shortcut list, not over the current group.
        for (int i = 0; i < list2.size(); i++) {
            ArrayList<ChooserTarget> targets = new ArrayList<>();
            for (int i2 = 0; i2 < list.size(); i2++) {
                ComponentName componentName = null;
                try {
                    // If the invoke fails, componentName stays null, equals(null) is false, and
                    // that shortcut is skipped for this app.
                    componentName = (ComponentName) method.invoke(list.get(i2), new Object[0]);
                } catch (IllegalAccessException e5) {
                    e5.printStackTrace();
                } catch (InvocationTargetException e6) {
                    e6.getTargetException().printStackTrace();
                }
                if (((DisplayResolveInfo) list2.get(i)).getComponent().equals(componentName)) {
                    Object shareShortcutInfo = list.get(i2);
                    // The score falls by 0.05 per position in the filtered list and never goes
                    // below 0. For example, i2=0 gives 1.0, i2=4 gives 0.8, and i2=20 or more
                    // gives 0.0.
                    float max = Math.max(1.0f - (((float) i2) * 0.05f), 0.0f);
                    Method targetMethod = null;
                    Method shortcutMethod = null;
                    try {
                        Class<?> cls = Class.forName("android.content.pm.ShortcutManager$ShareShortcutInfo");
                        targetMethod = cls.getMethod("getTargetComponent", new Class[0]);
                        shortcutMethod = cls.getMethod("getShortcutInfo", new Class[0]);
                    } catch (ClassNotFoundException | NoSuchMethodException e7) {
                        e7.printStackTrace();
                    }
                    // When any lookup below fails, null is still added to targets, so a group can
                    // hold null entries and still count as non-empty.
                    ChooserTarget chooserTarget = null;
                    if (targetMethod == null || shortcutMethod == null) {
                        Log.e("EvnoNor_FavoriteItemA", "Can't get shortcut method");
                    } else {
                        ShortcutInfo shortcutInfo = null;
                        try {
                            shortcutInfo = (ShortcutInfo) shortcutMethod.invoke(shareShortcutInfo, new Object[0]);
                        } catch (IllegalAccessException e8) {
                            e8.printStackTrace();
                        } catch (InvocationTargetException e9) {
                            e9.getTargetException().printStackTrace();
                        }
                        if (shortcutInfo == null) {
                            Log.e("EvnoNor_FavoriteItemA", "Can't get ShortcutInfo ");
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("android.intent.extra.shortcut.ID", shortcutInfo.getId());
                            ComponentName componentName2 = null;
                            try {
                                componentName2 = (ComponentName) targetMethod.invoke(shareShortcutInfo, new Object[0]);
                            } catch (IllegalAccessException e10) {
                                e10.printStackTrace();
                            } catch (InvocationTargetException e11) {
                                e11.getTargetException().printStackTrace();
                            }
                            if (componentName2 != null) {
                                // The clone gives the target its own ComponentName instance.
                                chooserTarget = new ChooserTarget(shortcutInfo.getShortLabel(), null, max, componentName2.clone(), bundle);
                            } else {
                                Log.e("EvnoNor_FavoriteItemA", "Can't get targetComponent ");
                            }
                        }
                    }
                    targets.add(chooserTarget);
                }
            }
            // Message 4 goes out once per app with matches. Message 5 is sent once at the end,
            // only if at least one group was sent.
            if (!targets.isEmpty()) {
                Message message = Message.obtain();
                message.what = 4;
                message.obj = new ComponentGroup((DisplayResolveInfo) list2.get(i), targets);
                activity.handler.sendMessage(message);
                sent = true;
            }
        }
        if (sent) {
            Message doneMessage = Message.obtain();
            doneMessage.what = 5;
            activity.handler.sendMessage(doneMessage);
        }
    }

    /**
     * Marks loading as finished and hides the progress bar (8 is View.GONE). The no-item text is
     * shown (0 is View.VISIBLE) only when the loaded list is empty.
     */
    public final void updateEmptyViews() {
        this.hasLoaded = Boolean.TRUE;
        if (this.queryProgressBar.getVisibility() == 0) {
            this.queryProgressBar.setVisibility(8);
            if (this.useItemAdapter.getItemCount() == 0) {
                this.noItemText.setVisibility(0);
                return;
            }
        } else if (this.useItemAdapter.getItemCount() == 0) {
            this.noItemText.setVisibility(0);
            return;
        }
        this.noItemText.setVisibility(8);
    }

    /**
     * Runs from onCreate and again on every configuration change. The adapters are created once
     * and reused, so loaded and selected items survive the content view being rebuilt. Views are
     * looked up again every time.
     */
    public final void setupViews() {
        setContentView(R.layout.sst_activity_favorite_direct_item);
        setActionBarToolbar((Toolbar) findViewById(R.id.toolbar));
        Logger logger = getAppBar();
        Objects.requireNonNull(logger, "ActionBar is null");
        logger.setDisplayHomeAsUp(true);
        if (this.useItemAdapter == null) {
            FavoriteItemAdapter favoriteItemAdapter = new FavoriteItemAdapter(this);
            this.useItemAdapter = favoriteItemAdapter;
            favoriteItemAdapter.selectedTargets = this.selectedItems;
            // The new adapter's own listener is released before the activity's shared listener
            // takes its place.
            ShareChangeListener shareChangeListener = favoriteItemAdapter.changeListener;
            if (shareChangeListener != null) {
                shareChangeListener.release();
            }
            this.useItemAdapter.changeListener = this.adapterListener;
        }
        if (this.selectedItemAdapter == null) {
            SelectedAppAdapter selectedAppAdapter = new SelectedAppAdapter(this);
            this.selectedItemAdapter = selectedAppAdapter;
            // Both adapters hold the same selectedItems list, so changes made through either one
            // are what onPause saves.
            selectedAppAdapter.items = this.selectedItems;
            selectedAppAdapter.listener = this.selectionListener;
        }
        this.queryProgressBar = (ProgressBar) findViewById(R.id.query_progressbar);
        this.noItemText = (TextView) findViewById(R.id.no_item_text);
        applyTextScale((TextView) findViewById(R.id.no_item_text), R.dimen.sst_no_item_content_text_size);
        TextView textView = (TextView) findViewById(R.id.no_selected_item_text);
        textView.setMovementMethod(new ScrollingMovementMethod());
        applyTextScale(textView, R.dimen.sst_no_item_drag_guide_text_size);
        applyTextScale((TextView) findViewById(R.id.mid_description), R.dimen.sst_select_app_mid_description_text_size);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.use_item_recycler_view);
        recyclerView.setAdapter(this.useItemAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(1));
        recyclerView.i(new SeparatorDecoration(this));
        RecyclerView recyclerView2 = (RecyclerView) findViewById(R.id.selected_items_recycler_view);
        recyclerView2.setAdapter(this.selectedItemAdapter);
        recyclerView2.setLayoutManager(getResources().getConfiguration().orientation == 2 ? new LinearLayoutManager(1) : new LinearLayoutManager(0));
        this.useItemAdapter.shareHelper = new ActivityRecyclerPair(this, recyclerView2);
        new TouchHelper(new FavoriteItemMoveCallback()).attachTo(recyclerView2);
        recyclerView2.post(new UiUpdateRunnable(this, recyclerView2, 1));
        // The drag guide is hidden only when favorites exist; otherwise it stays as the layout
        // declares it.
        if (this.selectedItems.size() > 0) {
            findViewById(R.id.no_selected_item_text).setVisibility(8);
        }
        // After a rebuild, the empty-state views are restored if items are present or loading
        // already finished.
        if (this.useItemAdapter.getItemCount() != 0 || this.hasLoaded.booleanValue()) {
            updateEmptyViews();
        }
    }

    // Font scaling is capped at 1.3
    public final void applyTextScale(TextView view, int originId) {
        // For example, a 20px dimension becomes 26px at fontScale 1.5 and 18px at fontScale 0.9.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(originId) * Math.min(getResources().getConfiguration().fontScale, 1.3f));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The content view is inflated again so resources for the new configuration take effect.
        setupViews();
        updatePaneWeights();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store is opened, read and closed here; its favorites seed selectedItems before any
        // view is built.
        TaskChangerSettings syreVelSettings = new TaskChangerSettings(this, 10);
        itemStore = syreVelSettings;
        syreVelSettings.open();
        ArrayList favorite = itemStore.getFavoriteItems();
        itemStore.getRankItems();
        itemStore.close();
        selectedItems = new ArrayList();
        if (favorite.size() > 0) {
            selectedItems.addAll(new ArrayList(favorite));
        }
        new ArrayList();
        PackageManager pm = getPackageManager();
        // Candidates are all activities that answer ACTION_SEND for any type. Non-exported ones
        // are skipped because other apps cannot start them.
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("*/*");
        ArrayList<DisplayResolveInfo> targetApps = new ArrayList<>();
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, 65728);
        int size = apps.size();
        for (int i = 0; i < size; i++) {
            ResolveInfo resolveInfo = apps.get(i);
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null) {
                if (!activityInfo.exported) {
                    Log.i("EvnoNorUtil", "skip!! ai = " + activityInfo);
                } else {
                    targetApps.add(new DisplayResolveInfo(resolveInfo, intent));
                }
            }
        }
        // loadChooserTargets posts through activity.handler, so the handler is set before the
        // background loader starts. Message 7 is queued for 3000 ms later.
        handler = new MessageHandler(this);
        handler.sendEmptyMessageDelayed(7, 3000);
        AsyncTask.execute(new ChooserLoader(this, targetApps, 4));
        // This must run after selectedItems exists, because both adapters take that list.
        setupViews();
        updatePaneWeights();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (pendingItems.size() > 0) {
            DeleteConfirmListener.confirm(pendingItems.get(0));
            unbindService(null);
            throw null;
        } else {
            seenItems.clear();
            pendingItems.clear();
        }
    }

    @Override
    public final void onPause() {
        // Every selected item is written back with a score from its position. Each item's package
        // name is also logged.
        performPause();
        itemStore.open();
        itemStore.refresh();
        if (selectedItems != null) {
            // Earlier items get higher scores
            for (int i = 0; i < selectedItems.size(); i++) {
                DirectAppTargetItem directAppTargetItem = (DirectAppTargetItem) selectedItems.get(i);
                // The first item scores highest. For example, 3 items get 30300, 30200 and 30100.
                directAppTargetItem.score = (((double) (selectedItems.size() - i)) * 100.0d) + 30000.0d;
                itemStore.updateItem(directAppTargetItem);
                EventLogger.shared.log("share_star_favorite_items_pkg", directAppTargetItem.packageName);
            }
        }
        itemStore.close();
    }

    @Override
    public final void onResume() {
        performResume();
        // The screen closes when the "direct_share" system setting is not 1. A missing setting
        // counts as 1.
        if (Settings.System.getInt(getContentResolver(), "direct_share", 1) != 1) {
            finish();
        }
    }
}
