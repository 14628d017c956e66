/*
 * Lists the kinds of refresh, each fixing two flags: whether featured content updates and whether
 * items get rearranged.
 */
package com.cyrerel.sdk.source.entity

enum class RefreshType(val updateFeatured: Boolean, val rearrange: Boolean) {
    /**
     * ADD is the only entry that sets both flags; MOVE and both REARRANGE_ITEMS entries set
     * neither.
     */
    ADD(updateFeatured = true, rearrange = true),
    REMOVE(updateFeatured = true, rearrange = false),
    MOVE(updateFeatured = false, rearrange = false),
    READJUST(updateFeatured = false, rearrange = true),
    ENSURE(updateFeatured = false, rearrange = true),
    REARRANGE_ITEMS(updateFeatured = false, rearrange = false),
    REARRANGE_ITEMS_WITH_GROUP(updateFeatured = false, rearrange = false),
    FEATURED_GROUP(updateFeatured = true, rearrange = false)
}
