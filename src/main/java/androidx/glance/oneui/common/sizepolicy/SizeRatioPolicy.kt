/*
 * Defines a tag constant and helpers that shift a float by 0.0001.
 */
package androidx.glance.oneui.common.sizepolicy

const val policyTag = "SizeRatioPolicy"

fun Float.increase(): Float {
    return this + 0.0001f
}

fun Float.decrease(): Float {
    return this - 0.0001f
}
