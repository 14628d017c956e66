// Stands in for the vendor platform's sem* members of android.content classes: per-user receivers through the
// hidden AOSP call, clip items as a list; launching over a given task is a vendor activity-manager feature,
// so the intent launches normally here. Package contexts for another user come from the hidden AOSP call.
package android.content

import android.os.Handler
import android.os.UserHandle

fun Context.semRegisterReceiverAsUser(
    receiver: BroadcastReceiver, user: UserHandle, filter: IntentFilter, permission: String?, scheduler: Handler?, flags: Int,
): Intent? = registerReceiverAsUser(receiver, user, filter, permission, scheduler, flags)

fun ClipData.semGetItems(): ArrayList<ClipData.Item> = ArrayList((0 until itemCount).map { getItemAt(it) })

fun Intent.semSetLaunchOverTargetTask(taskId: Int, forceLaunch: Boolean) {}

fun Context.semCreatePackageContextAsUser(packageName: String, flags: Int, user: UserHandle): Context =
    createPackageContextAsUser(packageName, flags, user)
