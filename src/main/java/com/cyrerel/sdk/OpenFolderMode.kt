/*
 * Empty marker extending SearchableMode, so implementers also count as searchable.
 */
package com.cyrerel.sdk

interface OpenFolderMode : SearchableMode {
}
