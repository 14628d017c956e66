/*
 * Contract for operations that expose a nullable array of package names.
 */
package com.cyrerel.sdk.source.entity

interface MultiPackageOperation {

    val packageNames: Array<String>?
}
