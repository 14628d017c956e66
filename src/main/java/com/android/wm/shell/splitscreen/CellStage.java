/*
 * Models a split-screen stage that tracks whether it is active, whether it will be active, whether
 * its tasks are bound for split, and an optional host stage, and moves its child tasks out through
 * a caller-supplied WindowContainerTransaction that it never applies itself. Deactivation clears
 * the host, reparents the children, then sends the stage root to the bottom.
 */
package com.android.wm.shell.splitscreen;

import android.app.ActivityManager;
import android.content.Context;
import android.view.SurfaceSession;
import android.window.WindowContainerToken;
import android.window.WindowContainerTransaction;

import com.android.launcher3.icons.IconProvider;
import com.android.wm.shell.ShellTaskOrganizer;
import com.android.wm.shell.common.SyncTransactionQueue;
import com.android.wm.shell.common.split.SplitScreenConstants;
import com.android.wm.shell.windowdecor.WindowDecorViewModel;
import com.samsung.android.rune.CoreRune;

import java.util.Optional;

class CellStage extends StageTaskListener {

    private boolean mIsActive = false;
    private boolean mWillBeActive = false;
    /**
     * When true, removeAllTasks skips the windowing-mode adjustment of children.
     */
    private boolean mToSplit = false;
    /**
     * Cleared by deactivate.
     */
    private StageTaskListener mHost;

    CellStage(Context context, ShellTaskOrganizer organizer, int displayId,
            StageListenerCallbacks callbacks, SyncTransactionQueue syncQueue,
            SurfaceSession surfaceSession, IconProvider iconProvider,
            Optional<WindowDecorViewModel> windowDecorViewModel) {
        super(context, organizer, displayId, callbacks, syncQueue, surfaceSession,
                iconProvider, windowDecorViewModel, 4);
    }

    boolean isActive() {
        return mIsActive;
    }

    void activate() {
        mIsActive = true;
    }

    void deactivate(WindowContainerTransaction wct, boolean onTop) {
        mIsActive = false;
        setHost(null);
        removeAllTasks(wct, onTop);
        // make sure cell stage is at the bottom
        wct.reorder(mRootTaskInfo.token, false /* onTop */);
    }

    /** Returns true if cell has tasks to remove. */
    boolean removeAllTasks(WindowContainerTransaction wct, boolean onTop) {
        // With no children nothing is added to wct, so the false result tells callers the
        // transaction gained no work.
        if (mChildrenTaskInfo.size() == 0) {
            return false;
        }

        // Adjustment happens only when the flag is on, tasks go to the top and are not headed for
        // split.
        if (CoreRune.MT_NEW_DEX_LAUNCH_POLICY && onTop && !mToSplit) {
            adjustChildTaskWindowingModeIfNeeded(wct);
        }

        // A null new parent moves the matching tasks out of this stage; only children in the
        // controlled windowing modes and activity types are moved.
        wct.reparentTasks(mRootTaskInfo.token, /* newParent */
                null, SplitScreenConstants.CONTROLLED_WINDOWING_MODES_WHEN_ACTIVE,
                SplitScreenConstants.CONTROLLED_ACTIVITY_TYPES, onTop);
        return true;
    }

    void setToSplit(boolean enable) {
        mToSplit = enable;
    }

    /** Returns true if cell has tasks to reparent. */
    boolean reparentAllTasks(WindowContainerTransaction wct,
            WindowContainerToken newParent, boolean onTop) {
        if (mChildrenTaskInfo.size() == 0) {
            return false;
        }
        wct.reparentTasks(mRootTaskInfo.token, /* newParent */
                newParent, SplitScreenConstants.CONTROLLED_WINDOWING_MODES_WHEN_ACTIVE,
                SplitScreenConstants.CONTROLLED_ACTIVITY_TYPES,
                onTop);
        return true;
    }

    /** Returns true if cell contains the task. */
    boolean removeTask(int taskId, WindowContainerToken newParent, WindowContainerTransaction wct) {
        // An id that is not a child returns false and leaves wct untouched.
        ActivityManager.RunningTaskInfo task = mChildrenTaskInfo.get(taskId);
        if (task == null) {
            return false;
        }
        // Passing false places the task at the bottom of newParent.
        wct.reparent(task.token, /* parent */
                newParent, false);
        return true;
    }

    void setHost(StageTaskListener host) {
        mHost = host;
    }

    StageTaskListener getHost() {
        return mHost;
    }

    public void setWillBeActive(boolean willBeActive) {
        mWillBeActive = willBeActive;
    }

    /** Returns true if cell stage will be active */
    public boolean willBeActive() {
        return mWillBeActive;
    }

}
