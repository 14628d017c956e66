/*
 * Reads the partner package's app list into autoInstallAppsMap and answers questions about it for
 * the layout loader. loadAutoInstall must run first; until then the map is empty and
 * isNeedToReplaceByPAI is false for every package. It finds the partner package, loads that
 * package's xml resource and records each autoinstall tag's package and class. The other methods
 * only read that map, mark a layout item as an auto-install promise, or build the market intent.
 */
package com.cyrerel.ui.common.pai

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import com.cyrerel.common.log.LogTag
import androidx.lifecycle.MutableLiveData
import com.cyrerel.common.log.info
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.ui.common.InstallSessionHelper
import dagger.hilt.android.qualifiers.ApplicationContext
import org.xmlpull.v1.XmlPullParser
import javax.inject.Inject

/**
 * The apps that a layout places as auto-install (PAI) icons before they are installed: those the
 * Play auto-install partner package lists in its xml "auto_install_apps"
 * (<autoinstall packageName="…" className="…"/>). Until their install sessions finish they show
 * as promise icons; tapping one opens the app's page in the market.
 */
class AutoInstallsLayout @Inject constructor(
    @ApplicationContext private val context: Context,
    private val installSessionHelper: InstallSessionHelper
) : LogTag {
    override val TAG = "AutoInstallsLayout"

    /** Package name to the class name that the partner list gives for it. */
    val autoInstallAppsMap = HashMap<String, String>()

    fun loadAutoInstall() {
        // Cleared first, so a reload drops apps no longer listed and any early return leaves the
        // map empty.
        autoInstallAppsMap.clear()
        val packageManager = context.packageManager
        // With no partner package there are no auto-install apps.
        val packageName = PAILayout.findPartnerPackage(packageManager) ?: return
        val resources = try {
            packageManager.getResourcesForApplication(packageName)
        } catch (e: PackageManager.NameNotFoundException) {
            return
        }
        // getIdentifier returns 0 when the partner has no xml resource by that name.
        val id = resources.getIdentifier(AUTO_INSTALL_APPS, "xml", packageName)
        if (id == 0) return
        val parser = resources.getXml(id)
        // Walks every parser event; autoinstall start tags are read at any depth, and all other
        // events are skipped.
        while (parser.next() != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG || parser.name != TAG_AUTO_INSTALL) continue
            // A tag with no package is skipped; one with no class is stored with an empty class,
            // and a repeated package keeps the last tag's class.
            val appPackage = parser.getAttributeValue(null, ATTR_PACKAGE_NAME) ?: continue
            autoInstallAppsMap[appPackage] = parser.getAttributeValue(null, ATTR_CLASS_NAME) ?: ""
        }
        info("loadAutoInstall, ${autoInstallAppsMap.size} apps from $packageName")
    }

    /** The layout names the app just as the partner list does. */
    fun isAutoInstallApp(packageName: String?, className: String?): Boolean =
        packageName != null && autoInstallAppsMap[packageName] == className

    /** The partner list names the package with another class, which replaces the layout's. */
    fun isNeedToReplaceByPAI(packageName: String): Boolean = autoInstallAppsMap.containsKey(packageName)

    /** A promised app shows the icon and title its layout item keeps until the app is installed. */
    fun setPAIIconInfo(appItem: AppItem, itemData: ItemData) {
        // Each field gets a fresh LiveData instead of a new value posted into the old one.
        appItem.iconState = MutableLiveData(IconState.AUTOINSTALL)
        // A missing title or icon leaves the item's current label or icon.
        itemData.title?.let { appItem.label = MutableLiveData(it) }
        itemData.icon?.let { appItem.icon = MutableLiveData(BitmapDrawable(context.resources, it)) }
    }

    /**
     * NEW_TASK lets the intent start from a non-activity context, such as the application context
     * held here.
     */
    fun getMarketIntent(packageName: String): Intent =
        Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    companion object {
        // Resource name, tag name and attribute names read from the partner xml.
        private const val AUTO_INSTALL_APPS = "auto_install_apps"
        private const val TAG_AUTO_INSTALL = "autoinstall"
        private const val ATTR_PACKAGE_NAME = "packageName"
        private const val ATTR_CLASS_NAME = "className"
    }
}
