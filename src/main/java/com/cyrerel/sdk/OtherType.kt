/*
 * Lists three further item kinds: quick option, add item, external folder.
 */
package com.cyrerel.sdk

enum class OtherType {
    QUICK_OPTION,
    ADD_ITEM,
    EXTERNAL_FOLDER
}
