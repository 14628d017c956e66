/*
 * Gathers the minus-one page contract: an enabled flag, a StateFlow of resource data to observe,
 * metadata and title queries, and the list of supported components. The companion object holds the
 * preference and intent keys, a fixed app list, and the guest and B2B checks.
 */
package com.cyrerel.common.interfaces.minusonepage

import android.content.ComponentName
import android.content.Context
import com.cyrerel.common.Rune
import com.cyrerel.common.data.minusonepage.ResourceData
import com.cyrerel.sdk.UserHandleWrapper
import kotlinx.coroutines.flow.StateFlow

interface MinusOnePageUtils {
    var minusOnePageEnabled: Boolean
    val resourceData: StateFlow<List<ResourceData>>

    fun updateMetadata()
    fun supportSearchLauncherService(): Boolean
    fun getMinusOneAppTitle(context: Context): String
    val supportComponents: List<ComponentName>

    companion object {
        // Preference key, stored in the preference file named by SHARED_PREFERENCES_KEY.
        const val MINUS_ONE_PAGE_CHANGED_APP_PREF_KEY = "minus_one_page_changed_app"
        const val SHARED_PREFERENCES_KEY = "com.sec.android.app.launcher.prefs"
        // Intent action, used together with the extra key EXTRA_INTENT_ACTIVE_MINUS_ONE_PAGE.
        const val ACTION_INTENT_ACTIVE_MINUS_ONE_PAGE =
            "com.sec.android.intent.action.ACTIVE_ZERO_PAGE"
        const val EXTRA_INTENT_ACTIVE_MINUS_ONE_PAGE = "active"

        // Held as an Int count of milliseconds.
        const val DISCOVER_TO_HOME_DURATION_MS = 300


        const val BIXBYHOME_PACKAGE_NAME = "com.samsung.android.app.spage"
        const val BIXBYHOME_CLASS_NAME = "com.samsung.android.app.spage.main.MainActivity"
        const val DISCOVER_PACKAGE_NAME = "com.google.android.googlequicksearchbox"
        const val DISCOVER_CLASS_NAME =
            "com.google.android.googlequicksearchbox.SearchActivity"

        // Built once from the two package and class pairs above, in that order.
        val MINUS_ONE_PAGE_APP_LIST = listOf(
            ComponentName(BIXBYHOME_PACKAGE_NAME, BIXBYHOME_CLASS_NAME),
            ComponentName(DISCOVER_PACKAGE_NAME, DISCOVER_CLASS_NAME)
        )


        // Returns true for any calling user id other than 0, the platform's system user; it reads
        // no separate guest flag.
        fun isGuest(): Boolean {
            return UserHandleWrapper.getCallingUserId() != 0
        }

        // Simply returns the Rune.DISABLE_ZERO_PAGE flag.
        fun isB2BModel(): Boolean {
            return Rune.DISABLE_ZERO_PAGE
        }
    }
}
