/*
 * Lets a plugin watch the settings provider and push its enabled state to a callback on the host's
 * main thread. onCreate registers an observer on SETTING_URI and its descendants, and each change
 * posts getEnabledSetting to the callback given in setup. onDestroy unregisters and clears the
 * state, after which updates are dropped.
 */
package com.samsung.android.app.fentavex.common;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

import java.util.function.Consumer;

public abstract class BasePlugin {
    protected Consumer<Boolean> mCheckedChangedCallback;
    protected Context mPluginContext;
    protected Handler mHandler;

    /**
     * new Handler() binds to the looper of the thread that constructs the plugin, and onChange is
     * delivered there.
     */
    private ContentObserver mObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            super.onChange(selfChange, uri);
            updateSetting();
        }
    };

    public void onCreate(Context context, Context pluginContext) {
        mHandler = new Handler(context.getMainLooper());
        mPluginContext = pluginContext;
        mPluginContext.getContentResolver().registerContentObserver(
                FentavexProvider.SETTING_URI, true, mObserver);
    }

    public void onDestroy() {
        mPluginContext.getContentResolver().unregisterContentObserver(mObserver);
        mCheckedChangedCallback = null;
        mPluginContext = null;
        mHandler = null;
    }

    protected abstract boolean getEnabledSetting();

    public void setup(Consumer<Boolean> checkedChangedCallback) {
        mCheckedChangedCallback = checkedChangedCallback;
        // The current value is delivered immediately on the calling thread; later values arrive
        // through updateSetting on mHandler.
        checkedChangedCallback.accept(getEnabledSetting());
    }

    protected void updateSetting() {
        if (mHandler == null) {
            return;
        }

        // The callback is checked inside the posted task, so an update posted before onDestroy is
        // dropped.
        mHandler.post(() -> {
            if (mCheckedChangedCallback == null) {
                return;
            }
            mCheckedChangedCallback.accept(getEnabledSetting());
        });
    }
}
