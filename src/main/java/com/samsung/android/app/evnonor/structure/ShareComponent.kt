/*
 * Describes a share target, keyed by its ComponentName, with a label, a set of supported MIME
 * kinds and a list of child components. Sorting uses the label, while equality uses only the
 * component and also accepts a bare ComponentName. isCanBeMerge spots sibling activities of one
 * package that share a label, which callers can group with addChild. A parcel round trip carries
 * only package, class and label, so a rebuilt instance has only DEFAULT, no children and
 * isLocalMadeComponent false.
 */
package com.samsung.android.app.evnonor.structure

import android.content.ComponentName
import android.os.Parcel
import android.os.Parcelable
import java.util.EnumSet

@Deprecated(message = "this class should be deleted at V OS because it is deprecated since S OS")
class ShareComponent : Parcelable, Comparable<ShareComponent> {
    var componentName: ComponentName
    var label: String
    var isLocalMadeComponent: Boolean = false
    val childrenComponents: ArrayList<ShareComponent> = ArrayList<ShareComponent>()
    /**
     * Starts as {DEFAULT}; the add methods keep DEFAULT, setSupportMimeType drops it.
     */
    val supportMimeType = EnumSet.of<SupportMimeType>(SupportMimeType.DEFAULT)

    enum class SupportMimeType { TEXT, IMAGE, VIDEO, DEFAULT }

    val packageName: String get() = componentName.packageName
    val className: String get() = componentName.className

    fun addSupportMimeType(type: SupportMimeType) {
        supportMimeType.add(type)
    }

    fun addSupportMimeTypes(types: EnumSet<SupportMimeType>) {
        supportMimeType.addAll(types)
    }

    fun setSupportMimeType(type: SupportMimeType) {
        supportMimeType.clear()
        supportMimeType.add(type)
    }


    /**
     * Example: com.x/.A and com.x/.B, both labelled "Share", give true; the same class gives
     * false, since that is one component.
     */
    fun isCanBeMerge(other: ShareComponent): Boolean {
        return label == other.label
                && componentName.packageName == other.componentName.packageName
                && componentName.className != other.componentName.className
    }

    /**
     * Plain String order on labels, case-sensitive; different components with the same label
     * compare as 0.
     */
    override fun compareTo(other: ShareComponent): Int {
        return label.compareTo(other.label)
    }

    /**
     * The label is ignored here, so two labels for one component are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is ShareComponent) {
            return componentName == other.componentName
        }
        if (other is ComponentName) {
            return componentName == other
        }
        return false
    }

    constructor(componentName: ComponentName, label: String) {
        this.componentName = componentName
        this.label = label
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order of package, class and label must match the read order in the Parcel
     * constructor.
     */
    override fun writeToParcel(dst: Parcel, flag: Int) {
        dst.writeString(componentName.packageName)
        dst.writeString(componentName.className)
        dst.writeString(label)
    }

    constructor(parcel: Parcel) {
        // A null read becomes the text "null" through Kotlin's nullable toString, not an
        // exception.
        componentName = ComponentName(parcel.readString().toString(), parcel.readString().toString())
        label = parcel.readString().toString()
    }

    fun readFromParcel(`in`: Parcel) {
    }

    override fun hashCode(): Int {
        var hashCode = componentName.hashCode()
        hashCode = hashCode * 31 + label.hashCode()
        return hashCode
    }

    override fun toString(): String {
        return "pkg: ${componentName.packageName} class: ${componentName.className} label: ${label}"
    }

    fun getComponentFullName(): String {
        return "pkg: ${componentName.packageName} class: ${componentName.className}"
    }

    fun isHaveChild(): Boolean {
        return childrenComponents.isNotEmpty()
    }

    fun addChild(child: ShareComponent) {
        childrenComponents.add(child)
    }

    /**
     * Naming the companion CREATOR exposes it as the static CREATOR field that Parcel looks up.
     */
    companion object CREATOR : Parcelable.Creator<ShareComponent> {
        override fun createFromParcel(parce: Parcel): ShareComponent {
            return ShareComponent(parce)
        }

        override fun newArray(size: Int): Array<ShareComponent?> {
            return arrayOfNulls(size)
        }
    }
}
