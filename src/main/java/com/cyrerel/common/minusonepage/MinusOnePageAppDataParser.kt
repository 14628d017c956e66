/*
 * Reads the minus-one-page metadata XML that an activity declares and fills appName, appPrevResId
 * and appPrevResFilePath from it. parseDataFromAppMetadata is the entry point. It looks up the
 * component's ActivityInfo, loads the metadata parser and walks its start tags to take the preview
 * and title attributes. When the activity declares no metadata, the title comes from the
 * application label. If the CSC feature flag is on, a preview file path is also taken from the OMC
 * directory or the CSC path. setFileName must be called before parsing so that this path includes
 * the file name; callers then read the results from the fields.
 */
package com.cyrerel.common.minusonepage

import android.content.ComponentName
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.res.Resources
import android.content.res.XmlResourceParser
import android.os.SemSystemProperties
import android.text.TextUtils
import com.cyrerel.common.Rune
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.wrapper.PackageManagerWrapper
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

@Singleton
class MinusOnePageAppDataParser @Inject constructor(
    @ApplicationContext private val context: Context
) : LogTag {
    override val TAG = "MinusOnePageAppDataParser"

    companion object {
        const val METADATA_MINUS_ONE_PAGE = "com.samsung.launcher.zeropage.metadata"
        /**
         * getAttributeResourceValue returns this value when an attribute is absent, so zero means
         * no resource was found.
         */
        private const val INVALID_RES_ID = 0
        private const val CSC_PATH = "/system/csc"
    }

    private val mSupportedByCSCFeature = Rune.SUPPORT_LAUNCHER_MINUS_ONE_PAGE
    /**
     * Stays 0 when no preview resource was read, and becomes -1 when the activity has no metadata
     * block at all.
     */
    private var appPrevResId: Int = INVALID_RES_ID
    var appPrevResFilePath: String = ""
    var appName: String = ""
    private var mFileName: String? = null

    fun getAppPrevResId(): Int {
        return appPrevResId
    }

    fun setAppPrevResId(appPrevResId: Int) {
        this.appPrevResId = appPrevResId
    }

    fun setFileName(fileName: String) {
        mFileName = fileName
    }

    /**
     * Errors are logged and not propagated, with one exception: an UncaughtNotifyException that
     * ExceptionThrowCondition matches against NameNotFoundException is rethrown. Any other wrapped
     * NameNotFoundException, recognised from the exception text, falls back to default resources.
     * Fields are never reset first, so values set before a failure remain.
     */
    fun parseDataFromAppMetadata(componentName: ComponentName, isInstalled: Boolean) {
        try {
            parseData(componentName)
        } catch (e: UncaughtNotifyException) {
            if (ExceptionThrowCondition.isThrowCondition(
                    e, PackageManager.NameNotFoundException::class.simpleName
                )
            ) {
                throw e
            } else if (e.toString().contains(PackageManager.NameNotFoundException::class.simpleName.toString())) {
                errorInfo("Minus one page app doesn't have metadata : $componentName")
                setDefaultResources(isInstalled)
            } else {
                errorInfo("Exception on updateMinusOnePageAppMetadata : $e")
            }
        } catch (e: XmlPullParserException) {
            errorInfo("Exception on updateMinusOnePageAppMetadata : $e")
        } catch (e: IOException) {
            errorInfo("Exception on updateMinusOnePageAppMetadata : $e")
        } catch (e: Resources.NotFoundException) {
            errorInfo("Exception on updateMinusOnePageAppMetadata : $e")
        }
    }

    /**
     * Nothing happens for installed apps. For apps that are not installed, appName becomes the
     * empty string that getAppTitle returns, after the optional CSC preview path is set.
     */
    private fun setDefaultResources(isInstalled: Boolean) {
        if (isInstalled) {
            return
        }
        if (needToShowPreservedPreview()) {
            setPreviewImageFromCsc()
        }
        appName = getAppTitle()
    }

    private fun getAppTitle(): String {
        return ""
    }

    /**
     * Returns true when metadata XML was parsed, and false when the activity has none and label or
     * CSC defaults were applied. MATCH_DISABLED_COMPONENTS lets disabled activities still resolve.
     */
    private fun parseData(componentName: ComponentName): Boolean {
        val packageManager = context.packageManager
        val info = PackageManagerWrapper.getActivityInfo(
            context, componentName,
            PackageManager.GET_META_DATA or PackageManager.MATCH_DISABLED_COMPONENTS
        )
        val parser = info.loadXmlMetaData(packageManager, METADATA_MINUS_ONE_PAGE)
        if (parser == null) {
            info("parser is null")
            setResourcesWithoutMetadata(componentName, packageManager)
            return false
        }

        parseData(componentName, context, info, parser)
        return true
    }

    private fun setResourcesWithoutMetadata(
        componentName: ComponentName?,
        pm: PackageManager
    ) {
        componentName ?: return
        setAppNameWithAppLabel(componentName, pm)
        if (needToShowPreservedPreview()) {
            setPreviewImageFromCsc()
        }
        // -1 differs from INVALID_RES_ID (0), which marks that no metadata was found rather than a
        // metadata entry without a preview.
        appPrevResId = -1
    }

    private fun setPreviewImageFromCsc() {
        appPrevResFilePath = getPreviewFilePathFromOmc()
    }

    private fun needToShowPreservedPreview(): Boolean {
        return mSupportedByCSCFeature
    }

    private fun parseData(
        componentName: ComponentName, context: Context,
        info: ActivityInfo, parser: XmlResourceParser
    ) {
        // Reads until the END_TAG that closes the starting depth, or until the document ends.
        // Every START_TAG inside is handled, whatever its depth.
        val outerDepth = parser.depth
        while (true) {
            val type = parser.next()
            if ((type != XmlPullParser.END_TAG || parser.depth > outerDepth)
                && type != XmlPullParser.END_DOCUMENT
            ) {
                if (type != XmlPullParser.START_TAG) {
                    continue
                }

                // Resources are fetched again for each start tag. Each tag overwrites appName, but
                // appPrevResId changes only when the tag has a preview attribute, so the last
                // matching tag wins.
                val res = PackageManagerWrapper.getResourcesForApplication(
                    context,
                    info.applicationInfo
                )
                setPreviewResourceId(parser)
                setAppName(componentName, context.packageManager, parser, res)
            } else {
                break
            }
        }
    }

    private fun setAppName(
        componentName: ComponentName,
        pm: PackageManager,
        parser: XmlResourceParser,
        res: Resources
    ) {
        // apptitle is resolved as a string in the target app's Resources; when it is missing, the
        // package's application label is used.
        val appTitleId = parser.getAttributeResourceValue(
            null, "apptitle",
            INVALID_RES_ID
        )
        if (appTitleId == INVALID_RES_ID) {
            setAppNameWithAppLabel(componentName, pm)
            return
        }
        appName = res.getString(appTitleId)
    }

    private fun setAppNameWithAppLabel(componentName: ComponentName, pm: PackageManager) {
        val key = componentName.packageName
        val info: ApplicationInfo? = pm.getApplicationInfo(key, 0)
        appName = info!!.loadLabel(pm).toString()
    }

    private fun setPreviewResourceId(parser: XmlResourceParser) {
        // preview.9 takes precedence over preview. For example, preview.9=0x7f010002 and
        // preview=0x7f010001 give 0x7f010002, and if neither is present the previous appPrevResId
        // is kept.
        val depthId = parser.getAttributeResourceValue(
            null,
            "preview.9", INVALID_RES_ID
        )
        var id = depthId
        if (depthId == INVALID_RES_ID) {
            id = parser.getAttributeResourceValue(
                null,
                "preview", INVALID_RES_ID
            )
        }

        if (id != INVALID_RES_ID) {
            appPrevResId = id
        }
    }

    private fun getPreviewFilePathFromOmc(): String {
        // Uses the OMC etc path only if that property is non-empty, persist.sys.omc_support equals
        // "true" and the file exists there. Otherwise CSC_PATH and mFileName are joined with no
        // separator, unlike getFilePath, which inserts '/'.
        val etcPath = SemSystemProperties.get("persist.sys.omc_etcpath")
        if (isImageExistInOMCPath(etcPath)) {
            info("getFilePath from : $etcPath")
            return getFilePath(etcPath)
        }
        return "$CSC_PATH$mFileName"
    }

    private fun isImageExistInOMCPath(filePath: String?): Boolean {
        if (!TextUtils.isEmpty(filePath)) {
            val omcSupport = SemSystemProperties.get("persist.sys.omc_support")
            return "true" == omcSupport && isImageFileExist(filePath)
        }
        return false
    }

    private fun getFilePath(filePath: String?): String {
        return "$filePath/${mFileName}"
    }

    private fun isImageFileExist(filePath: String?): Boolean {
        val file = File(getFilePath(filePath))
        if (file.exists()) {
            info("png exist : ${getFilePath(filePath)}")
            return true
        }
        return false
    }
}
