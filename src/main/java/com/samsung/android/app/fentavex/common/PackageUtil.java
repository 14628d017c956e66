/*
 * Reads another package's version name through PackageManager and checks it against a minimum for
 * each feature. It also compares the integer ro.build.version.sep system property against fixed
 * thresholds. Each public package check takes the same path: getVersionName yields the name or
 * INVALID_VERSION, the name must split into exactly four dot-separated integers, and a private
 * comparator then walks major, minor, patch and revision in turn, deciding at the first part that
 * differs from its threshold. The class keeps no per-instance state, and it can also disable the
 * caller's own application package.
 */
package com.samsung.android.app.fentavex.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SemSystemProperties;
import android.util.Log;

public class PackageUtil {
    private static final String TAG = "PackageUtil";
    /**
     * Value getVersionName returns when the version cannot be read; every public package check
     * turns it into false before any parsing.
     */
    public static final String INVALID_VERSION = "INVALID_VERSION";
    public static final String ONE_UI_HOME = "com.sec.android.app.launcher";

    /**
     * Each isVersionLargeThan method returns true when the ro.build.version.sep property is
     * greater than or equal to its constant here.
     */
    private static final int SEP_VERSION_FOR_ONE_UI_2_5 = 110500;
    private static final int SEP_VERSION_FOR_ONE_UI_3_1_1 = 120500;
    private static final int SEP_VERSION_FOR_ONE_UI_4_0 = 130000;
    private static final int SEP_VERSION_FOR_ONE_UI_4_1 = 130100;
    private static final int SEP_VERSION_FOR_ONE_UI_4_1_1 = 130500;
    private static final int SEP_VERSION_FOR_ONE_UI_6_0 = 150000;

    /**
     * Checks whether the installed package has a version of at least 11.0.72.31.
     */
    public boolean isValidName(Context cxt, String pkgName) {
        String version = getVersionName(cxt, pkgName);
        Log.w(TAG, "Version Name is " + version);
        if (INVALID_VERSION.equals(version)) {
            return false;
        }

        String[] versionArray = version.split("\\.");
        if (versionArray.length == 4) {
            int majorVersion = Integer.parseInt(versionArray[0]);
            int minorVersion = Integer.parseInt(versionArray[1]);
            int patchVersion = Integer.parseInt(versionArray[2]);
            int revVersion = Integer.parseInt(versionArray[3]);
            Log.w(TAG, "major:" + majorVersion);
            Log.w(TAG, "minor:" + minorVersion);
            Log.w(TAG, "patch:" + patchVersion);
            Log.w(TAG, "revision:" + revVersion);
            return isValidVersion(majorVersion, minorVersion, patchVersion, revVersion);
        } else {
            return false;
        }
    }

    /**
     * Returns INVALID_VERSION when the context or PackageManager is null or the package is not
     * installed. Flags 0 asks for no optional PackageInfo fields; versionName is part of the basic
     * data.
     */
    private String getVersionName(Context cxt, String pkgName) {
        String version = INVALID_VERSION;
        if (null != cxt) {
            PackageManager pm = cxt.getPackageManager();
            if (pm != null) {
                try {
                    PackageInfo pi = pm.getPackageInfo(pkgName, 0);
                    // A null PackageInfo keeps the INVALID_VERSION default.
                    version = (null == pi) ? version : pi.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e(TAG, "getVersionCode:" + e.toString());
                    version = INVALID_VERSION;
                }
            }
        }
        return version;
    }

    /**
     * Disables the caller's own package, not a named target; sender appears only in the log line.
     */
    public void disableHomeUp(Context context, String sender) {
        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            Log.e(TAG, "can not change, pm is null");
            return;
        }
        // The flags argument 0 leaves DONT_KILL_APP unset, so the platform may stop the app as
        // part of this change.
        pm.setApplicationEnabledSetting(context.getPackageName(),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        Log.i(TAG, "HomeUp disabled by " + sender);
    }

    public boolean isMarketVersion(Context cxt, String pkgName) {
        String version = getVersionName(cxt, pkgName);
        Log.w(TAG, "Version Name is " + version);
        if (INVALID_VERSION.equals(version)) {
            return false;
        }

        String[] versionArray = version.split("\\.");
        if (versionArray.length == 4) {
            int majorVersion = Integer.parseInt(versionArray[0]);
            int minorVersion = Integer.parseInt(versionArray[1]);
            int patchVersion = Integer.parseInt(versionArray[2]);
            int revVersion = Integer.parseInt(versionArray[3]);
            Log.w(TAG, "major:" + majorVersion);
            Log.w(TAG, "minor:" + minorVersion);
            Log.w(TAG, "patch:" + patchVersion);
            Log.w(TAG, "revision:" + revVersion);
            return isValidMarketVersion(majorVersion, minorVersion, patchVersion, revVersion);
        } else {
            return false;
        }
    }

    public boolean isMarketVersionForSyreVelVerticalType(Context cxt, String pkgName) {
        String version = getVersionName(cxt, pkgName);
        Log.w(TAG, "Version Name is " + version);
        if (INVALID_VERSION.equals(version)) {
            return false;
        }

        String[] versionArray = version.split("\\.");
        if (versionArray.length == 4) {
            int majorVersion = Integer.parseInt(versionArray[0]);
            int minorVersion = Integer.parseInt(versionArray[1]);
            int patchVersion = Integer.parseInt(versionArray[2]);
            int revVersion = Integer.parseInt(versionArray[3]);
            Log.w(TAG, "major:" + majorVersion);
            Log.w(TAG, "minor:" + minorVersion);
            Log.w(TAG, "patch:" + patchVersion);
            Log.w(TAG, "revision:" + revVersion);
            return isValidMarketVersionForSyreVelVerticalType(majorVersion, minorVersion, patchVersion, revVersion);
        } else {
            return false;
        }
    }

    public boolean isAppsListVersion(Context cxt, String pkgName) {
        String version = getVersionName(cxt, pkgName);
        Log.w(TAG, "Version Name is " + version);
        if (INVALID_VERSION.equals(version)) {
            return false;
        }

        String[] versionArray = version.split("\\.");
        if (versionArray.length == 4) {
            int majorVersion = Integer.parseInt(versionArray[0]);
            int minorVersion = Integer.parseInt(versionArray[1]);
            int patchVersion = Integer.parseInt(versionArray[2]);
            int revVersion = Integer.parseInt(versionArray[3]);
            Log.w(TAG, "major:" + majorVersion);
            Log.w(TAG, "minor:" + minorVersion);
            Log.w(TAG, "patch:" + patchVersion);
            Log.w(TAG, "revision:" + revVersion);
            return isValidAppsListVersion(majorVersion, minorVersion, patchVersion, revVersion);
        } else {
            return false;
        }
    }

    /**
     * Whether the SEP version is at least that of OneUI 2.5.
     */
    public static boolean isVersionLargeThan2_5() {
        // A missing property reads as the default 0, which is below every threshold, so each of
        // these checks then returns false.
        return SemSystemProperties.getInt("ro.build.version.sep", 0) >= SEP_VERSION_FOR_ONE_UI_2_5;
    }

    /**
     * Whether the SEP version is at least that of OneUI 3.1.1.
     */
    public static boolean isVersionLargeThan3_1_1() {
        return SemSystemProperties.getInt("ro.build.version.sep", 0) >= SEP_VERSION_FOR_ONE_UI_3_1_1;
    }

    /**
     * OneUI 4.0 version.
     */
    public static boolean isVersionLargeThan4_0() {
        return SemSystemProperties.getInt("ro.build.version.sep", 0) >= SEP_VERSION_FOR_ONE_UI_4_0;
    }

    /**
     * Whether the SEP version is at least that of OneUI 4.1.
     */
    public static boolean isVersionLargeThan4_1() {
        return SemSystemProperties.getInt("ro.build.version.sep", 0) >= SEP_VERSION_FOR_ONE_UI_4_1;
    }

    /**
     * Whether the SEP version is at least that of OneUI 4.1.1.
     */
    public static boolean isVersionLargeThan4_1_1() {
        return SemSystemProperties.getInt("ro.build.version.sep", 0) >= SEP_VERSION_FOR_ONE_UI_4_1_1;
    }

    /**
     * Whether the SEP version is at least that of OneUI 6.0.
     */
    public static boolean isVersionLargeThan6_0() {
        return SemSystemProperties.getInt("ro.build.version.sep", 0) >= SEP_VERSION_FOR_ONE_UI_6_0;
    }

    /**
     * Reuses the four-part parse and hands the numbers to isValidMarketVersionForOverlayWindow,
     * whose rules depend on the minor branch.
     */
    public boolean isMarketVersionForOverlayWindow(Context cxt, String pkgName) {
        String version = getVersionName(cxt, pkgName);
        Log.w(TAG, "Version Name is " + version);
        if (INVALID_VERSION.equals(version)) {
            return false;
        }

        String[] versionArray = version.split("\\.");
        if (versionArray.length == 4) {
            int majorVersion = Integer.parseInt(versionArray[0]);
            int minorVersion = Integer.parseInt(versionArray[1]);
            int patchVersion = Integer.parseInt(versionArray[2]);
            int revVersion = Integer.parseInt(versionArray[3]);
            Log.w(TAG, "major:" + majorVersion);
            Log.w(TAG, "minor:" + minorVersion);
            Log.w(TAG, "patch:" + patchVersion);
            Log.w(TAG, "revision:" + revVersion);
            return isValidMarketVersionForOverlayWindow(majorVersion, minorVersion, patchVersion, revVersion);
        } else {
            return false;
        }
    }

    private boolean isValidAppsListVersion(int majorVersion, int minorVersion, int patchVersion, int revVersion) {
        if (majorVersion > 13) {
            return true;
        } else if (majorVersion < 13) {
            return false;
        } else {
            // Any minor above 0 passes whatever the patch and revision are. Only minor 0 or lower
            // reaches the patch test, where patch 1 is the only value that leaves the decision to
            // the revision.
            if(minorVersion > 0) {
                return true;
            }
            if(patchVersion > 1){
                return true;
            }else if(patchVersion < 1){
                return false;
            }
            return revVersion >= 43;
        }
    }

    private boolean isValidMarketVersion(int majorVersion, int minorVersion, int patchVersion, int revVersion) {
        if (majorVersion > 12) {
            return true;
        } else if (majorVersion < 12) {
            return false;
        } else {
            if (minorVersion > 1) {
                return true;
            } else if (minorVersion < 1) {
                return false;
            } else {
                if (patchVersion > 1) {
                    return true;
                } else if (patchVersion < 1) {
                    return false;
                } else {
                    return revVersion >= 1;
                }
            }
        }
    }

    private boolean isValidMarketVersionForOverlayWindow(int majorVersion, int minorVersion, int patchVersion, int revVersion) {
        if (majorVersion < 13) {
            return false;
        } else if (majorVersion > 13) {
            return true;
        } else {
            if (minorVersion > 0) {
                if (patchVersion > 0) {
                    return true;
                } else {
                    return revVersion >= 55;
                }
            } else {
                if (patchVersion < 3) {
                    return false;
                } else {
                    if (patchVersion < 5) {
                        return revVersion >= 7;
                    } else {
                        return revVersion >= 21;
                    }
                }
            }
        }
    }

    private boolean isValidMarketVersionForSyreVelVerticalType(int majorVersion, int minorVersion, int patchVersion, int revVersion) {
        if (majorVersion > 12) {
            return true;
        } else if (majorVersion < 12) {
            return false;
        } else {
            if (minorVersion > 1) {
                return true;
            } else if (minorVersion < 1) {
                return false;
            } else {
                if (patchVersion > 5) {
                    return true;
                } else if (patchVersion < 5) {
                    return false;
                } else {
                    return revVersion >= 1;
                }
            }
        }
    }


    private boolean isValidVersion(int majorVersion, int minorVersion, int patchVersion, int revVersion) {
        if (majorVersion < 11) {
            return false;
        } else if (majorVersion >= 12) {
            return true;
        } else {
            if (minorVersion < 0) {
                return false;
            } else if (minorVersion == 0) {
                if (patchVersion < 72) {
                    return false;
                } else if (patchVersion == 72) {
                    return revVersion >= 31;
                } else if (patchVersion == 75) {
                    return revVersion >= 9;
                } else if (patchVersion == 90) {
                    return revVersion >= 45;
                } else {
                    return true;
                }
            } else {
                return true;
            }
        }
    }
}
