/*
 * Exposes a mutable, nullable InversionGridPosition; ItemData implements it, defaulting to null.
 */
package com.cyrerel.sdk.database.entity

interface ItemDataInversionGridPosition {
    var inversionGridPosition: InversionGridPosition?
}
