/*
 * Finds installed font packages and loads their typefaces by display name. load scans installed
 * applications and passes each package whose name starts with FONT_PACKAGE to a TypefaceFinder. It
 * then fills three parallel lists (names, typeface files, package names) that share indexes.
 * getFont finds a name's index, reopens that package's resources and reads the matching file under
 * FONT_DIRECTORY through FontCache. The lists are shared state with no locking and stay empty
 * until a load fills them.
 */
package com.cyrerel.common.fontutil

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.util.Log

import com.cyrerel.common.fontutil.semtypeface.FontCache
import com.cyrerel.common.fontutil.semtypeface.TypefaceFinder
import com.cyrerel.common.wrapper.PackageManagerWrapper

object FontListUtil {
    private val TAG = "FontListUtil"
    private lateinit var fontNames: ArrayList<String>
    private lateinit var typefaceFiles: ArrayList<String>
    private lateinit var fontPackageNames: ArrayList<String>

    private var lastedCheckedSize: Int = 0

    private val FONT_PACKAGE = "com.monotype.android.font."
    private val FONT_DIRECTORY = "fonts/"

    init {
        fontNames = ArrayList()
        typefaceFiles = ArrayList()
        fontPackageNames = ArrayList()
    }

    fun load(context: Context) {
        try {
            val packageManager = context.packageManager
            val applications: List<ApplicationInfo> =
                packageManager.getInstalledApplications(PackageManager.GET_META_DATA)
            // The application count is the only change check: an install plus an uninstall between
            // calls leaves it equal, so the old lists are kept. A device reporting zero
            // applications also returns here on the first call.
            if (lastedCheckedSize == applications.size) {
                Log.i(TAG, "no need to load size : " + lastedCheckedSize)
                return
            }

            // The count is stored and the lists are cleared before scanning. If anything below
            // throws, load ends in the catch with the lists partly filled or empty, and a later
            // call with the same count returns early.
            lastedCheckedSize = applications.size
            fontNames.clear()
            typefaceFiles.clear()
            fontPackageNames.clear()

            val typefaceFinder = TypefaceFinder()
            for (info in applications) {
                val packageName = info.packageName
                if (packageName.startsWith(FONT_PACKAGE)) {
                    val fontApk =
                        PackageManagerWrapper.getApplicationInfo(context, packageName, PackageManager.GET_META_DATA)
                    fontApk.publicSourceDir = fontApk.sourceDir
                    val resources =
                        PackageManagerWrapper.getResourcesForApplication(context, fontApk)
                    typefaceFinder.findTypefaces(
                        context, resources.assets, packageName
                    )
                }
            }
            typefaceFinder.getSansEntries(
                packageManager,
                fontNames,
                typefaceFiles,
                fontPackageNames
            )
            Log.i(TAG, "font package loaded : " + fontNames.size)
        } catch (e: Exception) {
            Log.e(TAG, "font package not found : $e")
        }
    }

    fun isEmpty(): Boolean {
        return fontNames.isEmpty()
    }

    fun getFontNames(): List<String> {
        return fontNames.toList()
    }

    fun hasFont(value: String): Boolean {
        return fontNames.contains(value)
    }

    /**
     * Returns null when the name is unknown, or when resolving the package or reading the typeface
     * throws.
     */
    fun getFont(context: Context, fontName: String): Typeface? {
        val index = fontNames.indexOf(fontName)
        if (index < 0) return null

        try {
            val packageName = fontPackageNames[index]
            // Entries are stored under an .xml name, and the font is read as the same name ending
            // in .ttf; for example, Roboto.xml becomes fonts/Roboto.ttf.
            val fontFileName = typefaceFiles[index].replace(".xml", ".ttf")

            val fontApk =
                PackageManagerWrapper.getApplicationInfo(context, packageName, PackageManager.GET_META_DATA)
            fontApk.publicSourceDir = fontApk.sourceDir
            val resources =
                PackageManagerWrapper.getResourcesForApplication(context, fontApk)
            val customTypeface: Typeface? =
                FontCache.get(FONT_DIRECTORY.plus(fontFileName), resources.assets)
            return customTypeface
        } catch (e: Exception) {
            Log.e(TAG, "getFont - $fontName : $e")
        }

        return null
    }
}
