/*
 * Wraps a ResolveInfo from intent resolution and hands it back, along with the ComponentName of
 * the activity it resolved to.
 */
package com.samsung.android.app.evnonor.structure;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

public final class DisplayResolveInfo{
    private final ResolveInfo mResolveInfo;

    /**
     * The constructor reads pri.activityInfo.applicationInfo, so pri and its activityInfo must be
     * non-null or construction throws.
     */
    public DisplayResolveInfo(ResolveInfo pri, Intent pOrigIntent) {
        mResolveInfo = pri;

        Intent intent = new Intent(pOrigIntent);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT |
                      Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

        final ActivityInfo ai = mResolveInfo.activityInfo;
        intent.setComponent(new ComponentName(
                ai.applicationInfo.packageName, ai.name));

    }

    public ResolveInfo getResolveInfo(){
        return mResolveInfo;
    }

    /**
     * Builds a new ComponentName on each call from the stored activityInfo's packageName and class
     * name, so callers get equal but distinct instances.
     */
    public ComponentName getResolvedComponentName() {
        return new ComponentName(mResolveInfo.activityInfo.packageName,
                mResolveInfo.activityInfo.name);
    }
}
