/*
 * Lets the user choose favorite direct-share targets from the apps that accept ACTION_SEND of any
 * type. onCreate loads the saved favorites into selectedItems and lists the exported ACTION_SEND
 * activities. A background task then matches published share shortcuts to those activities.
 * loadChooserTargets posts each app's targets to a main-looper handler, which feeds
 * useItemAdapter. Both adapters share and change selectedItems in place. onPause rewrites the
 * store from that list, so the list's order becomes the saved ranking.
 */
package com.samsung.android.app.evnonor.activities;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.service.chooser.ChooserTarget;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.logging.AnalyticsInteractor;

import app.evnonor.ui.SplitLayoutActivity;

import com.samsung.android.app.evnonor.app.FavoriteDirectItemAdapter;
import com.samsung.android.app.evnonor.app.FavoriteDirectSelectedItemAdapter;
import com.samsung.android.app.evnonor.app.FavoriteDirectSelectedItemDragCallback;
import com.samsung.android.app.evnonor.data.EvnoNorDBAdapter;
import com.samsung.android.app.evnonor.structure.DirectAppTargetItem;
import com.samsung.android.app.evnonor.structure.DisplayResolveInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FavoriteDirectItemActivity extends SplitLayoutActivity {
    /**
     * Upper list of share targets, filled by handler message 4. It is built once in setupViews and
     * reused on later calls, so loaded results survive a configuration change.
     */
    public FavoriteDirectItemAdapter useItemAdapter;
    public FavoriteDirectSelectedItemAdapter selectedItemAdapter;
    public ProgressBar queryProgressBar;
    /**
     * Message 4 carries one app's share targets (a Pair of its DisplayResolveInfo and its
     * ChooserTargets); message 5 ends loading, and message 7 ends it after a 3000 ms timeout.
     */
    public Handler handler;
    public TextView noItemText;
    /**
     * Set only by updateEmptyViews. It lets setupViews, after a rebuild, restore the
     * finished-loading state even when no targets arrived.
     */
    public Boolean hasLoaded = Boolean.FALSE;
    /**
     * One list object is shared by both adapters and this activity, and all three change it in
     * place; an item's index decides its score in onPause.
     */
    public ArrayList<DirectAppTargetItem> selectedItems;
    /**
     * Opened and closed around each use in onCreate and onPause rather than held open.
     */
    public EvnoNorDBAdapter itemStore;

    /**
     * Runs on a background thread and reaches the UI only through handler messages. list holds
     * ShareShortcutInfo objects read through reflection, list2 holds DisplayResolveInfo apps, and
     * list is pruned in place.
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
        // Returning here sends no message, so only the 3000 ms timeout (message 7) ends loading.
        if (method == null) {
            Log.e("EvnoNor_FavoriteItemA", "can't get getTargetComponent method");
            return;
        }
        // Drop shortcuts whose target app is missing, disabled or flagged
        for (int size = list.size() - 1; size >= 0; size--) {
            try {
                ComponentName targetComponent = (ComponentName) method.invoke(list.get(size), new Object[0]);
                if (targetComponent == null) {
                    Log.e("EvnoNor_FavoriteItemA", "can't get Component Name");
                    // This leaves the whole method, not just this entry, so no app gets targets
                    // and loading ends only by timeout.
                    return;
                }
                packageName = targetComponent.getPackageName();
            } catch (IllegalAccessException e2) {
                packageName = null;
                e2.printStackTrace();
            } catch (InvocationTargetException e3) {
                packageName = null;
                e3.getTargetException().printStackTrace();
                e3.printStackTrace();
            }
            boolean keep = false;
            // A package name left null by a failed reflective call keeps keep false, so that
            // shortcut is removed.
            if (packageName != null && !TextUtils.isEmpty(packageName)) {
                try {
                    ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(packageName, 0);
                    if (applicationInfo.enabled) {
                        // Suspended apps are dropped as well as disabled ones.
                        if ((applicationInfo.flags & ApplicationInfo.FLAG_SUSPENDED) == 0) {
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
        // For each app, gathers the surviving shortcuts whose target component equals the app's
        // resolved component.
        for (int i = 0; i < list2.size(); i++) {
            ArrayList<ChooserTarget> targets = new ArrayList<>();
            for (int i2 = 0; i2 < list.size(); i2++) {
                ComponentName componentName = null;
                try {
                    componentName = (ComponentName) method.invoke(list.get(i2), new Object[0]);
                } catch (IllegalAccessException e5) {
                    e5.printStackTrace();
                } catch (InvocationTargetException e6) {
                    e6.getTargetException().printStackTrace();
                }
                // A componentName left null by a failed invoke never equals the resolved name, so
                // that shortcut is skipped.
                if (((DisplayResolveInfo) list2.get(i)).getResolvedComponentName().equals(componentName)) {
                    Object shareShortcutInfo = list.get(i2);
                    // Score falls by 0.05 per position in the pruned list and stops at 0: index 0
                    // gives 1.0, index 4 gives 0.8, and index 20 or later gives 0.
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
                            // The shortcut id travels in the target's extras bundle under
                            // EXTRA_SHORTCUT_ID.
                            bundle.putString(Intent.EXTRA_SHORTCUT_ID, shortcutInfo.getId());
                            ComponentName componentName2 = null;
                            try {
                                componentName2 = (ComponentName) targetMethod.invoke(shareShortcutInfo, new Object[0]);
                            } catch (IllegalAccessException e10) {
                                e10.printStackTrace();
                            } catch (InvocationTargetException e11) {
                                e11.getTargetException().printStackTrace();
                            }
                            if (componentName2 != null) {
                                // The target has no icon and gets its own copy of the component
                                // name.
                                chooserTarget = new ChooserTarget(shortcutInfo.getShortLabel(), null, max, componentName2.clone(), bundle);
                            } else {
                                Log.e("EvnoNor_FavoriteItemA", "Can't get targetComponent ");
                            }
                        }
                    }
                    // chooserTarget stays null when any reflective step above failed, and it is
                    // added anyway, so a group can hold null entries.
                    targets.add(chooserTarget);
                }
            }
            // Apps with no matching shortcut produce no message.
            if (!targets.isEmpty()) {
                Message message = Message.obtain();
                message.what = 4;
                message.obj = new Pair<>((DisplayResolveInfo) list2.get(i), targets);
                activity.handler.sendMessage(message);
                sent = true;
            }
        }
        // Message 5 goes out only if at least one group was posted; otherwise timeout message 7
        // calls updateEmptyViews later.
        if (sent) {
            Message doneMessage = Message.obtain();
            doneMessage.what = 5;
            activity.handler.sendMessage(doneMessage);
        }
    }

    /**
     * Marks loading as finished and hides the progress bar. The no-item text is shown only when
     * the loaded list is empty.
     */
    public final void updateEmptyViews() {
        this.hasLoaded = Boolean.TRUE;
        if (this.queryProgressBar.getVisibility() == View.VISIBLE) {
            this.queryProgressBar.setVisibility(View.GONE);
            if (this.useItemAdapter.getItemCount() == 0) {
                this.noItemText.setVisibility(View.VISIBLE);
                return;
            }
        } else if (this.useItemAdapter.getItemCount() == 0) {
            this.noItemText.setVisibility(View.VISIBLE);
            return;
        }
        this.noItemText.setVisibility(View.GONE);
    }

    /**
     * Called from onCreate and again on each configuration change to inflate a fresh layout. The
     * adapters and their callbacks are created only on the first call, while views, layout
     * managers and the tap handler are bound anew on every call.
     */
    public final void setupViews() {
        setContentView(R.layout.sst_activity_favorite_direct_item);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Objects.requireNonNull(getSupportActionBar(), "ActionBar is null").setDisplayHomeAsUpEnabled(true);
        if (this.useItemAdapter == null) {
            FavoriteDirectItemAdapter favoriteItemAdapter = new FavoriteDirectItemAdapter(this);
            this.useItemAdapter = favoriteItemAdapter;
            favoriteItemAdapter.setSelectedTarget(this.selectedItems);
            // The adapter calls back here when its items change, so the empty-state text follows
            // the current count.
            favoriteItemAdapter.setOnFavoriteItemChanged(this::updateEmptyViews);
        }
        if (this.selectedItemAdapter == null) {
            FavoriteDirectSelectedItemAdapter selectedAppAdapter = new FavoriteDirectSelectedItemAdapter(this);
            this.selectedItemAdapter = selectedAppAdapter;
            selectedAppAdapter.setSelectedTarget(this.selectedItems);
            // A removed favorite becomes selectable again in the upper list.
            selectedAppAdapter.setOnItemRemoved(() -> {
                this.useItemAdapter.refresh();
                if (this.selectedItems.isEmpty()) {
                    findViewById(R.id.no_selected_item_text).setVisibility(View.VISIBLE);
                }
            });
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
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new FavoriteDirectItemAdapter.DividerDecoration(this));
        RecyclerView recyclerView2 = (RecyclerView) findViewById(R.id.selected_items_recycler_view);
        recyclerView2.setAdapter(this.selectedItemAdapter);
        // The favorites strip runs vertically in landscape and horizontally otherwise, so a
        // rotation rebuilds it through setupViews.
        recyclerView2.setLayoutManager(new LinearLayoutManager(this, getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? RecyclerView.VERTICAL : RecyclerView.HORIZONTAL, false));
        // A tapped tile is appended to the favorites and the favorites list scrolls to it.
        this.useItemAdapter.setAddToSelectTargetItem(item -> {
            this.selectedItems.add(item);
            this.selectedItemAdapter.notifyItemInserted(this.selectedItems.size() - 1);
            recyclerView2.scrollToPosition(this.selectedItems.size() - 1);
            findViewById(R.id.no_selected_item_text).setVisibility(View.GONE);
        });
        new ItemTouchHelper(new FavoriteDirectSelectedItemDragCallback()).attachToRecyclerView(recyclerView2);
        // The favorites' widths come from the list's measured width, so they are bound again once
        // it has been laid out.
        recyclerView2.post(() -> this.selectedItemAdapter.notifyDataSetChanged());
        if (this.selectedItems.size() > 0) {
            findViewById(R.id.no_selected_item_text).setVisibility(View.GONE);
        }
        // While loading is pending and nothing has arrived, the fresh layout's progress bar is
        // left alone; handler message 5 or 7 hides it later.
        if (this.useItemAdapter.getItemCount() != 0 || this.hasLoaded.booleanValue()) {
            updateEmptyViews();
        }
    }

    // Font scaling is capped at 1.3
    public final void applyTextScale(TextView view, int originId) {
        // Example: a 14 px dimension at font scale 1.5 becomes 14 × 1.3 = 18.2 px, and at 0.85 it
        // becomes 11.9 px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) getResources().getDimensionPixelSize(originId) * Math.min(getResources().getConfiguration().fontScale, 1.3f));
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupViews();
        updatePaneWeights();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        itemStore = new EvnoNorDBAdapter(this);
        itemStore.open();
        ArrayList<DirectAppTargetItem> favorite = itemStore.getAllTargetFavoriteDirectItems();
        itemStore.getAllRankedLabelComponents();
        itemStore.close();
        selectedItems = new ArrayList<>();
        if (favorite.size() > 0) {
            // The adapters keep a reference to selectedItems, so the stored favorites are copied
            // into that existing list rather than replacing it.
            selectedItems.addAll(new ArrayList<>(favorite));
        }
        PackageManager pm = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        ArrayList<DisplayResolveInfo> targetApps = new ArrayList<>();
        // MATCH_DEFAULT_ONLY limits results to activities that accept the default category, which
        // matches how the chooser resolves an implicit send.
        List<ResolveInfo> apps = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY
                | PackageManager.GET_RESOLVED_FILTER | PackageManager.GET_META_DATA);
        int size = apps.size();
        for (int i = 0; i < size; i++) {
            ResolveInfo resolveInfo = apps.get(i);
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo != null) {
                // Non-exported activities are skipped and logged, since other apps cannot start
                // them.
                if (!activityInfo.exported) {
                    Log.i("EvnoNorUtil", "skip!! ai = " + activityInfo);
                } else {
                    targetApps.add(new DisplayResolveInfo(resolveInfo, intent));
                }
            }
        }
        // Runs on the main looper, so adapter and view updates from the background task happen on
        // the UI thread.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 4) {
                    Pair<DisplayResolveInfo, List<ChooserTarget>> group = (Pair<DisplayResolveInfo, List<ChooserTarget>>) msg.obj;
                    useItemAdapter.addServiceResults(group.first, group.second, true);
                } else if (msg.what == 5 || msg.what == 7) {
                    updateEmptyViews();
                }
            }
        };
        // This fallback makes sure the empty view and progress bar settle even if the shortcut
        // query finds nothing or fails before posting message 5.
        handler.sendEmptyMessageDelayed(7, 3000);
        // The share shortcuts published for ACTION_SEND of any type, matched to targetApps.
        AsyncTask.execute(() -> {
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            try {
                filter.addDataType("*/*");
            } catch (IntentFilter.MalformedMimeTypeException e) {
                Log.e("EvnoNor_FavoriteItemA", "Exception " + e);
            }
            // Copied into a mutable list because loadChooserTargets removes entries from it.
            List<ShortcutManager.ShareShortcutInfo> shortcuts = new ArrayList<>(
                    getSystemService(ShortcutManager.class).getShareTargets(filter));
            loadChooserTargets(this, shortcuts, targetApps);
        });
        setupViews();
        updatePaneWeights();
    }

    @Override
    public final void onPause() {
        super.onPause();
        itemStore.open();
        itemStore.removeAllTargetItems();
        if (selectedItems != null) {
            // Earlier items get higher scores
            for (int i = 0; i < selectedItems.size(); i++) {
                DirectAppTargetItem directAppTargetItem = selectedItems.get(i);
                // Scores fall by 100 per position above a base of 30000: with three items they are
                // 30300, 30200 and 30100.
                directAppTargetItem.setScore((((double) (selectedItems.size() - i)) * 100.0d) + 30000.0d);
                itemStore.updateDirectAppTargetItem(directAppTargetItem);
                // One analytics event is sent per favorite on each pause.
                new AnalyticsInteractor(this).sendSettingLog("share_star_favorite_items_pkg", directAppTargetItem.getPackageName());
            }
        }
        itemStore.close();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The direct_share system setting counts as on when it is missing (default 1); any other
        // value closes the screen on each resume.
        if (Settings.System.getInt(getContentResolver(), "direct_share", 1) != 1) {
            finish();
        }
    }
}
