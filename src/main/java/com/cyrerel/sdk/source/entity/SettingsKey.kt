/*
 * Typed key for a setting that names its scope, its stored data kind and a default of type T.
 */
package com.cyrerel.sdk.source.entity

data class SettingsKey<T>(
    val type: Type,
    val name: String,
    val dataType: Data,
    val def: T
) : Comparable<SettingsKey<T>> {
    enum class Type {
        GLOBAL,
        SECURE,
        SYSTEM
    }

    enum class Data {
        INT,
        STRING,
        FLOAT
    }

    /**
     * Orders keys by name alone, so keys that differ only in type or default compare as 0 even
     * though the data-class equals treats them as unequal.
     */
    override fun compareTo(other: SettingsKey<T>): Int {
        return this.name.compareTo(other.name)
    }

    override fun toString(): String {
        return name
    }
}
