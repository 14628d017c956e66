package com.samsung.android.app.evnonor.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.SemSystemProperties;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.samsung.android.app.evnonor.structure.DisplayResolveInfo;
import com.samsung.android.app.evnonor.structure.ShareComponent;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class EvnoNorUtil {
    private static final String TAG = "EvnoNorUtil";
    /**
     * isVersionOverThanOrEqualTo5_0 compares the integer system property ro.build.version.sep
     * against this value.
     */
    private static final int SEP_VERSION_FOR_ONE_UI_5_0 = 140000;

    @Deprecated
    public static ArrayList<String> getHideAppSkipPackageList() {
        ArrayList<String> skipPackageArrayList = new ArrayList<>();
        skipPackageArrayList.add("android");
        return skipPackageArrayList;
    }

    /**
     * Each call builds a fresh list, so a caller may change it without affecting later calls.
     */
    public static ArrayList<ComponentName> getDirectShareSkipComponentList() {
        ArrayList<ComponentName> skipComponentList = new ArrayList<>();
        skipComponentList.add(new ComponentName("com.google.android.gms", "com.google.android.gms.nearby.sharing.DirectShareService"));
        return skipComponentList;
    }

    public static boolean isHaveASubstituePermission(PackageManager pm, String packageName) {
        // Gives true only for PERMISSION_GRANTED; a denied permission or any other result gives
        // false.
        return pm.checkPermission("android.permission.SUBSTITUTE_SHARE_TARGET_APP_NAME_AND_ICON", packageName) == PackageManager.PERMISSION_GRANTED;
    }

    @Deprecated
    public static ArrayList<ComponentName> getNearbySharingComponents() {
        ArrayList<ComponentName> componentArrayList = new ArrayList<>();
        componentArrayList.add(new ComponentName("com.google.android.gms", "com.google.android.gms.nearby.sharing.DirectShareService"));
        componentArrayList.add(new ComponentName(EvnoNorConstants.SHARE_LIVE_PACKAGE, EvnoNorConstants.SHARE_LIVE_ACTIVITY));
        return componentArrayList;
    }

    @Deprecated
    public static ArrayList<ShareComponent> queryShareComponents(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        ArrayList<ShareComponent> resultArrayList = new ArrayList<>();

        // MATCH_DEFAULT_ONLY keeps only activities whose filters carry CATEGORY_DEFAULT,
        // GET_RESOLVED_FILTER fills ResolveInfo.filter and GET_META_DATA loads meta-data; the
        // per-package probes below reuse these flags so their results line up with this list.
        int flag = PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER | PackageManager.GET_META_DATA;
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, flag);

        for (ResolveInfo ri : resolveInfoList) {
            String label = ri.loadLabel(pm).toString();
            ActivityInfo ai = ri.activityInfo;
            if(ai == null) {
                continue;
            }

            // An activity that is not exported cannot be started by another app, so it is dropped
            // before any further queries.
            if (ai.exported == false) {
                Log.i(TAG, "skip!! ai = " + ai);
                continue;
            }

            ComponentName componentName = new ComponentName(ai.packageName, ai.name);
            ShareComponent component = new ShareComponent(
                    componentName,
                    label
            );

            // fetching MimeType
            Intent intentForMimetype = new Intent(Intent.ACTION_SEND);
            // Limiting the probe intent to this package keeps each query small; the one intent is
            // reused for all three types, and only setType changes between them.
            intentForMimetype.setPackage(ai.packageName);

            intentForMimetype.setType("text/*");
            List<ResolveInfo> resolveListForText = pm.queryIntentActivities(intentForMimetype, flag);
            if (resolveListForText.size() > 0) {
                for (ResolveInfo resolveInfo : resolveListForText) {
                    // Only the class name is compared because setPackage already limits results to
                    // this package; the break adds each type at most once.
                    if (resolveInfo.activityInfo.name.equals(ai.name)) {
                        component.addSupportMimeType(ShareComponent.SupportMimeType.TEXT);
                        break;
                    }
                }
            }

            intentForMimetype.setType("image/*");
            List<ResolveInfo> resolveListForImage = pm.queryIntentActivities(intentForMimetype, flag);
            if (resolveListForImage.size() > 0) {
                for (ResolveInfo resolveInfo : resolveListForImage) {
                    if (resolveInfo.activityInfo.name.equals(ai.name)) {
                        component.addSupportMimeType(ShareComponent.SupportMimeType.IMAGE);
                        break;
                    }
                }
            }

            intentForMimetype.setType("video/*");
            List<ResolveInfo> resolveListForVideo = pm.queryIntentActivities(intentForMimetype, flag);
            if (resolveListForVideo.size() > 0) {
                for (ResolveInfo resolveInfo : resolveListForVideo) {
                    if (resolveInfo.activityInfo.name.equals(ai.name)) {
                        component.addSupportMimeType(ShareComponent.SupportMimeType.VIDEO);
                        break;
                    }
                }
            }

            // The first collected entry that accepts the new one through isCanBeMerge becomes its
            // parent and takes on its MIME types; if no entry does, it is added as a new parent,
            // so the resolver's order decides which activity leads a group.
            boolean isCanBeMerge = false;
            for (ShareComponent resultItem : resultArrayList) {
                if (resultItem.isCanBeMerge(component)) {
                    resultItem.addChild(component);
                    resultItem.addSupportMimeTypes(component.getSupportMimeType());
                    isCanBeMerge = true;
                    break;
                }
            }

            if (isCanBeMerge == false) {
                resultArrayList.add(component);
            }
        }
        return resultArrayList;
    }

    public static ArrayList<DisplayResolveInfo> queryPackage(Context context) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("*/*");
        ArrayList<DisplayResolveInfo> result = new ArrayList<>();

        int flag = PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER | PackageManager.GET_META_DATA;
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, flag);

        int resolveListSize = resolveInfoList.size();
        for(int i=0; i<resolveListSize; i++) {
            ResolveInfo ri = resolveInfoList.get(i);
            ActivityInfo ai = ri.activityInfo;
            if(ai == null) {
                continue;
            }

            if (ai.exported == false) {
                Log.i(TAG, "skip!! ai = " + ai);
                continue;
            }

            result.add(new DisplayResolveInfo(ri, intent));
        }

        return result;
    }

    public static Drawable semGetDrawableForIconTray(Drawable originDrawable, PackageManager pm) {
        // With no PackageManager the input drawable is returned as is and no reflective lookup is
        // made.
        if (pm == null) {
            return originDrawable;
        }
        Drawable tempDrawable;
        try {
            Class cls = Class.forName("android.content.pm.PackageManager");
            Method m = cls.getMethod("semGetDrawableForIconTray", Drawable.class, int.class);
            // The method is found by name with Drawable and int parameters and called on pm with
            // 1; a missing class or method, an access failure or an exception thrown inside it
            // falls back to the original drawable, but unchecked exceptions such as a
            // ClassCastException on the result are not caught here.
            tempDrawable = (Drawable) m.invoke(pm, originDrawable, 1);
        } catch (ClassNotFoundException | NoSuchMethodException |
                IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
            tempDrawable = originDrawable;
        }
        return tempDrawable;
    }

    public static boolean mIsExistComponent(PackageManager pm, ComponentName cn) {
        try {
            // getActivityInfo throws NameNotFoundException when the package has no activity of
            // that name, so a service or receiver with the same name also gives false.
            pm.getActivityInfo(cn, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Examples: com.a with .Svc gives com.a.Svc; com.a with com.b.Svc returns com.b.Svc unchanged;
     * com.a with Svc, or a null or empty class name, gives null.
     */
    public static String packageNameToServiceName(String pkg, String clsName) {
        if(TextUtils.isEmpty(clsName)) {
            return null;
        }

        if(clsName.startsWith(".")) {
            return pkg + clsName;
        }

        if(clsName.indexOf('.') < 0) {
            return null;
        }

        return clsName;
    }

    public static int getColor(int colorAttrId, Context context) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // Passing true follows resource references, so typedValue ends up holding either a
        // resource id or the literal colour data.
        theme.resolveAttribute(colorAttrId, typedValue, true);

        Resources res = theme.getResources();
        int resourceId = typedValue.resourceId;
        // When the attribute resolves without a resource reference, its data field holds the
        // colour itself and is returned as is.
        if (resourceId == 0) {
            return typedValue.data;
        }

        return res.getColor(resourceId, context.getTheme());
    }

    public static boolean isPackageEnabled(Context context, String packageName) {
        if (packageName == null) { return false; }
        if (TextUtils.isEmpty(packageName)) { return false; }

        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(packageName, 0);

            // A package counts as enabled only when its enabled flag is set and FLAG_SUSPENDED is
            // clear; an unknown package is caught below and also gives false.
            if (applicationInfo.enabled && (applicationInfo.flags & ApplicationInfo.FLAG_SUSPENDED) == 0) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        return false;
    }

    public static void setTextSizeByMaxFontScale(Resources res, TextView textView, int resId) {
        int fontSizePixel = res.getDimensionPixelSize(resId);
        float fontSizeScale = res.getConfiguration().fontScale;

        // The scale is capped at 1.3: a 20px dimension at fontScale 1.5 becomes 26px, at 1.0 it
        // stays 20px, and at 0.85 it becomes 17px.
        if (fontSizeScale > 1.3f) {
            fontSizeScale = 1.3f;
        }
        // Setting the size in COMPLEX_UNIT_PX keeps TextView from applying the font scale a second
        // time on top of the capped value.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSizePixel * fontSizeScale);
    }

    public static boolean isOneUI31plus() {
        try {
            Class ViewRune = Class.forName("com.samsung.android.rune.ViewRune");
            Field mViewRune = ViewRune.getDeclaredField("SHAREVIA_SUPPORT_SHARE_STAR_CHIP_BUTTON");
            // The field is static, so the Class object passed to getBoolean is ignored; any
            // failure, including a missing class or field, is logged and treated as false.
            return mViewRune.getBoolean(ViewRune);

        } catch (Exception e) {
            Log.e(TAG, "ERROR, e : " + e.getMessage());
            return false;
        }
    }

    public static boolean isOneUI61plus() {
        try {
            // Build.VERSION is a nested class, hence the dollar sign in its binary name; the field
            // is static, so the argument to getInt is ignored.
            Class buildVersion = Class.forName("android.os.Build$VERSION");
            Field musePlatformInt = buildVersion.getDeclaredField("SEM_PLATFORM_INT");
            return musePlatformInt.getInt(buildVersion) >= 150100;

        } catch (Exception e) {
            Log.e(TAG, "ERROR, e : " + e.getMessage());
            return false;
        }
    }

    public static boolean isVersionOverThanOrEqualTo5_0() {
        // When the property is absent, the default of 0 falls below the threshold and the check
        // gives false.
        return SemSystemProperties.getInt("ro.build.version.sep", 0) >= SEP_VERSION_FOR_ONE_UI_5_0;
    }
}
