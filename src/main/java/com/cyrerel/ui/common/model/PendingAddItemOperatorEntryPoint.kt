package com.cyrerel.ui.common.model

import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.sdk.CyreRelManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn

/**
 * Lets the singleton reach CyreRelManager, which lives in CyreRelComponent, through the
 * generated component.
 */
@EntryPoint
@InstallIn(CyreRelComponent::class)
interface PendingAddItemOperatorEntryPoint {
    val cyreRelManager: CyreRelManager
}
