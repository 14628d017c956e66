/*
 * Holds one cell's category, configuration, provider info, items, optional override expressions,
 * optional private category and version, and serializes it both to JSON under the Gson field names
 * and to an Android Parcel. writeToParcel and Creator.createFromParcel must handle the fields in
 * the same order, and each nested object uses its own writeToParcel or CREATOR.
 */
package com.samsung.android.gtscell.data.cell

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.samsung.android.gtscell.data.GtsCellProviderInfo
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsExpressionRaw
import com.samsung.android.gtscell.data.GtsItem
import com.google.gson.annotations.SerializedName

@Keep
data class GtsItemCell(
    @SerializedName("category")
    val category: String,
    @SerializedName("config")
    val configuration: GtsConfiguration,
    @SerializedName("gts_provider_info")
    val providerInfo: GtsCellProviderInfo,
    @SerializedName("items")
    val items: List<GtsItem>,
    @SerializedName("override_expressions")
    val overrideExpressions: List<GtsExpressionRaw>?,
    @SerializedName("private_category")
    val privateCategory: String?,
    @SerializedName("version")
    val version: Int = VERSION
) : Parcelable {
    /**
     * Computed from the list on each access; it is not a separate field in the Parcel.
     */
    val itemCount : Int
    get() = items.size

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeString(category)
            configuration.writeToParcel(this, 0)
            providerInfo.writeToParcel(this, 0)
            // The count goes before the entries so the reader knows how many to read; three items
            // become the int 3 followed by three GtsItem records.
            writeInt(items.size)
            items.forEach { it.writeToParcel(parcel, 0) }
            // Presence flag for the nullable list, followed by its size and entries
            if (overrideExpressions != null) {
                writeInt(1)
                writeInt(overrideExpressions.size)
                overrideExpressions.forEach {
                    it.writeToParcel(parcel, 0)
                }
            } else {
                writeInt(0)
            }
            writeString(privateCategory)
            writeInt(version)
        }
    }

    class Creator : Parcelable.Creator<GtsItemCell> {
        override fun createFromParcel(parcel: Parcel): GtsItemCell {
            return parcel.run {
                // The !! makes reading fail with a NullPointerException if a null string was
                // written for the category.
                val category = readString()!!
                val gtsConfig = GtsConfiguration.CREATOR.createFromParcel(parcel)
                val gtsProvider = GtsCellProviderInfo.CREATOR.createFromParcel(parcel)
                val itemCount = readInt()
                val items = ArrayList<GtsItem>(itemCount)
                // A count of 0 makes the range 1..0 empty, so the result is an empty list.
                for (i in 1..itemCount) {
                    items.add(GtsItem.CREATOR.createFromParcel(parcel))
                }
                // Any nonzero flag means the list was present; a 0 flag gives null, so a null list
                // and an empty list stay distinct after the round trip.
                val overrideExpressions = if (readInt() != 0) {
                    val rawCount = readInt()
                    ArrayList<GtsExpressionRaw>(rawCount).apply {
                        for (i in 1..rawCount) {
                            add(
                                GtsExpressionRaw.CREATOR.createFromParcel(parcel)
                            )
                        }
                    }
                } else {
                    null
                }
                val privateCategory = readString()
                // The version comes from the Parcel, so the VERSION default applies only when the
                // constructor gets no version.
                val version = readInt()
                GtsItemCell(
                    category,
                    gtsConfig,
                    gtsProvider,
                    items,
                    overrideExpressions,
                    privateCategory,
                    version
                )
            }
        }

        override fun newArray(size: Int): Array<GtsItemCell?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        private const val VERSION = 1

        @JvmField
        val CREATOR: Parcelable.Creator<GtsItemCell> = Creator()
    }
}
