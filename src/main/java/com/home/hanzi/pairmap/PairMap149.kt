/*
 * Supplies the 12 entries keyed "149-64" to "149-254" in rising key order, each pairing a key with
 * two or three comma-separated syllables.
 */
package com.home.hanzi.pairmap

class PairMap149 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Builds a fresh array on each call.
        return arrayOf(
            arrayOf("149-64", "tai,ying"),
            arrayOf("149-65", "di,de"),
            arrayOf("149-72", "tun,zhun"),
            arrayOf("149-105", "die,yi"),
            arrayOf("149-118", "xu,kua"),
            arrayOf("149-146", "qi,du"),
            arrayOf("149-149", "an,yan"),
            arrayOf("149-164", "shu,du"),
            arrayOf("149-169", "jian,lan"),
            arrayOf("149-251", "zeng,ceng"),
            arrayOf("149-252", "can,qian,jian"),
            arrayOf("149-254", "hui,kuai"),
        )
    }
}
