/*
 * Numbers each new instance from a shared thread-safe counter starting at one; equality compares
 * only that number.
 */
package com.cyrerel.common.di

import java.util.concurrent.atomic.AtomicInteger

data class CyreRelComponentVersion(private val version: Int = versionSeq.incrementAndGet()) {
    companion object {
        private val versionSeq = AtomicInteger(0)

        fun next() = CyreRelComponentVersion()
    }
}
