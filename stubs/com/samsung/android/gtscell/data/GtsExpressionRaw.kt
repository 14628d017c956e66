// Stand-in for the GTS cell library's GtsExpressionRaw: the built expression, sent to the client.
package com.samsung.android.gtscell.data

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable

class GtsExpressionRaw(val title: String?, val subTitle: String?, val value: GtsExpressionValue) : Parcelable {

    val type: GtsExpressionType
        get() = when (value) {
            is GtsExpressionValue.OnOff -> GtsExpressionType.TYPE_BOOLEAN
            is GtsExpressionValue.Icon -> GtsExpressionType.TYPE_ICON
            else -> GtsExpressionType.TYPE_NONE
        }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeInt(type.ordinal)
        when (value) {
            is GtsExpressionValue.OnOff -> parcel.writeInt(if (value.value) 1 else 0)
            is GtsExpressionValue.Icon -> {
                parcel.writeParcelable(value.value, flags)
                parcel.writeInt(if (value.enlargeable) 1 else 0)
            }
            else -> {}
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GtsExpressionRaw> {
            override fun createFromParcel(source: Parcel): GtsExpressionRaw {
                val title = source.readString()
                val subTitle = source.readString()
                val value = when (GtsExpressionType.values()[source.readInt()]) {
                    GtsExpressionType.TYPE_BOOLEAN -> GtsExpressionValue.OnOff(source.readInt() == 1)
                    GtsExpressionType.TYPE_ICON -> GtsExpressionValue.Icon(
                        source.readParcelable<Bitmap>(Bitmap::class.java.classLoader)!!, source.readInt() == 1
                    )
                    else -> GtsExpressionValue.Empty
                }
                return GtsExpressionRaw(title, subTitle, value)
            }

            override fun newArray(size: Int) = arrayOfNulls<GtsExpressionRaw>(size)
        }
    }
}
