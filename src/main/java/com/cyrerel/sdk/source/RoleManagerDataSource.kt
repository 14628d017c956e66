/*
 * Answers whether this is the default home both once and as a StateFlow, sharing the name
 * isDefaultHome, which Kotlin allows.
 */
package com.cyrerel.sdk.source

import kotlinx.coroutines.flow.StateFlow

interface RoleManagerDataSource {

    fun isDefaultHome(): Boolean
    val isDefaultHome: StateFlow<Boolean>

}
