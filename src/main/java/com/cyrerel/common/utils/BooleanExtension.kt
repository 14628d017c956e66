/*
 * Runs the block only when the value is true or false, and returns the value so calls chain.
 */
package com.cyrerel.common.utils

inline fun Boolean.then(block: () -> Unit): Boolean {
    if (this) block()
    return this
}

inline fun Boolean.else_(block: () -> Unit): Boolean {
    if (!this) block()
    return this
}
