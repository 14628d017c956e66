/*
 * Classifies the current display's real pixel size into the nearest aspect ratio and a height
 * bucket.
 */
package com.cyrerel.common.utils

import android.content.Context
import android.graphics.Point
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

object DexHomeDisplayInfoExtension {

  private val Context.displayRealSize: Point
    get() {
      val point = Point()
      display.getRealSize(point)
      return point
    }

  val Context.displayRatio: DisplayRatio
    get() {
      val size = displayRealSize
      // Long side over short side, so orientation does not matter; for example, 2560x1600 gives
      // 1.6.
      val inputRatio = max(size.x, size.y).toDouble() / min(size.x, size.y)
      return DisplayRatio.entries.minByOrNull { abs(it.ratio - inputRatio) } ?: DisplayRatio.RATIO_16_9
    }

  val Context.dexHomeDisplayHeight: DexHomeHeight
    get() {
      val size = displayRealSize
      return DexHomeHeight.entries.firstOrNull {
        // The short side picks the bucket; for example, 1600 gives BIG_HEIGHT.
        min(size.x, size.y) in it.range
      } ?: DexHomeHeight.SMALL_HEIGHT
    }
}
