/*
 * Gathers typeface entries from font packages' assets. findTypefaces appends one entry per xml
 * file of a package, and getSansEntries copies every entry gathered so far into three parallel
 * lists.
 */
package com.cyrerel.common.fontutil.semtypeface

import android.content.Context
import android.content.pm.PackageManager
import android.content.res.AssetManager

/**
 * Finds the typefaces that installed font packages offer. A font package describes each typeface
 * with an xml file in its assets' xml folder, whose font file is the same name with .ttf in its
 * fonts folder; the name shown for it is the file name without the extension.
 */
class TypefaceFinder {
    private class Entry(val name: String, val file: String, val packageName: String)

    private val entries = ArrayList<Entry>()

    fun findTypefaces(context: Context, assets: AssetManager, packageName: String): Boolean {
        /**
         * A null listing returns false and adds nothing.
         */
        val files = assets.list(XML_DIRECTORY)?.filter { it.endsWith(XML_SUFFIX) } ?: return false
        /**
         * Entries only accumulate, so reading the same package twice lists its typefaces twice.
         */
        files.forEach { file -> entries += Entry(file.removeSuffix(XML_SUFFIX), file, packageName) }
        return files.isNotEmpty()
    }

    /**
     * Appends every typeface found so far, in the order found, so index i of the three lists names
     * one typeface.
     */
    fun getSansEntries(
        packageManager: PackageManager,
        fontNames: MutableList<String>,
        typefaceFiles: MutableList<String>,
        fontPackageNames: MutableList<String>,
    ) {
        // Appends rather than replaces, so items already in the lists stay ahead of these.
        entries.forEach { entry ->
            fontNames += entry.name
            typefaceFiles += entry.file
            fontPackageNames += entry.packageName
        }
    }

    private companion object {
        const val XML_DIRECTORY = "xml"
        const val XML_SUFFIX = ".xml"
    }
}
