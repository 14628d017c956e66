package com.samsung.android.app.sdk.deepsky.contract.widgetcategory

/**
 * WidgetCategoryType is an enumeration that describes different types of Deep Sky Widgets.
 */
enum class WidgetCategoryType(val id: Int) {

    /**
     * Unmatched ids such as 5 fall back to this entry.
     */
    UNKNOWN(-1),

    /**
     * This is the categoryId used to identify whether a client is subscribed to "Pictures" category.
     */
    PICTURES(0),
    ;

    companion object {

        fun fromId(id: Int): WidgetCategoryType = entries.find { it.id == id } ?: UNKNOWN

        /**
         * Spaces and case are ignored, so " pictures " gives PICTURES.
         */
        fun fromName(name: String): WidgetCategoryType =
            entries.find { it.name.equals(name.trim(), ignoreCase = true) } ?: UNKNOWN
    }
}
