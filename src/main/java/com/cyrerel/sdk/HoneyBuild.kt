/*
 * Declares SDK version constants and reports the version carried by the ProvidesSDK annotation on
 * this interface.
 */
package com.cyrerel.sdk

import com.cyrerel.sdk.annotations.ProvidesSDK

/**
 * An interface for get SDK Version at CyreRel
 */
@ProvidesSDK(version = HoneyBuild.SDK_VERSION)
interface HoneyBuild {
    companion object {
        const val HONEY_SDK_7_01 = 1
        const val HONEY_SDK_7_02 = 2
        const val HONEY_SDK_7_03 = 3
        const val HONEY_SDK_7_04 = 4
        const val HONEY_SDK_7_05 = 5
        const val SDK_VERSION = HONEY_SDK_7_05
        /**
         * Reads the annotation by reflection; when it is absent, falls back to SDK_VERSION, which
         * is 5.
         */
        fun getVersion() =
            HoneyBuild::class.java.getDeclaredAnnotation(ProvidesSDK::class.java)?.version
                ?: SDK_VERSION
    }
}
