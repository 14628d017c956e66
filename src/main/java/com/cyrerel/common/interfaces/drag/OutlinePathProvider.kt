/*
 * Exposes an optional Path for drawing an outline.
 */
package com.cyrerel.common.interfaces.drag

import android.graphics.Path

interface OutlinePathProvider {
    val outlinePath: Path?
}
