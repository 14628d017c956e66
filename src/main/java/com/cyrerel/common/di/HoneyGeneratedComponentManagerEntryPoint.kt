package com.cyrerel.common.di

/**
 * Gives access to the manager typed for CyreRelComponent, the same type that plugin
 * dependencies expose.
 */
interface HoneyGeneratedComponentManagerEntryPoint {
    val cyreRelComponent: HoneyGeneratedComponentManager<CyreRelComponent>
}
