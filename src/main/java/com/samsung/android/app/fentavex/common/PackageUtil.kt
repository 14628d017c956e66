/*
 * Reads the version name of an installed package, gates features on it, and checks the build
 * property ro.build.version.sep. The six version methods share one path. getVersionName fetches
 * versionName through PackageManager, the string is split on dots, and only a four-part name
 * reaches its private rule. That rule compares major, minor, patch and revision in that order. Any
 * failed lookup becomes the INVALID_VERSION sentinel, which each of these methods maps to false.
 */
package com.samsung.android.app.fentavex.common

import android.content.Context
import android.content.pm.PackageManager
import android.os.SemSystemProperties
import android.util.Log

class PackageUtil {

    fun isValidName(context: Context?, packageName: String): Boolean {
        val versionStr = getVersionName(context, packageName)
        Log.w(TAG, "Version Name is $versionStr")
        // getVersionName returns the sentinel for a null context, a missing package or a null
        // versionName, so all three end here as false.
        if(INVALID_VERSION == versionStr) return false
        // dropLastWhile removes only trailing empty parts, so "11.0.72.31." still gives four
        // parts, while an empty part in the middle reaches toInt below.
        val list = versionStr.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
        // Any other count, such as "11.0.72" or "11.0.72.31.1", returns false without comparing.
        if(list.size == 4) {
            // toInt throws NumberFormatException for a part like "31-beta" or an empty part, and
            // nothing in this method catches it, so it reaches the caller.
            val major = list[0].toInt()
            val minor = list[1].toInt()
            val patch = list[2].toInt()
            val revision = list[3].toInt()
            Log.w(TAG, "major:$major")
            Log.w(TAG, "minor:$minor")
            Log.w(TAG, "patch:$patch")
            Log.w(TAG, "revision:$revision")
            return isValidVersion(major, minor, patch, revision)
        }
        return false
    }

    private fun getVersionName(context: Context?, packageName: String): String {
        // A null context or null packageManager skips the lookup and falls through to
        // INVALID_VERSION.
        context?.packageManager?.let { pm ->
            try {
                val info = pm.getPackageInfo(packageName, 0)
                return info?.versionName ?: INVALID_VERSION
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e(TAG, "getVersionCode:$e")
            }
        }
        return INVALID_VERSION
    }

    private fun isValidVersion(major: Int, minor: Int, patch: Int, revision: Int): Boolean {
        // Branches are tried in order, so major 12 and up pass at once. Only major 11 reaches the
        // minor test, and any minor above 0 passes, e.g. 11.1.0.0.
        when {
            major < 11 -> return false
            major >= 12 -> return true
            minor < 0 -> return false
            minor == 0 -> {
                return when {
                    patch < 72 -> false
                    patch == 72 -> revision >= 31
                    patch == 75 -> revision >= 9
                    patch == 90 -> revision >= 45
                    else -> true
                }
            }
            else -> return true
        }
    }

    private fun isValidMarketVersion(major: Int, minor: Int, patch: Int, revision: Int): Boolean {
        when {
            major < 12 -> return false
            major > 12 -> return true
            minor < 1 -> return false
            minor > 1 -> return true
            else -> {  // minor == 1
                when {
                    patch < 1 -> return false
                    patch == 1 -> return revision >= 1
                    else -> return true
                }
            }
        }
    }

    private fun isValidAppsListVersion(major: Int, minor: Int, patch: Int, revision: Int): Boolean {
        when {
            major < 13 -> return false
            major > 13 -> return true
            minor > 0 -> return true
            patch > 1 -> return true
            patch < 1 -> return false
            revision > 43 -> return true
            else -> return revision >= 43
        }
    }

    private fun isValidMarketVersionForSyreVelVerticalType(
        major: Int,
        minor: Int,
        patch: Int,
        revision: Int,
    ): Boolean {
        when {
            major < 12 -> return false
            major > 12 -> return true
            minor < 1 -> return false
            minor > 1 -> return true
            else -> {  // minor == 1
                when {
                    patch < 5 -> return false
                    patch == 5 -> return revision >= 1
                    else -> return true
                }
            }
        }
    }

    private fun isValidMarketVersionForCyreRelSyreVel(
        major: Int,
        minor: Int,
        patch: Int,
        revision: Int,
    ): Boolean {
        when {
            major < 15 -> return false
            major > 15 -> return true
            minor < 0 -> return false
            minor > 0 -> return true
            else -> {  // minor == 0
                when {
                    patch < 3 -> return false
                    patch == 3 -> return revision >= 51
                    else -> return true
                }
            }
        }
    }

    private fun isValidMarketVersionForOverlayWindow(
        major: Int,
        minor: Int,
        patch: Int,
        revision: Int,
    ): Boolean {
        when {
            major < 13 -> return false
            major > 13 -> return true
            minor > 0 -> return patch > 0 || revision >= 55
            else -> {  // minor == 0
                when {
                    patch < 3 -> return false
                    patch < 5 -> return revision >= 7
                    else -> return revision >= 21
                }
            }
        }
    }

    fun disableHomeUp(context: Context, packageName: String) {
        val pm = context.packageManager
        // With no packageManager nothing is changed; the failure is only logged.
        if (pm == null) {
            Log.e(TAG, "can not change, pm is null")
            return
        }
        // The target is context.packageName, the app that owns context, not the packageName
        // argument, which only appears in the log. Flags 0 leaves out DONT_KILL_APP.
        pm.setApplicationEnabledSetting(
            context.packageName,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            0
        )
        Log.i(TAG, "HomeUp disabled by $packageName")
    }

    fun isMarketVersion(context: Context?, packageName: String): Boolean {
        val versionStr = getVersionName(context, packageName)
        Log.w(TAG, "Version Name is $versionStr")
        if(INVALID_VERSION == versionStr) return false
        // Same four-part parse as isValidName. A three-part name such as "12.1.1" returns false.
        val list = versionStr.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
        if(list.size == 4) {
            val major = list[0].toInt()
            val minor = list[1].toInt()
            val patch = list[2].toInt()
            val revision = list[3].toInt()
            Log.w(TAG, "major:$major")
            Log.w(TAG, "minor:$minor")
            Log.w(TAG, "patch:$patch")
            Log.w(TAG, "revision:$revision")
            return isValidMarketVersion(major, minor, patch, revision)
        }
        return false
    }

    /**
     * Uses the same parsing as isValidName, but the gate is
     * isValidMarketVersionForSyreVelVerticalType.
     */
    fun isMarketVersionForSyreVelVerticalType(context: Context?, packageName: String): Boolean {
        val versionStr = getVersionName(context, packageName)
        Log.w(TAG, "Version Name is $versionStr")
        if(INVALID_VERSION == versionStr) return false
        val list = versionStr.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
        if(list.size == 4) {
            val major = list[0].toInt()
            val minor = list[1].toInt()
            val patch = list[2].toInt()
            val revision = list[3].toInt()
            Log.w(TAG, "major:$major")
            Log.w(TAG, "minor:$minor")
            Log.w(TAG, "patch:$patch")
            Log.w(TAG, "revision:$revision")
            return isValidMarketVersionForSyreVelVerticalType(major, minor, patch, revision)
        }
        return false
    }

    /**
     * Uses the same parsing as isValidName, but the gate is
     * isValidMarketVersionForCyreRelSyreVel.
     */
    fun isMarketVersionForCyreRelSyreVel(context: Context?, packageName: String): Boolean {
        val versionStr = getVersionName(context, packageName)
        Log.w(TAG, "Version Name is $versionStr")
        if(INVALID_VERSION == versionStr) return false
        val list = versionStr.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
        if(list.size == 4) {
            val major = list[0].toInt()
            val minor = list[1].toInt()
            val patch = list[2].toInt()
            val revision = list[3].toInt()
            Log.w(TAG, "major:$major")
            Log.w(TAG, "minor:$minor")
            Log.w(TAG, "patch:$patch")
            Log.w(TAG, "revision:$revision")
            return isValidMarketVersionForCyreRelSyreVel(major, minor, patch, revision)
        }
        return false
    }

    fun isAppsListVersion(context: Context?, packageName: String): Boolean {
        val versionStr = getVersionName(context, packageName)
        Log.w(TAG, "Version Name is $versionStr")
        if(INVALID_VERSION == versionStr) return false
        val list = versionStr.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
        if(list.size == 4) {
            val major = list[0].toInt()
            val minor = list[1].toInt()
            val patch = list[2].toInt()
            val revision = list[3].toInt()
            Log.w(TAG, "major:$major")
            Log.w(TAG, "minor:$minor")
            Log.w(TAG, "patch:$patch")
            Log.w(TAG, "revision:$revision")
            return isValidAppsListVersion(major, minor, patch, revision)
        }
        return false
    }

    fun isMarketVersionForOverlayWindow(context: Context?, packageName: String): Boolean {
        val versionStr = getVersionName(context, packageName)
        Log.w(TAG, "Version Name is $versionStr")
        if(INVALID_VERSION == versionStr) return false
        val list = versionStr.split(".").dropLastWhile { it.isEmpty() }.toTypedArray()
        if(list.size == 4) {
            val major = list[0].toInt()
            val minor = list[1].toInt()
            val patch = list[2].toInt()
            val revision = list[3].toInt()
            Log.w(TAG, "major:$major")
            Log.w(TAG, "minor:$minor")
            Log.w(TAG, "patch:$patch")
            Log.w(TAG, "revision:$revision")
            return isValidMarketVersionForOverlayWindow(major, minor, patch, revision)
        }
        return false
    }

    companion object {
        private const val TAG = "PackageUtil"
        val ONE_UI_HOME = "com.sec.android.app.launcher"
        /**
         * Sentinel that getVersionName returns on any failed lookup. Callers compare it by value
         * with ==.
         */
        val INVALID_VERSION = "INVALID_VERSION"

        /**
         * These thresholds rise in declared order, so a value passing a later check also passes
         * every earlier one.
         */
        private const val SEP_VERSION_FOR_ONE_UI_2_5 = 110500
        private const val SEP_VERSION_FOR_ONE_UI_3_1_1 = 120500
        private const val SEP_VERSION_FOR_ONE_UI_4_0 = 130000
        private const val SEP_VERSION_FOR_ONE_UI_4_1 = 130100
        private const val SEP_VERSION_FOR_ONE_UI_4_1_1 = 130500
        private const val SEP_VERSION_FOR_ONE_UI_6_0 = 150000
        private const val SEP_VERSION_FOR_ONE_UI_6_1 = 150100
        private const val SEP_VERSION_FOR_ONE_UI_7_0 = 160000

        /**
         * Each check rereads the property on every call. A device lacking it reads 0 and fails all
         * checks. The test is >=, so a value equal to the constant passes.
         */
        fun isVersionLargeThan2_5(): Boolean {
            return SemSystemProperties.getInt("ro.build.version.sep", 0) >= SEP_VERSION_FOR_ONE_UI_2_5
        }
        fun isVersionLargeThan3_1_1(): Boolean {
            return SemSystemProperties.getInt("ro.build.version.sep", 0) >= SEP_VERSION_FOR_ONE_UI_3_1_1
        }
        fun isVersionLargeThan4_0(): Boolean {
            return SemSystemProperties.getInt("ro.build.version.sep", 0) >= SEP_VERSION_FOR_ONE_UI_4_0
        }
        fun isVersionLargeThan4_1(): Boolean {
            return SemSystemProperties.getInt("ro.build.version.sep", 0) >= SEP_VERSION_FOR_ONE_UI_4_1
        }
        fun isVersionLargeThan4_1_1(): Boolean {
            return SemSystemProperties.getInt("ro.build.version.sep", 0) >= SEP_VERSION_FOR_ONE_UI_4_1_1
        }
        fun isVersionLargeThan6_0(): Boolean {
            return SemSystemProperties.getInt("ro.build.version.sep", 0) >= SEP_VERSION_FOR_ONE_UI_6_0
        }
        fun isVersionLargeThan6_1(): Boolean {
            return SemSystemProperties.getInt("ro.build.version.sep", 0) >= SEP_VERSION_FOR_ONE_UI_6_1
        }
        fun isVersionLargeThan7_0(): Boolean {
            return SemSystemProperties.getInt("ro.build.version.sep", 0) >= SEP_VERSION_FOR_ONE_UI_7_0
        }

    }

}
