/*
 * Lets a holder supply a lazily computed span size, or null.
 */
package com.cyrerel.ui.common.widget

import android.graphics.Point

interface WorkspaceInfoProvider {
    var spanSize: (() -> Point)?
}
