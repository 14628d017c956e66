/*
 * Overrides getPairs with twelve rows keyed "226-", each valued by comma-separated syllables.
 */
package com.home.hanzi.pairmap

class PairMap226 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Values may repeat under different keys: "226-74" and "226-86" both map to "ri,ren,jian",
        // so a lookup by value is not unique.
        return arrayOf(
            arrayOf("226-68", "hua,yu"),
            arrayOf("226-69", "hua,wu"),
            arrayOf("226-74", "ri,ren,jian"),
            arrayOf("226-75", "di,dai"),
            arrayOf("226-80", "shi,yi"),
            arrayOf("226-86", "ri,ren,jian"),
            arrayOf("226-87", "pi,zhao"),
            arrayOf("226-88", "ye,ya"),
            arrayOf("226-186", "zhi,zhong"),
            arrayOf("226-219", "jin,qin"),
            arrayOf("226-236", "song,zhong"),
            arrayOf("226-244", "zuo,zha")
        )
    }
}
