/*
 * Empty marker interface with no members, checked only by type.
 */
package com.cyrerel.sdk

interface PopupFolderMode {
}
