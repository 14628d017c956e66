/*
 * Exposes a mutable, nullable AppGroupPosition; ItemData implements it, defaulting to null.
 */
package com.cyrerel.sdk.database.entity

interface ItemDataWithAppGroupPosition {
    var appGroupItemPosition: AppGroupPosition?
}
