// Stand-in for the GTS cell library's GtsConfiguration: the sending side's settings that come with
// incoming items (the app reads none of them).
package com.samsung.android.gtscell.data

import android.os.Parcel
import android.os.Parcelable

class GtsConfiguration : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {}

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GtsConfiguration> {
            override fun createFromParcel(source: Parcel) = GtsConfiguration()
            override fun newArray(size: Int) = arrayOfNulls<GtsConfiguration>(size)
        }
    }
}
