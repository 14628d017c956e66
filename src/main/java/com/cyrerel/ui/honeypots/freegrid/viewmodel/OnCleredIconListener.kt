/*
 * Callback taking an index and a selected icon that ignores both and does nothing.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.source.entity.IconItem

private object OnCleredIconListener : (Int, IconItem) -> Unit { override fun invoke(index: Int, selected: IconItem) {} }
