/*
 * Package-changed callback that takes a FreeGridItem and does nothing with it.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem

private object PackageChangedNoOp : Function1<FreeGridItem, Unit> {
    override fun invoke(item: FreeGridItem) {
        // DO NOTHING
    }
}
