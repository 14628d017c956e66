/*
 * Callback that receives the views whose stacking order was just reassigned.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.view.View

interface ContainerChildViewOrderListener {
    fun onViewOrderChanged(views: List<View>)
}
