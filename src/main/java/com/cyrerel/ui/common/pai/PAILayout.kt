/*
 * Finds the system package that receives the Play auto-install broadcast and reads its xml
 * resources. get() must run before getPAIParser, because get() caches the partner's Resources and
 * package name only when both lookups succeed, and getPAIParser reads those two fields. Until
 * get() has succeeded, getPAIParser returns null.
 */
package com.cyrerel.ui.common.pai

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import org.xmlpull.v1.XmlPullParser
import javax.inject.Inject

/**
 * Default layouts that the Play auto-install partner package (a system app answering
 * ACTION_PAI_CUSTOMIZATION) ships as xml resources under the layout file names.
 */
class PAILayout @Inject constructor() : LogTag {
    override val TAG = "PAILayout"

    private var partnerResources: Resources? = null
    private var partnerPackage: String? = null

    /** The partner package's resources, or null when no such package is installed. */
    fun get(context: Context): Resources? {
        val packageManager = context.packageManager
        // When several system receivers answer, the first one the package manager lists is used.
        val packageName = findPartnerPackage(packageManager) ?: return null
        return try {
            // The fields are set only after getResourcesForApplication succeeds, so a failed
            // lookup caches nothing new.
            packageManager.getResourcesForApplication(packageName).also {
                partnerResources = it
                partnerPackage = packageName
            }
        } catch (e: PackageManager.NameNotFoundException) {
            info("PAI package not found, $packageName")
            null
        }
    }

    /** The partner's xml of this file name, or null when get() found none or it has no such xml. */
    fun getPAIParser(fileName: String): XmlPullParser? {
        val resources = partnerResources ?: return null
        // getIdentifier takes the bare resource name, so "foo.xml" is looked up as xml "foo" in
        // the partner package; an id of 0 means the resource does not exist.
        val id = resources.getIdentifier(fileName.removeSuffix(".xml"), "xml", partnerPackage)
        return if (id != 0) resources.getXml(id) else null
    }

    companion object {
        const val ACTION_PAI_CUSTOMIZATION = "android.autoinstalls.config.action.PLAY_AUTO_INSTALL"

        /**
         * MATCH_SYSTEM_ONLY limits the query to receivers in system apps.
         */
        fun findPartnerPackage(packageManager: PackageManager): String? =
            packageManager.queryBroadcastReceivers(
                Intent(ACTION_PAI_CUSTOMIZATION), PackageManager.MATCH_SYSTEM_ONLY
            ).firstOrNull()?.activityInfo?.packageName
    }
}
