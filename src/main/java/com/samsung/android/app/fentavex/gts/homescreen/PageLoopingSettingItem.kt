/*
 * Combines page looping for the home screen and the apps screen into one item. getValue and
 * setValue move both flags as a delimited string of two booleans, and the subtitle lists which
 * screens loop. Each read loads both properties first, and each write saves each property right
 * after setting it.
 */
package com.samsung.android.app.fentavex.gts.homescreen

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.CustomSettingItem
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.sec.android.app.launcher.plugins.v2.HomePlugin

class PageLoopingSettingItem(context: Context) :
    CustomSettingItem(context, HomePlugin.Property.HomePageLooping()) {

    /**
     * home is the property held by the base class, while apps is a second property that this class
     * loads and saves itself.
     */
    private val home = property
    private val apps = HomePlugin.Property.AppsPageLooping()

    override fun getTitle(context: Context): String {
        return context.getString(R.string.apps_page_looping)
    }

    override fun applyExpression(
        context: Context,
        builder: GtsExpressionBuilder,
        value: String
    ): GtsExpressionBuilder {
        return builder.setSubTitle(getSubTitle(context))
    }

    override fun getValue(context: Context): String {
        load(home)
        load(apps)
        return listOf(
            home.boolean ?: false,
            apps.boolean ?: false
        ).joinToString(DELIMITER) { it.toString() }
    }

    override fun setValue(context: Context, value: String) {
        // An empty string leaves no fields and returns without saving. A single field sets both
        // screens alike, so "true" turns looping on for both. Fields after the second are ignored.
        with(value.split(DELIMITER.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
            if (isEmpty()) {
                return
            } else if (size == 1) {
                home.value = this[0].toBoolean()
                save(home)
                apps.value = this[0].toBoolean()
                save(apps)
            } else {
                home.value = this[0].toBoolean()
                save(home)
                apps.value = this[1].toBoolean()
                save(apps)
            }
        }
    }

    private fun getSubTitle(context: Context): String {
        load(home)
        load(apps)
        val subTitle = ArrayList<String>()
        if (home.value == true) {
            subTitle.add(context.getString(R.string.homescreen))
        }
        if (apps.value == true) {
            subTitle.add(context.getString(R.string.appsscreen))
        }
        // With neither flag on, the subtitle is empty; with only home on, it is just the home
        // screen string.
        return if (subTitle.isEmpty()) {
            ""
        } else {
            subTitle.joinToString(separator = ", ")
        }
    }
}
