/*
 * Holds a provider's integer icon, label, package name and optional authority, and can be passed
 * as a Parcelable. The SerializedName keys fix the JSON field names Gson uses.
 */
package com.samsung.android.gtscell.data

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GtsCellProviderInfo(@SerializedName(value = "gpi_icon") val icon: Int,
                                @SerializedName(value = "gpi_label") val label: String,
                                @SerializedName(value = "gpi_package_name") val packageName: String,
                                @SerializedName(value = "gpi_authority") val authority: String?) : Parcelable {
    override fun describeContents() = 0

    /**
     * Parcel values are read back by position, so this write order must match the reads in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(icon)
        parcel.writeString(label)
        parcel.writeString(packageName)
        parcel.writeString(authority)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GtsCellProviderInfo> {
            // The !! operators make a null label or package name throw NullPointerException when
            // reading; only authority may be null.
            override fun createFromParcel(source: Parcel) =
                GtsCellProviderInfo(source.readInt(), source.readString()!!, source.readString()!!, source.readString())
            override fun newArray(size: Int) = arrayOfNulls<GtsCellProviderInfo>(size)
        }
    }
}
