package com.cyrerel.sdk

import android.content.Context

/**
 * An interface for manage Honey life cycle
 */
interface HoneyFactory {
    /**
     * User get honey and use honey, then will be recycle
     * @see honeyInfo info of honey
     * @see honeyData data of honey
     * @see context nullable context will be consumed for honey parameter
     * @return cached honey or new honey
     */
    fun obtain(honeyInfo: HoneyInfo, honeyData: HoneyData, context: Context? = null): Honey

    /**
     * User want create honey by parent honey like container
     * @see honeyInfo info of honey
     * @see honeyData data of honey
     * @see context
     * @return honey object
     */
    fun create(honeyInfo: HoneyInfo, honeyData: HoneyData, context: Context? = null): Honey

    /**
     * User want create honey by standalone
     *
     * @see honeyInfo info of honey
     * @see honeyData data of honey
     * @see context
     * @return honey object
     */
    fun createAlone(honeyInfo: HoneyInfo, honeyData: HoneyData, context: Context? = null): Honey

    /**
     * Drops cached Honeys, so later obtain calls must create new ones.
     */
    fun clearCache()

    /**
     * Hands a Honey back so a later obtain can return it from the cache instead of building a new
     * one.
     */
    fun recycle(honey: Honey)

    /**
     * Sets the honey that holds accessibility focus.
     */
    fun setA11yFocusedHoney(honey: Honey)
}
