package com.samsung.android.gtscell.data

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The gpi_ names fix the Gson keys, so renaming a property keeps the JSON form. Only authority may
 * be null.
 */
@Parcelize
data class GtsCellProviderInfo(@SerializedName(value = "gpi_icon") val icon: Int,
                                @SerializedName(value = "gpi_label") val label: String,
                                @SerializedName(value = "gpi_package_name") val packageName: String,
                                @SerializedName(value = "gpi_authority") val authority: String?) : Parcelable
