/*
 * Contract for objects exposing a BaseItem, which may be null.
 */
package com.cyrerel.sdk.source.entity

interface ModelItemSupplier {
    val item: BaseItem?
}
