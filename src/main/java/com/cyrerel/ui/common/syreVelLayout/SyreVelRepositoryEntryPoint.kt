package com.cyrerel.ui.common.syreVelLayout

/**
 * Exposes the SyreVelRepository instance through a single property.
 */
interface SyreVelRepositoryEntryPoint {
    val syreVelRepository: SyreVelRepository
}
