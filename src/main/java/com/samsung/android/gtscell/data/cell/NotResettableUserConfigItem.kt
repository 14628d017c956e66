/*
 * Holds a user config entry with a description and a link, and writes both to a Parcel so that
 * CREATOR can rebuild the pair in another process.
 */
package com.samsung.android.gtscell.data.cell

import android.os.Parcel
import android.os.Parcelable

data class NotResettableUserConfigItem(
    val description: String,
    val link: String
) : UserConfigItem() {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(link)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<NotResettableUserConfigItem> {
            // Reads the strings in the same order writeToParcel wrote them, description then link;
            // a null string in the parcel makes !! throw.
            override fun createFromParcel(source: Parcel) = NotResettableUserConfigItem(
                source.readString()!!,
                source.readString()!!
            )
            override fun newArray(size: Int) = arrayOfNulls<NotResettableUserConfigItem>(size)
        }
    }
}
