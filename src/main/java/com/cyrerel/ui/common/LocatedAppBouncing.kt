/*
 * Remembers at most one ItemSearchable and resets it on request, then forgets it, so repeated
 * resets do nothing. A new setLocatedApp replaces the previous item without resetting it.
 */
package com.cyrerel.ui.common

import android.content.Context

import com.cyrerel.common.di.CyreRelScoped

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

@CyreRelScoped
class LocatedAppBouncing @Inject constructor(
    @ApplicationContext context: Context
) {
    private var bouncingHoney: ItemSearchable? = null

    fun setLocatedApp(icon: ItemSearchable) {
        bouncingHoney = icon
    }

    fun resetLocatedApp() {
        bouncingHoney?.let {
            it.resetLocatedApp()
            this.bouncingHoney = null
        }
    }

}
