/*
 * Bundles a weakly held activity with its intent and permission result launchers, the mutable
 * callbacks for their results, and an enter-completed flag.
 */
package com.cyrerel.sdk

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import java.lang.ref.WeakReference

/**
 * The activity is weakly held, so get() can return null once it is collected.
 */
data class HoneyActivityData(
    val activity: WeakReference<Activity>,
    val intentLauncher: ActivityResultLauncher<Intent>,
    var intentCallback: ((ActivityResult) -> Unit)? = null,
    val permissionLauncher: ActivityResultLauncher<Array<out String>>,
    var permissionCallback: ((permissions: Map<String, @JvmSuppressWildcards Boolean>) -> Unit)? = null,
    var isEnterCompleted: Boolean = false
)
