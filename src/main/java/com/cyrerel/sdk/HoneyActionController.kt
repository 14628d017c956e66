/*
 * Declares settable hooks for starting an activity, a paired-app activity or a shell transition
 * from a view.
 */
package com.cyrerel.sdk

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import com.cyrerel.sdk.source.entity.PairAppsItem

interface HoneyActionController {

    /**
     * Each hook is nullable, so invoke it only after a null check.
     */
    var startActivity: ((Context, Intent, Any, View) -> Unit)?

    var startPairActivity: ((Message, PairAppsItem, View) -> Unit)?

    var startShellTransition: ((Any, View) -> Unit)?
}
