/*
 * Supplies 15 rows pairing "218-" keys with comma-separated syllable lists, ordered by rising
 * number after the hyphen.
 */
package com.home.hanzi.pairmap

class PairMap218 : PairMap() {
    /**
     * "218-124" is the only row with three syllables; "218-108" holds "ji,jie" and "218-181" the
     * reverse "jie,ji".
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("218-103", "die,tu"),
            arrayOf("218-108", "ji,jie"),
            arrayOf("218-111", "gua,huo"),
            arrayOf("218-124", "que,qi,ji"),
            arrayOf("218-133", "qu,cu"),
            arrayOf("218-140", "ti,yue"),
            arrayOf("218-143", "kua,wu"),
            arrayOf("218-145", "jue,gui"),
            arrayOf("218-147", "fang,pang"),
            arrayOf("218-149", "ba,pao"),
            arrayOf("218-153", "jian,chen"),
            arrayOf("218-177", "yi,dai"),
            arrayOf("218-181", "jie,ji"),
            arrayOf("218-192", "ei,xi"),
            arrayOf("218-243", "wei,kui")
        )
    }
}
