package com.samsung.android.app.sdk.deepsky.contract.search

/**
 * Enum representing the possible states of a promise.
 * @property id The ID of the promise state.
 */
enum class PromiseState(val id: String) {
    /**
     * Represents the pending state of a promise.
     */
    PENDING("pending"),

    /**
     * Represents the fulfilled state of a promise.
     */
    FULFILLED("fulfilled"),

    /**
     * Represents the rejected state of a promise.
     */
    REJECTED("rejected"),

    /**
     * Represents the unknown state of a promise.
     */
    UNKNOWN("unknown");

    companion object {
        /**
         * Method to get the PromiseState enum value from the given ID.
         * @param id The ID of the PromiseState to retrieve.
         * @return The PromiseState enum value associated with the ID, or UNKNOWN if the ID is not found.
         */
        fun fromId(id: String): PromiseState {
            // Matching is exact and case-sensitive, so any unmatched id, including an empty one,
            // maps to UNKNOWN. A caller therefore cannot tell an explicit "unknown" id from an
            // unrecognised one.
            return values().find { it.id == id } ?: UNKNOWN
        }
    }
}
