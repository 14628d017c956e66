// Stands in for the vendor platform's SemPerfManager: the SSRM boost command goes nowhere here (no SSRM service).
package com.samsung.android.os

object SemPerfManager {
    @JvmStatic
    fun sendCommandToSsrm(type: String, value: String): Boolean = false
}
