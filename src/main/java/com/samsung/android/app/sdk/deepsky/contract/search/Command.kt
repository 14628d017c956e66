package com.samsung.android.app.sdk.deepsky.contract.search

/**
 * This enum class represents commands that can be used to execute actions.
 *
 * @property id The id of the command.
 */
enum class Command(val id: String) {
    UNKNOWN("unknown"),

    STATE("state"),

    CANCEL("cancel");

    companion object {
        /**
         * Returns the [Command] instance associated with the given identifier.
         * If no instance matches the identifier, returns [UNKNOWN].
         *
         * @param id the identifier of the requested instance
         * @return the [Command] instance associated with the identifier
         */
        fun fromId(id: String): Command {
            // Matching is exact and case-sensitive, so "State", " state" or an empty id yields
            // UNKNOWN instead of throwing as valueOf would.
            return values().find { it.id == id } ?: UNKNOWN
        }
    }
}
