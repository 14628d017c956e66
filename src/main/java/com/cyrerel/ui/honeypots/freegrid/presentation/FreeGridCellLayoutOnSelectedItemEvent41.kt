/*
 * A singleton no-argument callback whose invoke does nothing and returns Unit.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal object FreeGridCellLayoutOnSelectedItemEvent41 : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
    }
}
