package com.cyrerel.ui.common.dump

import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelComponent
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn

/**
 * Lives in CyreRelComponent, so it must be fetched from that component, not from the
 * application.
 */
@EntryPoint
@InstallIn(CyreRelComponent::class)
interface CyreRelInfoEntryPoint {
    val cyreRelInfo: CyreRelInfo
}
