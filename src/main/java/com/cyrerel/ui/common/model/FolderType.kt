/*
 * Two singleton folder kinds, Serializable so values can be written with Java serialization.
 */
package com.cyrerel.ui.common.model

import java.io.Serializable

sealed class FolderType : Serializable {
    object PopupType : FolderType()
    object FullType : FolderType()
}
