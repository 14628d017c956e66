/*
 * Registers HoneyComponent as a child of any component that includes this module, making its
 * Builder injectable there.
 */
package com.samsung.android.app.fentavex.di

import dagger.Module
import dagger.hilt.migration.DisableInstallInCheck

/**
 * Module to declare subcomponents.
 */
@DisableInstallInCheck
@Module(
    subcomponents = [
        HoneyComponent::class
    ]
)
interface HoneyComponentModule
