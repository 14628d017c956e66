/*
 * Marks an operation that targets exactly one package, named by packageName.
 */
package com.cyrerel.sdk.source.entity

interface SinglePackageOperation {
    val packageName: String
}
