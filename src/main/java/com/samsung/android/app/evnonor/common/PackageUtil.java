/*
 * Queries PackageManager for activities that accept ACTION_SEND with any MIME type, drops those
 * that are not exported, and returns the rest either as DisplayResolveInfo or as ShareComponent
 * entries. The ShareComponent path queries each candidate's package again for text, image and
 * video sends to record which kinds the activity accepts. It then folds components that
 * isCanBeMerge pairs into one parent entry. A separate helper calls semGetDrawableForIconTray on
 * PackageManager by reflection and falls back to the given drawable. No state is kept between
 * calls.
 */
package com.samsung.android.app.evnonor.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.samsung.android.app.evnonor.structure.DisplayResolveInfo;
import com.samsung.android.app.evnonor.structure.ShareComponent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PackageUtil {
    private static final String TAG = "EvnoNor_PackageUtil";

    public static ArrayList<DisplayResolveInfo> queryPackage(Context theContext) {
        final PackageManager pm = theContext.getPackageManager();
        final Intent intent;
        // MATCH_DEFAULT_ONLY keeps only activities whose filters include CATEGORY_DEFAULT, which
        // are the ones an implicit intent can start. The other two flags load meta-data and the
        // matched filter into each ResolveInfo.
        final int defaultFlags = PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_META_DATA
                | PackageManager.GET_RESOLVED_FILTER;

        intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");

        ArrayList<DisplayResolveInfo> dataList = new ArrayList<>();

        final List<ResolveInfo> infoList = pm.queryIntentActivities(intent, defaultFlags);
        final int listSize = infoList.size();
        for (int i = 0; i < listSize; ++i) {
            final ResolveInfo ri = infoList.get(i);
            final ActivityInfo ai = ri.activityInfo;

            // Entries without activityInfo are dropped without a log line, unlike the non-exported
            // ones below.
            if (ai != null) {
                if (!ai.exported) {
                    //Filter no exported component
                    Log.d(TAG, "skip!! ai = " + ai);
                    continue;
                }
                // Every DisplayResolveInfo receives the same intent instance.
                dataList.add(new DisplayResolveInfo(ri, intent));
            }
        }
        return dataList;
    }

    public static ArrayList<ShareComponent> queryShareComponents(Context theContext) {
        final PackageManager pm = theContext.getPackageManager();
        final Intent targetIntent = new Intent(Intent.ACTION_SEND);
        final int defaultFlags = PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_META_DATA
                | PackageManager.GET_RESOLVED_FILTER;
        targetIntent.setType("*/*");
        ArrayList<ShareComponent> shareComponentList = new ArrayList<>();

        final List<ResolveInfo> infoList =
                pm.queryIntentActivities(targetIntent, defaultFlags);
        for (ResolveInfo ri : infoList) {
            ShareComponent newShareComponent;
            // The label is loaded before the exported check, so entries that are skipped still pay
            // for the lookup.
            String label = ri.loadLabel(pm).toString();
            String packageName;
            String activityName;

            final ActivityInfo ai = ri.activityInfo;

            if (ai != null) {
                if (!ai.exported) {
                    //Filter no exported component
                    Log.d(TAG, "skip!! ai = " + ai);
                    continue;
                }
                packageName = ai.packageName;
                activityName = ai.name;
                newShareComponent = new ShareComponent(new ComponentName(packageName, activityName), label);

                // Query Supported type
                Intent targetIntent2 = new Intent(Intent.ACTION_SEND);
                // Limiting the query to the candidate's package keeps the results to that app's
                // activities, so the name match below picks out this exact activity.
                targetIntent2.setPackage(packageName);

                // setType replaces the previous type, which lets one intent serve all three
                // queries in turn.
                targetIntent2.setType("text/*");
                List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(targetIntent2, defaultFlags);
                if (resolveInfoList.size() > 0) {
                    for (ResolveInfo ri2 : resolveInfoList) {
                        // Only class names are compared; the package is already fixed by
                        // setPackage.
                        if (ri2.activityInfo.name.equals(activityName)) {
                            newShareComponent.addSupportMimeType(ShareComponent.SupportMimeType.TEXT);
                            break;
                        }
                    }
                }

                targetIntent2.setType("image/*");
                resolveInfoList = pm.queryIntentActivities(targetIntent2, defaultFlags);
                if (resolveInfoList.size() > 0) {
                    for (ResolveInfo ri2 : resolveInfoList) {
                        if (ri2.activityInfo.name.equals(activityName)) {
                            newShareComponent.addSupportMimeType(ShareComponent.SupportMimeType.IMAGE);
                            break;
                        }
                    }
                }

                targetIntent2.setType("video/*");
                resolveInfoList = pm.queryIntentActivities(targetIntent2, defaultFlags);
                if (resolveInfoList.size() > 0) {
                    for (ResolveInfo ri2 : resolveInfoList) {
                        if (ri2.activityInfo.name.equals(activityName)) {
                            newShareComponent.addSupportMimeType(ShareComponent.SupportMimeType.VIDEO);
                            break;
                        }
                    }
                }

                // The first existing entry that isCanBeMerge accepts takes the new component as a
                // child and gains its MIME types. Otherwise the component becomes a new top-level
                // entry, so query order decides which component becomes the parent.
                boolean itemAdded = false;
                for (ShareComponent shareComponent : shareComponentList) {
                    if (shareComponent.isCanBeMerge(newShareComponent)) {
                        shareComponent.addChild(newShareComponent);
                        shareComponent.addSupportMimeTypes(newShareComponent.getSupportMimeType());
                        itemAdded = true;
                        break;
                    }
                }
                if (!itemAdded) {
                    shareComponentList.add(newShareComponent);
                }
            }

        }
        return shareComponentList;
    }

    public static Drawable semGetDrawableForIconTray(Drawable passedDrawable, PackageManager packageManager) {
        // Without a PackageManager the input drawable is returned unchanged.
        if (packageManager == null) {
            return passedDrawable;
        }
        try {
            Class<?> cpm = Class.forName("android.content.pm.PackageManager");
            // The method is looked up by name with a (Drawable, int) signature. Where it does not
            // exist, NoSuchMethodException is printed and the input drawable is returned.
            Method method = cpm.getMethod("semGetDrawableForIconTray", Drawable.class, int.class);
            return (Drawable) method.invoke(packageManager, passedDrawable, 1);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        return passedDrawable;
    }
}
