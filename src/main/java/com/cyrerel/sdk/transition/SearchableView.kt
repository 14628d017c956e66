/*
 * Exposes mutable item and container item identifiers for a view.
 */
package com.cyrerel.sdk.transition

interface SearchableView {
    var itemId: Int
    var containerItemId: Int
}
