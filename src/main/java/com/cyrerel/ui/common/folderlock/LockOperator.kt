/*
 * Drives folder locking through the platform app lock service: it reads the locked package list
 * from SemAppLockManager, edits it for a folder's children and broadcasts the whole new list to
 * the app lock package. A list of packages that may not be locked is loaded once in the background
 * on cyreRelScope, and canLock filters every edit through it. startAppLockedActivity asks the app
 * lock verification screen to confirm a lock or unlock, passing the folder label, a scaled icon
 * and its packages. Folder ids unlocked for the moment are tracked in memory, apart from the app
 * lock list.
 */
package com.cyrerel.ui.common.folderlock

import android.app.Activity
import android.app.ActivityManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.widget.Toast
import com.cyrerel.common.Rune
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.EncryptionUtils
import com.cyrerel.common.wrapper.ExternalResourcesWrapper
import com.cyrerel.common.wrapper.PackageManagerWrapper
import com.cyrerel.ui.common.R
import com.samsung.android.app.SemAppLockManager
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@CyreRelScoped
class LockOperator @Inject constructor(
    @ApplicationContext private val context: Context,
    private val cyreRelScope: CoroutineScope
) : LogTag {
    override val TAG = "LockOperator"

    private val lockManager = SemAppLockManager(context)
    /**
     * Entries are compared with EncryptionUtils.stringToHex output; the list stays empty until the
     * background load finishes, so until then canLock returns true for every package.
     */
    private val invalidLockPackage = arrayListOf<String>()  //cached invalid lock package list
    /**
     * Folder ids treated as unlocked for now; addTemporaryUnlocked keeps each id at most once.
     */
    private val temporaryUnlockedList = mutableListOf<Int>() //temporary unlocked list

    init {
        initInvalidLockPackage()
    }

    companion object {
        const val REQUEST_LOCK = "request_lock"
        const val REQUEST_UNLOCK = "request_unlock"
        const val REQUEST_OPEN = "request_open"
        private const val NOTIFY_APP_LOCK_UPDATE_ACTION = "com.samsung.applock.intent.action.NOTIFYUPDATE"
        private const val REQUEST_VERIFY_FROM = "REQUEST_VERIFY_FROM"
        private const val REQUEST_LOCK_OR_UNLOCK = "lock_or_unlock"
        private const val LAUNCHER_REQUEST = "LAUNCHER_REQUEST"
        private const val LOCKED_PACKAGE_LABEL = "LOCKED_PACKAGE_LABEL"
        private const val LOCKED_PACKAGE_ICON = "LOCKED_PACKAGE_ICON"
        private const val LOCKED_PACKAGE_NAME = "LOCKED_PACKAGE_NAME"
        private const val LAST_LOCKED_PACKAGES = "last_locked_package"
        private const val SEPARATOR_STRING = ","

        private const val APP_LOCK_PACKAGE = "com.samsung.android.applock"
        private const val APP_LOCK_ALLOW_LIST_PACKAGE = "app_lock_allow_list_pkg"
        private const val APP_LOCKED_INTENT_ACTION_METHOD = "getAppLockedCheckAction"
    }

    /** get invalid lock package list from the app lock package resource,
     *  or from the local resource if it is not found there.
     */
    private fun getInvalidLockPackageFromResource(): List<String>? {
        try {
            val invalidResources = PackageManagerWrapper.getResourcesForApplication(context, APP_LOCK_PACKAGE)
            val allowedListIds = ExternalResourcesWrapper.getIdentifier(invalidResources, APP_LOCK_ALLOW_LIST_PACKAGE, "array", APP_LOCK_PACKAGE)
            // A positive identifier means the app lock package ships the array; zero means it was
            // not found there, so the local invalid_lock_package_list is used.
            return if (allowedListIds > 0) {
                // found resource match on the first priority
                ExternalResourcesWrapper.getStringArray(invalidResources, allowedListIds).asList()
            } else context.resources.let {
                // if not found, use the invalid package list
                ExternalResourcesWrapper.getStringArray(it, R.array.invalid_lock_package_list).toList()
            }
        } catch (e: UncaughtNotifyException) {
            // Exceptions that isThrowCondition matches against the two not-found names are
            // rethrown; any other is logged and the method returns null, adding nothing to the
            // list.
            if (ExceptionThrowCondition.isThrowCondition(
                    e,
                    PackageManager.NameNotFoundException::class.simpleName,
                    Resources.NotFoundException::class.simpleName
                )
            ) {
                throw e
            }
            errorInfo("exception getAllowedListFromPackageManager")
        }
        return null
    }

    /** get the user-locked apps from AppLockManager */
    private fun getLockPackages() =
        lockManager.packageList.filter {
            // Empty entries are dropped before joining, e.g. ["a", "", "b"] becomes "a,b".
            it.isNotEmpty()
        }.joinToString(separator = SEPARATOR_STRING)

    fun canLock(packageName: String) = !invalidLockPackage.contains(EncryptionUtils.stringToHex(packageName))

    fun isLocked(packageName: String) = getLockPackages().contains(packageName)

    private fun initInvalidLockPackage() {
        // Without folder lock support nothing is loaded, leaving the list empty.
        if (!Rune.SUPPORT_FOLDER_LOCK) return
        cyreRelScope.launch {
            getInvalidLockPackageFromResource()?.let {
                invalidLockPackage.addAll(it)
            }
        }
    }

    fun startAppLockedActivity(
        context: Context,
        label: String,
        icon: Bitmap?,
        childrenPackageList: List<String>,
        requestCode: Int,
        lockExtra: String,
        setReqUnlockFolderId: () -> Unit
    ) = try {
        val appLockedIntent =
            makeAppLockedActivityIntent(label, icon, childrenPackageList, lockExtra)
        info("startAppLockedActivity $appLockedIntent $requestCode")
        // An Activity can return a result to requestCode, and only then is setReqUnlockFolderId
        // run; any other context needs FLAG_ACTIVITY_NEW_TASK and gets no result. If no activity
        // handles the intent, a toast is shown.
        if (context is Activity) {
            context.startActivityForResult(appLockedIntent, requestCode)
            setReqUnlockFolderId()
        } else {
            // Assignment replaces any flags already on the intent.
            appLockedIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(appLockedIntent)
        }
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(context, R.string.app_disabled, Toast.LENGTH_SHORT).show()
    }

    fun unLockFolderChildren(childrenPackageList: List<String>) {
        // Rebuilds the list without this folder's lockable children and broadcasts the result,
        // e.g. locked "a,b,c" with children [b] gives "a,c"; children rejected by canLock stay
        // locked, and remove drops only the first match.
        StringBuilder(getLockPackages())
            .let { builder ->
                val lockedPackages = builder.split(SEPARATOR_STRING).toMutableList()
                childrenPackageList.filter {
                    canLock(it)
                }.forEach {
                    lockedPackages.remove(it)
                }
                // StringBuilder.clear empties the builder so the remaining entries are rejoined
                // from scratch.
                builder.clear()
                lockedPackages.forEachIndexed { index, s ->
                    if (index == 0) {
                        builder.append(s)
                    } else {
                        builder.append("$SEPARATOR_STRING${s}")
                    }
                }
                info("unLockFolderChildren $builder")
                sendLockedPackages(builder.toString())
            }
    }

    fun lockFolderChildren(childrenPackageList: List<String>) {
        // Appends each lockable child not yet locked, with a comma only when the builder is
        // non-empty, e.g. "a" with [b, a] gives "a,b" and "" with [b] gives "b". The check uses
        // the list read at the start, so a child repeated in childrenPackageList is appended each
        // time.
        StringBuilder(getLockPackages()).apply {
            val lockedPackages = this.split(SEPARATOR_STRING)
            childrenPackageList.filter {
                canLock(it) && !lockedPackages.contains(it)
            }.forEach {
                if (isNotEmpty()) {
                    append("$SEPARATOR_STRING${it}")
                } else {
                    append(it)
                }
            }
        }.let {
            info("lockFolderChildren $it")
            sendLockedPackages(it.toString())
        }
    }

    fun showConfirmDialog(
        activity: Activity,
        doOnClicked: (isUnlocked: Boolean) -> Unit
    ) {
        LockConfirmDialog.createAndShow(activity, doOnClicked)
    }

    private fun String.clear() {
        replace("[", "")
        replace("]", "")
        trim()
    }

    private fun sendLockedPackages(lockPackages: String) {
        lockPackages.clear()
        // The extra carries the full new list rather than a change, and delivery is limited to the
        // app lock package.
        context.sendBroadcast(makeAppLockedBroadcastIntent(lockPackages))
    }

    private fun makeAppLockedBroadcastIntent(packages: String) = Intent().apply {
        action = NOTIFY_APP_LOCK_UPDATE_ACTION
        `package` = APP_LOCK_PACKAGE
        putExtra(LAST_LOCKED_PACKAGES, packages)
    }

    private fun makeAppLockedActivityIntent(label: String, icon: Bitmap?, childrenPackageList: List<String>, lockType: String) = Intent().apply {
        val compressedBitmap = compressIconBitmap(icon)
        // The action is null when the reflective lookup fails.
        action = getAppLockedIntentAction()
        putExtra(REQUEST_VERIFY_FROM, LAUNCHER_REQUEST)
        putExtra(REQUEST_LOCK_OR_UNLOCK, lockType)
        putExtra(LOCKED_PACKAGE_LABEL, label)
        putExtra(LOCKED_PACKAGE_ICON, compressedBitmap)
        putExtra(LOCKED_PACKAGE_NAME, getPackageString(childrenPackageList))
    }

    private fun compressIconBitmap(srcBitmap: Bitmap?): Bitmap? {
        if (srcBitmap == null) return null
        val size =
            context.resources.getDimensionPixelSize(R.dimen.app_icon_size)
        // Only the width is compared; a wider icon becomes a size×size square, e.g. 192 px wide
        // with app_icon_size 144 gives 144×144, while a narrower one passes through unchanged.
        return if (srcBitmap.width > size) {
            Bitmap.createScaledBitmap(srcBitmap, size, size, false)
        } else {
            srcBitmap
        }
    }

    /**
     * Reads the verification action by reflection on ActivityManager; any failure, including a
     * missing method, is logged and yields null.
     */
    private fun getAppLockedIntentAction(): String? = try {
        val activityManager =
            Class.forName("android.app.ActivityManager")
        val targetServiceName = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
        activityManager.getMethod(APP_LOCKED_INTENT_ACTION_METHOD).invoke(targetServiceName) as String
    } catch (e: Exception) {
        errorInfo("fail getVerifyIntentAction $e")
        null
    }

    private fun getPackageString(childrenPackageList: List<String>) : String {
        val builder = StringBuilder()
        // Expects at least one package, as index 0 is read directly; the result is comma-joined,
        // e.g. [a, b] gives "a,b".
        builder.append(childrenPackageList[0])
        for (i in 1 until childrenPackageList.size) {
            builder.append(",")
            builder.append(childrenPackageList[i])
        }
        return builder.toString()
    }

    fun addTemporaryUnlocked(folderId: Int) {
        if (!temporaryUnlockedList.contains(folderId)) temporaryUnlockedList.add(folderId)
    }

    /**
     * Removes by value and returns whether the id was present.
     */
    fun removeTemporaryUnlocked(folderId: Int) = temporaryUnlockedList.remove(folderId)

    fun isTemporaryUnlocked(folderId: Int) = temporaryUnlockedList.contains(folderId)

    fun clearTemporaryUnlocked() = temporaryUnlockedList.clear()
}
