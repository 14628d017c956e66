/*
 * Returns sixteen fixed rows from getPairs; each row is a key starting "233-" followed by its
 * syllable string.
 */
package com.home.hanzi.pairmap

class PairMap233 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Three-syllable values occur at "233-151" and "233-166". "233-92" maps to "han,bi", which
        // "234-92" also uses, so keys differing only in prefix can share a value.
        return arrayOf(
            arrayOf("233-88", "huo,shan"),
            arrayOf("233-92", "han,bi"),
            arrayOf("233-94", "ci ka Bi lu"),
            arrayOf("233-102", "xian,jian"),
            arrayOf("233-112", "xia,ke"),
            arrayOf("233-114", "bian,guan"),
            arrayOf("233-123", "hong,xiang"),
            arrayOf("233-145", "e,yan"),
            arrayOf("233-151", "hong,juan,xiang"),
            arrayOf("233-155", "ban,pan"),
            arrayOf("233-166", "di,dai,ti"),
            arrayOf("233-168", "cou,zou"),
            arrayOf("233-169", "zhen,shen"),
            arrayOf("233-171", "zha,cha"),
            arrayOf("233-196", "bin,bing"),
            arrayOf("233-202", "qi,se")
        )
    }
}
