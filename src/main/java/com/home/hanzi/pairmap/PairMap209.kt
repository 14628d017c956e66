/*
 * Supplies 13 rows pairing "209-" keys with comma-separated syllable lists, ordered by rising
 * number after the hyphen.
 */
package com.home.hanzi.pairmap

class PairMap209 : PairMap() {
    /**
     * "209-69" is the only row with four syllables; every other row, "209-68" included, has two.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("209-68", "chi,nuo"),
            arrayOf("209-69", "chi,qi,duo,nuo"),
            arrayOf("209-73", "jian,zun"),
            arrayOf("209-74", "bo,mo"),
            arrayOf("209-79", "gui,gua"),
            arrayOf("209-92", "ge,jie"),
            arrayOf("209-110", "chou,dao"),
            arrayOf("209-114", "yuan,gun"),
            arrayOf("209-115", "yan,an"),
            arrayOf("209-189", "ya,yB"),
            arrayOf("209-202", "yan,ye"),
            arrayOf("209-242", "yang,xiang"),
            arrayOf("209-246", "yang,ang")
        )
    }
}
