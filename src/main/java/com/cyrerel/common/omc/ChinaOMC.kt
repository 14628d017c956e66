/*
 * Builds Intents that open a store's app-details page over an http URL, aimed at a package whose
 * name is decoded from Base64, and exposes a fixed content URI and a negative state code through
 * OpenMarketCustomization. A null package name yields the bare page URL. A non-null one is
 * appended to the URL, and if it is non-empty it is also attached as a "package" extra.
 */
package com.cyrerel.common.omc

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info

class ChinaOMC(
    val context: Context
) : OpenMarketCustomization, LogTag {

    override val TAG = "ChinaOMC"

    override fun getOMCIntent(packageName: String?): Intent {
        val intent: Intent
        if (packageName == null) {
            // With no package name the appId query parameter is left empty, so the URI ends at
            // "appId=".
            val uriString = SAMSUNG_APPS_DETAILS_PAGE + ""
            intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
            intent.setPackage(samsungAppsPackageName)
        } else {
            val uriString =
                SAMSUNG_APPS_DETAILS_PAGE + packageName
            intent = Intent(Intent.ACTION_VIEW, Uri.parse(uriString))
            intent.setPackage(samsungAppsPackageName)
            // An empty but non-null name still gets the targeted details Intent, just without the
            // extra or the log line.
            if (packageName.isNotEmpty()) {
                intent.putExtra("package", packageName)
                info("Omc Intent created. : $packageName")
            }
        }
        return intent
    }

    override val uri: Uri
        get() = OMC_URI

    override val state: Int
        get() = STATE_REMOVED

    /**
     * Decoded again on every read, so each getOMCIntent call pays for one Base64 decode.
     */
    private val samsungAppsPackageName: String
        get() {
            val result = Base64.decode("Y29tLnNlYy5hbmRyb2lkLmFwcC5zYW1zdW5nYXBwcw==", 0)
            return String(result)
        }

    companion object {
        private const val AUTHORITY = "com.samsung.android.preloadappprovider"
        /**
         * AVAILABLE_TITLE_ICON_PATH is declared below, but as a const it is inlined at compile
         * time, so the order here does not matter.
         */
        private val OMC_URI =
            Uri.parse("content://$AUTHORITY/$AVAILABLE_TITLE_ICON_PATH")
        private const val AVAILABLE_TITLE_ICON_PATH = "available_title_icon"
        private const val STATE_REMOVED = -404
        private const val SAMSUNG_APPS_DETAILS_PAGE =
            "http://apps.samsung.com/appquery/appDetail.as?appId="
    }
}
