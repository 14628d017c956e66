package com.cyrerel.ui.common.pai

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.cyrerel.common.log.LogTag
import com.cyrerel.ui.common.InstallSessionHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The apps that a layout places as auto-install (PAI) icons before they are installed. Tapping
 * such an icon opens the app's page in the market.
 */
class AutoInstallsLayout @Inject constructor(
    @ApplicationContext private val context: Context,
    private val installSessionHelper: InstallSessionHelper
) : LogTag {
    override val TAG = "AutoInstallsLayout"

    fun getMarketIntent(packageName: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
