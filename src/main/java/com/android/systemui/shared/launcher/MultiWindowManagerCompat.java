/*
 * Gives process-wide access to one multi-window manager. The single instance is created when the
 * class loads and shares its manager across all callers, and each method forwards one query or
 * minimize request.
 */
package com.android.systemui.shared.launcher;

import android.app.ActivityManager;
import android.util.Log;
import android.view.MotionEvent;

import com.samsung.android.multiwindow.MultiWindowManager;

import java.util.List;

public class MultiWindowManagerCompat {

    private static final String TAG = "MultiWindowManagerCompat";

    /**
     * Eager initialization means getInstance needs no locking.
     */
    private static final MultiWindowManagerCompat sInstance = new MultiWindowManagerCompat();
    private final MultiWindowManager mMWm;

    private MultiWindowManagerCompat() {
        mMWm = new MultiWindowManager();
    }

    public static MultiWindowManagerCompat getInstance() {
        return sInstance;
    }

    public List<ActivityManager.RunningTaskInfo> getVisibleTasks() {
        return mMWm.getVisibleTasks();
    }

    // Minimize all Tasks for Launcher
    public boolean minimizeAllTasksForLauncher() {
        return mMWm.minimizeAllTasks(0);
    }

    public List<String> getMWDisableRequesters() {
        return mMWm.getMWDisableRequesters();
    }

    public boolean isValidCornerGesture(MotionEvent event) {
        try {
            // Unlike the other methods, this one guards against the member being absent at
            // runtime: a NoSuchMethodError is logged at debug level and reported as false instead
            // of crashing the caller.
            return mMWm.isValidCornerGesture(event);
        } catch (NoSuchMethodError e) {
            Log.d(TAG, "NoSuchMethodError : isValidCornerGesture");
            return false;
        }
    }

    public boolean minimizeTaskById(int taskId) {
        return mMWm.minimizeTaskById(taskId);
    }

    public boolean isSplitImmersiveModeEnabled() {
        return mMWm.isSplitImmersiveModeEnabled();
    }
}
