/*
 * Answers whether the cover and main displays are synced by combining a nullable cover-main sync
 * setting with the device's fold state, partly gated by Rune.SUPPORT_FOLDABLE_COVER_HOME. It also
 * keeps per-key guide counters in one private SharedPreferences file, defaulting to 0. The
 * appDisplay flag is passed straight through to DeviceStatusSource.
 */
package com.cyrerel.common.utils

import android.content.Context
import android.content.SharedPreferences
import com.cyrerel.common.Rune
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.DeviceStatusSource
import javax.inject.Inject

@CyreRelScoped
class CoverSyncHelperImpl @Inject constructor(
  private val commonSettingsDataSource: CommonSettingsDataSource,
  private val deviceStatusSource: DeviceStatusSource
) : CoverSyncHelper {

  override fun isCoverMainSyncEnabled(): Boolean {
    // A null setting counts as disabled.
    return commonSettingsDataSource.coverMainSync?.value == true
  }

  override fun isCoverSyncedDisplay(): Boolean {
    return isCoverMainSyncEnabled() && deviceStatusSource.isMainState()
  }

  /**
   * Every instance reads and writes the same named file, so counters are shared across callers.
   */
  private val Context.prefs: SharedPreferences
    get() = getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE)

  override fun getSyncOnGuideCount(
    context: Context,
    key: String,
  ): Int {
    return context.prefs.getInt(key, DEFAULT_COUNT)
  }

  override fun setSyncOnGuideCount(
    context: Context,
    key: String,
    value: Int,
  ) {
    // apply() updates memory at once and writes to disk asynchronously.
    context.prefs.edit().putInt(key, value).apply()
  }

  override fun isCoverSyncedDisplay(appDisplay: Boolean): Boolean {
    return isCoverMainSyncEnabled() && deviceStatusSource.isMainState(appDisplay)
  }

  override fun useCoverData(appDisplay: Boolean): Boolean {
    // Once the sync setting is on, this is true regardless of fold state.
    return Rune.SUPPORT_FOLDABLE_COVER_HOME &&
        (commonSettingsDataSource.coverMainSync?.value == true || deviceStatusSource.isCoverState(appDisplay))
  }

  override fun getCurrentDisplay(appDisplay: Boolean): DisplayType {
    // When cover data is in use, the cover type wins over the device's reported display type.
    return if (useCoverData(appDisplay)) DeviceStatusSource.DISPLAY_COVER else deviceStatusSource.getCurrentDisplayType(appDisplay)
  }

  override fun getCoverSyncPlusPageRank(
    totalPageCount: Int,
    defaultPageRank: Int,
    appDisplay: Boolean
  ): Int {
    // -1 means no paired page applies.
    return if (!Rune.SUPPORT_FOLDABLE_COVER_HOME
      || !isCoverMainSyncEnabled()
      || !deviceStatusSource.isMainState(appDisplay)
    ) {
      -1
    } else {
      // Pages are paired (even, odd); return the other page of the pair, or the previous page
      var tempPage: Int = -1
      if (defaultPageRank % 2 == 0) {
        // For example, with 5 pages, rank 2 gives 3, and the last even rank 4 gives 3.
        if (totalPageCount - 1 > defaultPageRank) {
          tempPage = defaultPageRank + 1
        } else {
          tempPage = defaultPageRank - 1
        }
      } else {
        // An odd rank moves forward only when the next page is the last one: with 5 pages, rank 3
        // gives 4, while rank 1 gives 0.
        if ((defaultPageRank + 1) == totalPageCount - 1) {
          tempPage = defaultPageRank + 1
        } else {
          tempPage = defaultPageRank - 1
        }
      }

      tempPage
    }
  }

  companion object {
    private const val DEFAULT_COUNT = 0
  }
}
