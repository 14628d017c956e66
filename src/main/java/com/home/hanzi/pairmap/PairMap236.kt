/*
 * Supplies eleven rows through getPairs, each pairing a "236-" key with a comma-separated syllable
 * list.
 */
package com.home.hanzi.pairmap

class PairMap236 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Only "236-145" holds three syllables ("ge,ta,sa"); keys ascend from 145 to 248.
        return arrayOf(
            arrayOf("236-145", "ge,ta,sa"),
            arrayOf("236-147", "jie,ji"),
            arrayOf("236-153", "bian,ying"),
            arrayOf("236-156", "xuan,juan"),
            arrayOf("236-160", "shang,zhang"),
            arrayOf("236-168", "xi,she"),
            arrayOf("236-182", "yu,wu"),
            arrayOf("236-204", "zhuo,chao"),
            arrayOf("236-217", "yun,yu"),
            arrayOf("236-225", "huo,biao"),
            arrayOf("236-248", "chan,shan")
        )
    }
}
