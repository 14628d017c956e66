/*
 * Mutable width, height and ratio triple, each defaulting to zero.
 */
package com.cyrerel.common.widget

data class ExpandResult(var width: Int = 0, var height: Int = 0, var ratio: Float = 0f)
