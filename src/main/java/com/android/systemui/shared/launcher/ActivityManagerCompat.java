/*
 * Gives the launcher multi-window support checks, active-launch notification and per-package fixed
 * aspect ratios. Public platform members are called directly, but vendor members are reached by
 * reflection. deviceSupportsMultiWindow looks up its static method itself. The other vendor calls
 * go through callVendor, which turns any lookup or invocation failure into a RemoteException that
 * each caller logs instead of rethrowing.
 */
package com.android.systemui.shared.launcher;

import android.app.ActivityManager;
import android.app.ActivityTaskManager;
import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.samsung.android.core.IFoldStarManager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityManagerCompat {
    private static final String TAG = "ActivityManagerCompat";

    public static boolean supportsMultiWindow(Context context) {
        return ActivityTaskManager.supportsMultiWindow(context);
    }

    public static boolean deviceSupportsMultiWindow(Context context) {
        // Vendor member of ActivityTaskManager, reached by reflection; false where it is absent.
        try {
            return (Boolean) ActivityTaskManager.class.getMethod("deviceSupportsMultiWindow", Context.class)
                    .invoke(null, context);
        } catch (ReflectiveOperationException e) {
            return false;
        }
    }

    public static void doActiveLaunch(String packageName, boolean isColdOpen, int transferedTid) {
        try {
            // Fire and forget: a failure, including an absent member, is only logged.
            callVendor(ActivityManager.getService(), "doActiveLaunch", packageName, isColdOpen, transferedTid);
        } catch (RemoteException e) {
            Log.e(TAG, "doActiveLaunch, failed", e);
        }
    }

    public static Map getFixedAspectRatioPackages(int displayId, int orientationMode,
                                                           Map fixedRatioMap) {
        // Stays null if the service lookup or the remote call throws a caught exception, so
        // callers get null rather than a map.
        Map appListsFromService = null;
        try {
            appListsFromService =
                    ((IFoldStarManager) callVendor(ActivityTaskManager.getService(), "getFoldStarManagerService"))
                            .getFixedAspectRatioPackages(displayId, orientationMode, fixedRatioMap);

        } catch (RemoteException | IllegalArgumentException e) {
            Log.e(TAG, e.toString());

        }
        return appListsFromService;
    }

    public static void setFixedAspectRatioPackages(int displayId, String pkgName,
                                                   Boolean useFullAspectRatio) {
        try {
            IFoldStarManager foldStarManager =
                    (IFoldStarManager) callVendor(ActivityTaskManager.getService(), "getFoldStarManagerService");
            Map fixedRatioPkgMap = new ConcurrentHashMap<>();
            // The default ratio is 16/9, about 1.78; a full aspect ratio request stores 0 instead.
            float aspectRatio = 16.0f / 9.0f;
            if (useFullAspectRatio) {
                aspectRatio = 0F;
            }
            fixedRatioPkgMap.put(pkgName, aspectRatio);
            foldStarManager.setFixedAspectRatioPackages(displayId, fixedRatioPkgMap, false);
        } catch (RemoteException e) {
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Calls a vendor member of a platform binder interface by name; a missing member reads as a
     * failed remote call.
     */
    private static Object callVendor(Object target, String name, Object... args) throws RemoteException {
        // Picks the first public method, in getMethods order, whose name and argument count match.
        // Parameter types are not compared, so overloads with the same number of arguments are not
        // told apart.
        for (java.lang.reflect.Method method : target.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                try {
                    return method.invoke(target, args);
                } catch (ReflectiveOperationException e) {
                    // InvocationTargetException is a ReflectiveOperationException, so exceptions
                    // thrown by the invoked method are wrapped here too, keeping only their text.
                    throw new RemoteException(e.toString());
                }
            }
        }
        throw new RemoteException("no " + name);
    }
}
