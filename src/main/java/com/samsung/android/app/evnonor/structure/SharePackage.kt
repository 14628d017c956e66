/*
 * Pairs a package name with a display label. Sorting uses the label, equality uses only the
 * package name, and the hash combines both.
 */
package com.samsung.android.app.evnonor.structure

@Deprecated(message = "this method should be deleted at V OS because it is deprecated since S OS")
class SharePackage(val packageName: String, val label: String) : Comparable<SharePackage> {
    override fun compareTo(other: SharePackage): Int {
        return label.compareTo(other.label)
    }

    override fun equals(other: Any?): Boolean {
        if (other is SharePackage) {
            return packageName == other.packageName
        }
        return false
    }

    override fun hashCode(): Int {
        var result = packageName.hashCode()
        result = 31 * result + label.hashCode()
        return result
    }
}
