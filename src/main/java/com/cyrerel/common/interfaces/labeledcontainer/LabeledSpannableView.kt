/*
 * Describes a view that has a label and a grid span that can be changed.
 */
package com.cyrerel.common.interfaces.labeledcontainer

import android.view.View

interface LabeledSpannableView {
    var spanX: Int
    var spanY: Int

    val view: View
    val label: String
}
