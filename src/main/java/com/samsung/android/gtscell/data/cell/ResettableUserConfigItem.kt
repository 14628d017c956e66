/*
 * Holds a user config entry with only a description, written to a Parcel as one string and rebuilt
 * from it by CREATOR.
 */
package com.samsung.android.gtscell.data.cell

import android.os.Parcel
import android.os.Parcelable

data class ResettableUserConfigItem(
    val description: String
) : UserConfigItem() {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ResettableUserConfigItem> {
            // Reads back the single string that writeToParcel wrote; a null value in the parcel
            // makes !! throw.
            override fun createFromParcel(source: Parcel) = ResettableUserConfigItem(
                source.readString()!!
            )
            override fun newArray(size: Int) = arrayOfNulls<ResettableUserConfigItem>(size)
        }
    }
}
