/*
 * Routes single PackageManager queries, including the sem-prefixed icon-tray and
 * unsuspendable-package extensions, through one shared failure policy. Each method calls
 * context.packageManager once inside runCatching; because runCatching is inline, the return inside
 * the lambda leaves the method with the platform result as is, nulls included. Any Throwable is
 * logged through errorInfo and then rethrown wrapped: as CallerNotifyException when
 * LauncherExceptionResult.packageManagerExceptionResult.error is true, and as
 * UncaughtNotifyException otherwise. The object holds no state of its own, so calls need no
 * particular order, and that flag is the only shared value consulted besides the passed Context.
 */
package com.cyrerel.common.wrapper

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.UserHandle
import androidx.annotation.RequiresApi
import com.cyrerel.common.exceptionhandler.CallerNotifyException
import com.cyrerel.common.exceptionhandler.LauncherExceptionResult
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import android.content.pm.semGetActivityIconForIconTray
import android.content.pm.semGetApplicationIconForIconTray
import android.content.pm.semGetDrawableForIconTray
import android.content.pm.semGetUnsuspendablePackages

/**
 * Covers the Int-flag overloads such as getApplicationInfo(String, Int), getActivityInfo and
 * getPackageArchiveInfo, which the platform deprecates from API 33 in favour of the Flags-object
 * variants used by the TIRAMISU methods below.
 */
@Suppress("DEPRECATION")
object PackageManagerWrapper : LogTag {

    override val TAG = "PackageManagerWrapper"

    /**
     * Returns the platform's signature comparison code unchanged, for example
     * PackageManager.SIGNATURE_MATCH (0) when both packages share signatures; an unknown package
     * yields a negative code from the platform rather than an exception.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun checkSignatures(context: Context, pkg1: String, pkg2: String): Int {
        // runCatching catches every Throwable, Errors included, so any failure in the call ends in
        // one of the two wrapper exceptions below.
        runCatching {
            return context.packageManager.checkSignatures(pkg1, pkg2)
        }.exceptionOrNull()?.let {
            errorInfo("checkSignatures() occur exception: $it")
            // The flag is read again on each failure; true selects CallerNotifyException and false
            // selects UncaughtNotifyException, and in both cases the original throwable is passed
            // to the constructor.
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return 0
    }

    /**
     * A missing component makes the platform throw NameNotFoundException, which reaches the caller
     * only in wrapped form.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getActivityInfo(context: Context, className: ComponentName, flags: Int): ActivityInfo {
        runCatching {
            return context.packageManager.getActivityInfo(className, flags)
        }.exceptionOrNull()?.let {
            errorInfo("getActivityInfo() occur exception: $it")
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return ActivityInfo()
    }

    /**
     * Returns null when the package has no drawable under resId; appInfo may be null, in which
     * case the platform looks the package up by packageName.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getDrawable(context: Context, packageName: String, resId: Int, appInfo: ApplicationInfo?): Drawable? {
        runCatching {
            return context.packageManager.getDrawable(packageName, resId, appInfo)
        }.exceptionOrNull()?.let {
            errorInfo("getDrawable() occur exception: $it")
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return null
    }

    /**
     * A package without a launcher entry point gives null, which is passed through as is.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getLaunchIntentForPackage(context: Context, packageName: String): Intent? {
        runCatching {
            return context.packageManager.getLaunchIntentForPackage(packageName)
        }.exceptionOrNull()?.let {
            errorInfo("getLaunchIntentForPackage() occur exception: $it")
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return null
    }

    /**
     * An unassigned uid gives null from the platform, and that null is returned, not an empty
     * string.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getNameForUid(context: Context, uid: Int) : String? {
        runCatching {
            return context.packageManager.getNameForUid(uid)
        }.exceptionOrNull()?.let {
            errorInfo("getNameForUid() occur exception: $it")
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return ""
    }

    /**
     * Int-flag form usable on any API level; a missing package surfaces as a wrapped
     * NameNotFoundException.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getApplicationInfo(context: Context, packageName: String, flags: Int): ApplicationInfo {
        runCatching {
            return context.packageManager.getApplicationInfo(packageName, flags)
        }.exceptionOrNull()?.let {
            errorInfo("getApplicationInfo() occur exception: $it")
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return ApplicationInfo()
    }

    /**
     * Same lookup with the ApplicationInfoFlags object, callable only on API 33 or later, as the
     * annotation marks.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getApplicationInfo(context: Context, packageName: String, flags: PackageManager.ApplicationInfoFlags): ApplicationInfo {
        runCatching {
            return context.packageManager.getApplicationInfo(packageName, flags)
        }.exceptionOrNull()?.let {
            errorInfo("getApplicationInfo() occur exception: $it")
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return ApplicationInfo()
    }

    /**
     * Passes activityName and mode unchanged to the sem icon-tray extension; this wrapper attaches
     * no meaning to mode.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getActivityIconForIconTray(context: Context, activityName: ComponentName, mode: Int): Drawable {
        runCatching {
            return context.packageManager.semGetActivityIconForIconTray(activityName, mode)
        }.exceptionOrNull()?.let {
            errorInfo("semGetActivityIconForIconTray() occur exception: $it")
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return ColorDrawable()
    }

    /**
     * Package-name variant of the icon-tray lookup, with the same logging and wrapping as the
     * activity form.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getApplicationIconForIconTray(context: Context, packageName: String, mode: Int): Drawable {
        runCatching {
            return context.packageManager.semGetApplicationIconForIconTray(packageName, mode)
        }.exceptionOrNull()?.let {
            errorInfo("getApplicationIconForIconTray() occur exception: $it")
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return ColorDrawable()
    }

    /**
     * Calls the ApplicationInfo overload of semGetApplicationIconForIconTray, with the same
     * logging and wrapping as the String form.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getApplicationIconForIconTrayAppInfo(context: Context, info: ApplicationInfo, mode: Int): Drawable {
        runCatching {
            return context.packageManager.semGetApplicationIconForIconTray(info, mode)
        }.exceptionOrNull()?.let {
            errorInfo("getApplicationIconForIconTrayAppInfo() occur exception: $it")
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return ColorDrawable()
    }

    /**
     * Hands an existing Drawable and mode to the icon-tray converter and returns whatever Drawable
     * it produces.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getDrawableForIconTray(context: Context, icon: Drawable, mode: Int): Drawable {
        runCatching {
            return context.packageManager.semGetDrawableForIconTray(icon, mode)
        }.exceptionOrNull()?.let {
            errorInfo("getDrawableForIconTray() occur exception: $it")
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return ColorDrawable()
    }

    /**
     * The platform returns null when the file at archiveFilePath cannot be parsed as a package, so
     * a null result here does not mean an exception occurred.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    @SuppressLint("QueryPermissionsNeeded")
    fun getPackageArchiveInfo(context: Context, archiveFilePath: String, flags: Int): PackageInfo? {
        runCatching {
            return context.packageManager.getPackageArchiveInfo(archiveFilePath, flags)
        }.exceptionOrNull()?.let {
            errorInfo("getPackageArchiveInfo() occur exception: $it")
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return null
    }

    /**
     * API 33 form; the platform signals a missing package by throwing NameNotFoundException, so
     * such failures arrive wrapped rather than as null.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getPackageInfo(context: Context, packageName: String, flags: PackageManager.PackageInfoFlags): PackageInfo? {
        runCatching {
            return context.packageManager.getPackageInfo(packageName, flags)
        }.exceptionOrNull()?.let {
            errorInfo("getPackageInfo() occur exception: $it")
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return null
    }

    /**
     * Loads another package's Resources by name; NameNotFoundException for an absent package is
     * wrapped like any other failure.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getResourcesForApplication(context: Context, packageName: String) : Resources {
        runCatching {
            return context.packageManager.getResourcesForApplication(packageName)
        }.exceptionOrNull()?.let {
            errorInfo("getResourcesForApplication() occur exception: $it")
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return context.resources
    }

    /**
     * ApplicationInfo form, usable with info already obtained from getApplicationInfo above; the
     * same logging and wrapping apply.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getResourcesForApplication(context: Context, app: ApplicationInfo) : Resources {
        runCatching {
            return context.packageManager.getResourcesForApplication(app)
        }.exceptionOrNull()?.let {
            errorInfo("getResourcesForApplication() occur exception: $it")
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return context.resources
    }

    /**
     * Forwards the whole packageNames array to the sem extension and returns the array it gives
     * back.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getUnsuspendablePackages(context: Context, packageNames: Array<String>): Array<String> {
        runCatching {
            return context.packageManager.semGetUnsuspendablePackages(packageNames)
        }.exceptionOrNull()?.let {
            errorInfo("getUnsuspendablePackages() occur exception: $it")
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return emptyArray()
    }

    /**
     * Reports the platform's suspension state; an unknown packageName makes the platform throw
     * NameNotFoundException, which is wrapped rather than turned into false.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun isPackageSuspended(context: Context, packageName: String) : Boolean {
        runCatching {
            return context.packageManager.isPackageSuspended(packageName)
        }.exceptionOrNull()?.let {
            errorInfo("isPackageSuspended() occur exception: $it")
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return false
    }

    /**
     * Returns the icon with whatever badge the platform applies for user, such as a work-profile
     * badge; for a user that needs no badge the platform may return the icon unbadged.
     */
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun getUserBadgedIcon(context: Context, icon: Drawable, user: UserHandle): Drawable {
        runCatching {
            return context.packageManager.getUserBadgedIcon(icon, user)
        }.exceptionOrNull()?.let {
            errorInfo("getUserBadgedIcon() occur exception: $it")
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return ColorDrawable()
    }

    /**
     * An authority with no matching provider gives null from the platform, which is passed
     * straight through; the ComponentInfoFlags overload needs API 33.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    @Throws(CallerNotifyException::class, UncaughtNotifyException::class)
    fun resolveContentProvider(context: Context, authority: String, flags: PackageManager.ComponentInfoFlags): ProviderInfo? {
        runCatching {
            return context.packageManager.resolveContentProvider(authority, flags)
        }.exceptionOrNull()?.let {
            errorInfo("resolveContentProvider() occur exception: $it")
            if (LauncherExceptionResult.packageManagerExceptionResult.error) throw CallerNotifyException(it)
            throw UncaughtNotifyException(it)
        }
        return ProviderInfo()
    }
}
