/*
 * Keeps a database of launcher apps and their categories, doing all the work on one background
 * HandlerThread. An INDEX_ALL message syncs the launcher packages with the database: new packages
 * are added, and removed ones are deleted. New packages found in appCategories.json get that
 * category with status 2. The method then queues GET_CATEGORY, which looks up each pending package
 * on the Play Store and stores it with status 1. When the network drops, a job is scheduled.
 */
package com.samsung.android.bixby.service.engine.foldersuggest.core;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.samsung.android.bixby.service.engine.foldersuggest.database.AppEntry;
import com.samsung.android.bixby.service.engine.foldersuggest.database.ApplicationDatabase;
import com.samsung.android.bixby.service.engine.foldersuggest.utils.LogEngine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PackageFetcher {
    private static final String TAG = "PackageFetcher";
    private static volatile PackageFetcher sInstance = null;

    private Context mContext;
    /**
     * Bound to the worker looper, so messages run one at a time, in the order they were sent.
     */
    protected Handler mHandler;
    private HandlerThread mHandlerThread;
    private ApplicationDatabase mRepository;


    /**
     * Message codes for the handler; UPDATE only logs.
     */
    public interface STATE {
        int INDEX_ALL = 0;
        int UPDATE = 1;
        int GET_CATEGORY = 2;
    }

    /**
     * Only queues the message; the indexing happens later on the worker thread.
     */
    public void setInitState() {
        mHandler.sendEmptyMessage(STATE.INDEX_ALL);
    }

    public void setCategoryState() {
        mHandler.sendEmptyMessage(STATE.GET_CATEGORY);
    }

    private static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected();
    }

    private PackageFetcher(Context context) {
        mContext = context;

        mHandlerThread = new HandlerThread("PackageFetcher", Process.THREAD_PRIORITY_DEFAULT);
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                doHandleMessage(msg);
            }
        };
        // Repository used by every handler step; reached only from the worker thread in this
        // class.
        mRepository = ApplicationDatabase.getInstance(context);
    }

    public static PackageFetcher getInstance(Context context) {
        if (sInstance == null) {
            synchronized (PackageFetcher.class) {
                if (sInstance == null) {
                    sInstance = new PackageFetcher(context);
                }
            }
        }
        return sInstance;
    }

    private void doHandleMessage(Message msg) {
        // Unknown codes are ignored.
        switch (msg.what) {
            case STATE.INDEX_ALL:
                LogEngine.d(TAG, "INDEX ALL state..");
                indexAll();
                break;

            case STATE.UPDATE:
                LogEngine.d(TAG, "UPDATE state..");
                break;

            case STATE.GET_CATEGORY:
                LogEngine.d(TAG, "GET Category state..");
                updateCategories();
                break;
        }
    }

    private void updateCategories() {
        // Connectivity is checked before each lookup. On loss the loop stops, but entries already
        // fetched are still written. A category that failed to parse is stored as null with status
        // 1.
        List<String> appNames = mRepository.getPendingPackages();
        List<AppEntry> appEntries = new ArrayList<>();
        for (String packageName : appNames) {
            if (!isNetworkAvailable(mContext)) {
                scheduleNetworkJob();
                LogEngine.e(TAG, "Internet not available.");
                break;
            }
            String category = PlayStoreParser.fetchCategory(packageName);
            AppEntry appEntry = new AppEntry.Builder(packageName).addCategory(category).addStatus(
                    1).build();
            appEntries.add(appEntry);
        }
        mRepository.writeAppEntriesList(appEntries);
    }

    private void indexAll() {
        List<String> deviceApps = getDevicePackages();              //PackageManager
        LogEngine.d(TAG, "Started to build the database count : " + mRepository.getAppsCount());

        // Also deletes database rows for packages no longer on the device.
        List<String> newApps = compareWithRepository(deviceApps);

        List<AppEntry> appEntries = new ArrayList<>();

        HashMap<String, String> predefinedCategories = getPredefinedCategories();
        // Only packages listed in appCategories.json get a category and status 2. The rest keep
        // the builder's defaults.
        for (String appName : newApps) {
            AppEntry.Builder appEntry = new AppEntry.Builder(appName);
            String category = predefinedCategories.get(appName);
            if (category != null) {
                LogEngine.d(TAG, "constant category: " + category + " for " + appName);
                appEntry.addCategory(category)
                        .addStatus(2);
            }
            appEntries.add(appEntry.build());
        }
        LogEngine.d(TAG, "AppNames " + appEntries);

        // write entries to database
        mRepository.writeAppEntriesList(appEntries);

        // Queued behind the current message, so GET_CATEGORY runs after these entries are written.
        setCategoryState();
    }

    private void updateAppDatabase(List<String> packageName, int state) {
        switch (state) {
            case 1:
                List<AppEntry> appEntries = new ArrayList<>();
                for (String appName : packageName) {
                    AppEntry.Builder appEntry = new AppEntry.Builder(appName);
                    appEntries.add(appEntry.build());
                }
                mRepository.writeAppEntriesList(appEntries);

            case 2:
                mRepository.deleteEntries(packageName);

            case 3:
                appEntries = new ArrayList<>();
                for (String appName : packageName) {
                    AppEntry.Builder appEntry = new AppEntry.Builder(appName);
                    appEntries.add(appEntry.build());
                }
                mRepository.writeAppEntriesList(appEntries);
        }
    }

    /**
     * Computes both set differences. For example, device [a, b] and database [b, c] give new [a],
     * and c is deleted.
     */
    private List<String> compareWithRepository(List<String> deviceApps) {
        List<String> dbApps = new ArrayList<>();

        String[] columns = new String[]{"package"};
        try (Cursor cursor = mRepository.rawQuery("AppData", columns, null,
                null)) {
            // A null or empty cursor leaves dbApps empty, so every device package counts as new.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        dbApps.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            }
        }

        // Find new packages
        List<String> newPackages = new ArrayList<>(deviceApps);
        newPackages.removeAll(dbApps);
        LogEngine.d(TAG, "compareWithRepository new:: " + newPackages);

        // Find the deleted packages
        dbApps.removeAll(deviceApps);
        if (!dbApps.isEmpty()) { // we found some non-existent packages
            LogEngine.d(TAG, "compareWithRepository Deleted packages: " + dbApps);
            mRepository.deleteEntries(dbApps);
        }

        return newPackages;
    }

    /**
     * Asks for activities that answer MAIN/LAUNCHER. The HashSet merges apps with several launcher
     * activities, so the order of the returned list is not fixed.
     */
    private List<String> getDevicePackages() {
        final PackageManager pm = mContext.getPackageManager();
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> packages = pm.queryIntentActivities(mainIntent, 0);
        Set<String> appNames = new HashSet<>();
        for (ResolveInfo packageInfo : packages) {
            appNames.add(packageInfo.activityInfo.packageName);
        }

        return new ArrayList<>(appNames);
    }


    /**
     * This function is called when state is at GET CATEGORY state.
     */
    private void scheduleNetworkJob() {
        LogEngine.d(TAG, "scheduleObserverListener");
        ComponentName jobService = new ComponentName(mContext, AppEmbedJobService.class);
        // A fixed job ID means a later scheduling replaces any pending job with the same ID
        // instead of adding another.
        JobInfo.Builder builder = new JobInfo.Builder(134567, jobService);
        builder.setRequiresDeviceIdle(false);
        // Lets the job run as soon as any network is available, with no idle or charging
        // condition.
        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        builder.setRequiresCharging(false);
        int ret = scheduleJobService(mContext, builder.build());
        LogEngine.i(TAG, "scheduleNetworkJob():  Status: " + ret);
    }

    /**
     * Returns JobScheduler's result code. An IllegalArgumentException from schedule becomes
     * RESULT_FAILURE.
     */
    private int scheduleJobService(Context context, JobInfo jobInfo) {
        int ret;
        try {
            JobScheduler js = context.getSystemService(JobScheduler.class);
            ret = js.schedule(jobInfo);
        } catch (IllegalArgumentException e) {
            LogEngine.e(TAG, "Unexpected exception occurs.", e);
            ret = JobScheduler.RESULT_FAILURE;
        }
        return ret;
    }

    /**
     * Returns an empty map when the asset cannot be opened.
     */
    private HashMap<String, String> getPredefinedCategories() {
        HashMap<String, String> categoryMap = new HashMap<>();
        try (BufferedReader reader =
                     new BufferedReader(new InputStreamReader(mContext.getAssets().open("appCategories.json")))) {

            Gson gson = new GsonBuilder().create();
            categoryMap = gson.fromJson(reader, HashMap.class);
        } catch (IOException e) {
            LogEngine.e(TAG, "Not able to open it.", e);
        }
        return categoryMap;
    }
}
