package com.cyrerel.sdk

import android.content.Context
import android.content.Intent
import android.os.Message
import android.view.View
import com.cyrerel.sdk.source.entity.PairAppsItem
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4

interface HoneyActionController {

    /**
     * Each launcher is nullable and stays null until one is assigned, so callers must check before
     * invoking.
     */
    var startActivity: Function4<Context, Intent, Any, View, Unit>?

    var startPairActivity: Function3<Message, PairAppsItem, View, Unit>?

    var startShellTransition: Function2<Any, View, Unit>?
}
