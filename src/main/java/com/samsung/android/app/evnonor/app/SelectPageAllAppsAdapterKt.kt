@file:JvmName("SelectPageAllAppsAdapterKt")

package com.samsung.android.app.evnonor.app

import com.samsung.android.app.evnonor.structure.ShareComponent

/**
 * Callback invoked when the checked state of a share item changes.
 */
@Deprecated("this class should be deleted at V OS because it is deprecated since S OS")
typealias IShareItemCheckedChanged = (ShareComponent, Boolean) -> Unit
