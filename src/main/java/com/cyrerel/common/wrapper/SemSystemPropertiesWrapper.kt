/*
 * Forwards a property key to SemSystemProperties.get and returns its value.
 */
package com.cyrerel.common.wrapper

import android.os.SemSystemProperties

object SemSystemPropertiesWrapper {

    fun get(property: String): String {
        return SemSystemProperties.get(property)
    }

}
