/*
 * Holds an optional label, click listener and accessibility description for one app bar button.
 */
package com.google.android.material.appbar.model

open class ButtonModel @JvmOverloads constructor(
    val text: String? = null,
    val clickListener: AppBarModel.OnClickListener? = null,
    val contentDescription: String? = null
)
