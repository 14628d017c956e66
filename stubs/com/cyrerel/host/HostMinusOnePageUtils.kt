// Stands in for the launcher's MinusOnePageUtils: the minus-one page offers the known minus-one apps that are installed,
// each named by its label and previewed by its icon, and shows the first of them; the host starts with that page off.
package com.cyrerel.host

import android.content.Context
import com.cyrerel.common.data.minusonepage.ResourceData
import com.cyrerel.common.interfaces.minusonepage.MinusOnePageUtils
import com.cyrerel.common.interfaces.minusonepage.MinusOnePageUtils.Companion.MINUS_ONE_PAGE_APP_LIST
import kotlinx.coroutines.flow.MutableStateFlow

class HostMinusOnePageUtils(private val context: Context) : MinusOnePageUtils by notSupplied() {
    override var minusOnePageEnabled = false

    override val resourceData get() = MutableStateFlow(MINUS_ONE_PAGE_APP_LIST.mapNotNull { app ->
        runCatching { context.packageManager.getActivityInfo(app, 0) }.getOrNull()?.let { activity ->
            ResourceData(app, activity.loadLabel(context.packageManager).toString(), "", activity.iconResource, false)
        }
    })

    override fun getMinusOneAppTitle(context: Context): String = resourceData.value.firstOrNull()?.appName ?: ""
}
