/*
 * Maps every FreeGridItem to a comma, whatever the item holds, for use as a separator transform.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem

private object HandlePackageRemovedSeparator : (FreeGridItem) -> CharSequence { override fun invoke(it: FreeGridItem) = "," }
