/*
 * Keeps one process-wide helper that loads every setting through SettingDataWrapper when it is
 * created, then reads and writes typed values by looking up each SettingType's name in the
 * wrapper's map and passing the ContentResolver along for writes. A ContentObserver on the main
 * looper refreshes only the entry whose URI changed and passes that SettingType to the callbacks
 * registered for the URI. Notifications arrive only between registerObservers and
 * unregisterObservers. Callbacks are held through weak references, so a listener that nothing else
 * references can stop receiving changes without being removed.
 */
package com.samsung.android.app.syrevel.setting;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.ArrayMap;

import com.samsung.android.app.syrevel.logging.SLogger;

import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;

public class SettingsHelper {

    /**
     * Created on the first call to get and then reused for the rest of the process.
     */
    private static SettingsHelper sInstance;
    /**
     * Maps each setting URI to the weak references of its listeners; an entry exists only while
     * its list is non-empty after removals.
     */
    private ArrayMap<Uri, ArrayList<WeakReference<OnChangedCallback>>> mCallbacks = new ArrayMap<>();
    private ContentResolver mResolver;

    /**
     * Holds the application context's resolver so the singleton does not keep a shorter-lived
     * context alive; once the instance exists, the argument is ignored.
     */
    public static SettingsHelper get(Context context) {
        if (sInstance == null) {
            sInstance = new SettingsHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * Loads all settings synchronously before get returns; the logged time is wall-clock
     * milliseconds narrowed to int.
     */
    private SettingsHelper(Context context) {
        long calc = System.currentTimeMillis();

        mResolver = context.getContentResolver();
        updateSettings();

        calc = System.currentTimeMillis() - calc;
        SLogger.debugWithCallers(2, "load time=%d", (int) calc);
    }

    private void updateSettings() {
        // Uptime is used so the measured span is not affected by wall-clock changes.
        long calc = SystemClock.uptimeMillis();
        SettingDataWrapper.updateAll(mResolver);

        calc = SystemClock.uptimeMillis() - calc;
        SLogger.debug("load time=%d", (int) calc);
    }

    private ContentObserver mObserver =
            new ContentObserver(new Handler(Looper.getMainLooper())) {
                @Override
                public void onChange(boolean selfChange, Uri uri) {
                    super.onChange(selfChange);
                    if (uri == null) {
                        return;
                    }

                    SystemClock.uptimeMillis();
                    // Refreshes only the changed setting; a null result means the URI matches no
                    // known setting, so nothing is notified.
                    SettingType settingType =
                            SettingDataWrapper.updateForChangedUri(mResolver, uri);
                    if (settingType == null) {
                        return;
                    }

                    notifyChange(settingType);
                }
            };

    /**
     * Until this attaches mObserver, outside changes to settings do not refresh cached values and
     * no callbacks fire.
     */
    public void registerObservers() {
        long calc = SystemClock.uptimeMillis();
        SettingDataWrapper.registerAllObserver(mResolver, mObserver);
        calc = SystemClock.uptimeMillis() - calc;
        SLogger.debug("load time=%d", (int) calc);
    }

    public void unregisterObservers() {
        SettingDataWrapper.unregisterAllObserver(mResolver, mObserver);
        SLogger.debugWithCallers(1);
    }

    public void addChangeCallback(OnChangedCallback callback, SettingType... observer) {
        synchronized (this) {
            SLogger.debug("@@@ callback=%s", callback);
            // One reference object is shared by every URI list this call touches.
            WeakReference<OnChangedCallback> ref = new WeakReference<>(callback);

            for (SettingType obs : observer) {
                final Uri uri = obs.uri;
                ArrayList<WeakReference<OnChangedCallback>> callbackList = mCallbacks.get(uri);
                if (callbackList != null && callbackList.contains(ref)) {
                    SLogger.debug("Object tried to add another callback ");
                } else {
                    // The list for a URI is created with its first listener.
                    if (callbackList == null) {
                        mCallbacks.put(uri, new ArrayList<WeakReference<OnChangedCallback>>());
                    }
                    mCallbacks.get(uri).add(ref);
                }
            }
        }
    }

    /**
     * Removes the callback from every URI by identity of the referenced object, not by equals.
     */
    public void removeChangeCallback(OnChangedCallback callback) {
        synchronized (this) {
            SLogger.debug("@@@ callback=%s", callback);

            final int N = mCallbacks.size();
            ArrayList<WeakReference<OnChangedCallback>> killList = new ArrayList<>();
            // Walks indices from the end so removing the emptied entry at i does not shift entries
            // not yet visited.
            for (int i = N - 1; i >= 0; i--) {
                ArrayList<WeakReference<OnChangedCallback>> callbackList =
                        mCallbacks.get(mCallbacks.keyAt(i));
                if (callbackList == null) {
                    continue;
                }

                for (WeakReference<OnChangedCallback> ref : callbackList) {
                    if (ref.get() == callback) {
                        killList.add(ref);
                    }
                }
                // Matches are collected first and removed afterwards, because removing inside the
                // for-each would throw ConcurrentModificationException.
                callbackList.removeAll(killList);
                killList.clear();
                if (callbackList.isEmpty()) {
                    // Dropping empty lists lets notifyChange return early for URIs with no
                    // listeners.
                    mCallbacks.remove(mCallbacks.keyAt(i));
                }
            }
        }
    }

    private void notifyChange(SettingType type) {
        ArrayList<WeakReference<OnChangedCallback>> callbackList = mCallbacks.get(type.uri);
        if (callbackList == null) {
            return;
        }

        for (WeakReference<OnChangedCallback> ref : callbackList) {
            // A cleared reference means the callback was garbage-collected; it is skipped but
            // stays in the list.
            if (ref == null || ref.get() == null) {
                continue;
            }

            ref.get().onChanged(type);
        }
    }

    /**
     * Receives the SettingType whose value was just refreshed, on the main thread.
     */
    public interface OnChangedCallback {
        void onChanged(SettingType key);
    }

    public void dump(PrintWriter pw) {
        pw.println(SettingsHelper.class.getSimpleName() + " state:");
        SettingDataWrapper.dumpAll(pw);
        pw.println();
    }

    /**
     * Only a stored value of exactly 1 counts as on; 0, 2 or -1 all give false. The type must have
     * an entry in the map.
     */
    public boolean isEnabled(SettingType type) {
        SystemClock.uptimeMillis();
        final Map<String, SettingDataWrapper.SettingData> settings =
                SettingDataWrapper.getSettings();
        final SettingDataWrapper.SettingData setting = settings.get(type.name);
        boolean isOn = setting.getIntValue() == 1;
        return isOn;
    }

    public int getIntValue(SettingType type) {
        final Map<String, SettingDataWrapper.SettingData> settings = SettingDataWrapper.getSettings();
        final int value = settings.get(type.name).getIntValue();

        // Out-of-range layout types are reset to the default
        if (type == SettingType.KEY_LAYOUT_TYPE && value > 4) {
            // For example, a stored layout type of 7 is written back as 0 and 0 is returned;
            // negative values pass through unchanged.
            int newValue = 0;
            setIntValue(SettingType.KEY_LAYOUT_TYPE, newValue);
            return newValue;
        }else {
            return value;
        }
    }

    /**
     * The entry does the writing with the resolver; the string and float setters below follow the
     * same lookup-by-name path.
     */
    public void setIntValue(SettingType type, int value) {
        final Map<String, SettingDataWrapper.SettingData> settings =
                SettingDataWrapper.getSettings();
        settings.get(type.name).setIntValue(value, mResolver);
    }

    public String getStringValue(SettingType type) {
        final Map<String, SettingDataWrapper.SettingData> settings =
                SettingDataWrapper.getSettings();
        final String setting = settings.get(type.name).getStringValue();
        return setting;
    }

    public void setStringValue(SettingType type, String value) {
        final Map<String, SettingDataWrapper.SettingData> settings =
                SettingDataWrapper.getSettings();
        settings.get(type.name).setStringValue(value, mResolver);
    }

    public float getFloatValue(SettingType type) {
        final Map<String, SettingDataWrapper.SettingData> settings =
                SettingDataWrapper.getSettings();
        return settings.get(type.name).getFloatValue();
    }

    public void setFloatValue(SettingType type, float value) {
        final Map<String, SettingDataWrapper.SettingData> settings =
                SettingDataWrapper.getSettings();
        settings.get(type.name).setFloatValue(value, mResolver);
    }
}
