package androidx.glance.oneui.common

/** Cell spans (columns, rows) that a caller hands in with a size conversion. */
data class GridSpanInfo(val spanX: Int, val spanY: Int)
