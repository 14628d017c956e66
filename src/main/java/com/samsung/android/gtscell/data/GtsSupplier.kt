/*
 * Functional interface that maps an input of type T to a result of type R, so it can be written as
 * a Kotlin lambda.
 */
package com.samsung.android.gtscell.data

fun interface GtsSupplier<T, R> {

    fun get(input: T): R

}
