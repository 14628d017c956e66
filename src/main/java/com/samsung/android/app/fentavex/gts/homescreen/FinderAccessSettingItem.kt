/*
 * Merges two plugin boolean properties, home and apps finder access, into one integer bit mask,
 * where 2 (1 shl 1) marks the home screen and 4 (1 shl 2) marks the apps screen. getValue loads
 * both properties to build the mask, setValue splits a mask back into the two booleans and saves
 * each, and getExpression names the set bits.
 */
package com.samsung.android.app.fentavex.gts.homescreen

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.IntSettingItem
import com.samsung.android.gtscell.data.GtsItem
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.setValue

class FinderAccessSettingItem(context: Context) :
    IntSettingItem(context, HomePlugin.Property.HomeFinderAccess()) {
    private val home = property
    private val apps = HomePlugin.Property.AppsFinderAccess()

    override fun getTitle(context: Context) = context.getString(R.string.finder_access)

    override fun getExpression(context: Context, value: Int) =
        mutableListOf<String>()
            .apply {
                if (value and (1 shl 1) != 0) add(context.getString(R.string.homescreen))
                if (value and (1 shl 2) != 0) add(context.getString(R.string.appsscreen))
            }.run { if (isEmpty()) "" else joinToString(", ") }

    override fun getValue(context: Context): Int {
        load(home)
        load(apps)
        // A null or false property adds nothing, so both on gives 2 + 4 = 6 and apps alone gives
        // 4.
        return (if (home.boolean == true) 1 shl 1 else 0) + if (apps.boolean == true) 1 shl 2 else 0
    }

    override fun setValue(
        context: Context,
        item: GtsItem,
        value: Int,
    ) {
        home.setValue(value and (1 shl 1) != 0)
        save(home)
        apps.setValue(value and (1 shl 2) != 0)
        save(apps)
    }
}
