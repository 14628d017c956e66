package com.cyrerel.sdk.database.field

enum class ContainerType(val value: Int) {
    UNDEFINED(-1),
    ITEM_GROUP(0),
    FOLDER(1),
    STACK_WIDGET(2)
    ;

    /**
     * @method static getType
     * @brief This method converts integer value to ContainerType
     */
    companion object {
        /**
         * Any unmatched integer returns UNDEFINED (-1) instead of throwing, so callers must handle
         * it.
         */
        fun getType(value: Int)
            = ContainerType.entries.firstOrNull { it.value == value } ?: UNDEFINED
    }
}
