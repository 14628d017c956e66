/*
 * Removes an item whose shortcut changed by setting its remove animation, dropping it from the
 * in-memory list, then deleting it from the repository.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem

internal fun FreeGridViewModel.handleShortcutChangedRemoval(current: FreeGridItem) {
    setRemoveAnimation(current)
    _items.remove(current)
    freeGridRepository.delete(current, "shortcut changed")
}
