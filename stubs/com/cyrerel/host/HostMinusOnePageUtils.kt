// Stands in for the launcher's MinusOnePageUtils: the minus-one page shows the first of the known minus-one apps that is
// installed, named by its label; the host starts with that page off.
package com.cyrerel.host

import android.content.Context
import com.cyrerel.common.interfaces.minusonepage.MinusOnePageUtils
import com.cyrerel.common.interfaces.minusonepage.MinusOnePageUtils.Companion.MINUS_ONE_PAGE_APP_LIST

class HostMinusOnePageUtils : MinusOnePageUtils by notSupplied() {
    override var minusOnePageEnabled = false

    override fun getMinusOneAppTitle(context: Context): String = MINUS_ONE_PAGE_APP_LIST.firstNotNullOfOrNull { app ->
        runCatching { context.packageManager.getActivityInfo(app, 0).loadLabel(context.packageManager).toString() }.getOrNull()
    } ?: ""
}
