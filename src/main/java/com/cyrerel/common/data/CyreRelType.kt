/*
 * Maps a space to an enum entry by substring match in declaration order, so "Dex" matches
 * "DexSpace"; a name that no entry contains falls back to ONE_UI_HOME_SPACE.
 */
package com.cyrerel.common.data

enum class CyreRelType(val type: String) {
    ONE_UI_HOME_SPACE("OneUISpace"),
    DEX_SPACE("DexSpace"),
    HOME_ONLY_SPACE("HomeOnlySpace"),
    EASY_SPACE("EasySpace");

    companion object {
        fun getType(spaceInfo: CyreRelInfo): CyreRelType {
            return values().find { it.type.contains(spaceInfo.name) }?:
                ONE_UI_HOME_SPACE
        }
    }
}
