package com.cyrerel.common.di

/**
 * Gives access to the manager typed for CyreRelComponent, the same type that plugin
 * dependencies expose.
 */
interface HoneyGeneratedComponentManagerEntryPoint {
    fun getCyreRelComponent(): HoneyGeneratedComponentManager<CyreRelComponent>
}
