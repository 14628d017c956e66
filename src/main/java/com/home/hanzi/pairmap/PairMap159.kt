/*
 * Supplies a fixed table through an override of PairMap.getPairs. Each row is a two-string array:
 * a key made of two hyphen-joined numbers beginning with 159, and a comma-separated list of
 * readings.
 */
package com.home.hanzi.pairmap

class PairMap159 : PairMap() {
    /**
     * Each call builds fresh arrays with arrayOf, so a caller that edits the returned table cannot
     * change what later calls return.
     */
    override fun getPairs(): Array<Array<String>> {
        // Keys are distinct, but readings may repeat: "xie,che" appears under both 159-76 and
        // 159-99. Lists hold two to four readings; 159-247 is the longest, with four.
        return arrayOf<Array<String>>(
            arrayOf("159-74", "fu,pao"),
            arrayOf("159-76", "xie,che"),
            arrayOf("159-91", "xun,hun"),
            arrayOf("159-93", "juan,ye"),
            arrayOf("159-97", "qu,jun"),
            arrayOf("159-99", "xie,che"),
            arrayOf("159-100", "ji,qi"),
            arrayOf("159-113", "chao,ju"),
            arrayOf("159-115", "wo,ai"),
            arrayOf("159-116", "zong,cong"),
            arrayOf("159-121", "xi,yi"),
            arrayOf("159-130", "xiong,ying"),
            arrayOf("159-135", "xiong,ying"),
            arrayOf("159-144", "hui,yun,xun"),
            arrayOf("159-154", "shan,qian"),
            arrayOf("159-155", "xi,yi"),
            arrayOf("159-164", "ye,zha"),
            arrayOf("159-184", "en,yun"),
            arrayOf("159-192", "he,xiao"),
            arrayOf("159-208", "cong,zong"),
            arrayOf("159-209", "lu,ao"),
            arrayOf("159-212", "peng,feng"),
            arrayOf("159-213", "sui,cui"),
            arrayOf("159-223", "han,ran"),
            arrayOf("159-237", "chan,dan"),
            arrayOf("159-247", "jiao,qiao,jue,zhuo"),
            arrayOf("159-252", "tong,dong")
        )
    }
}
