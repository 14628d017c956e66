/*
 * Exposes a mutable, nullable MultiDisplayPosition; ItemData implements it, defaulting to null.
 */
package com.cyrerel.sdk.database.entity

interface ItemDataWithMultiDisplayPosition {
    var multiDisplayPosition: MultiDisplayPosition?
}
