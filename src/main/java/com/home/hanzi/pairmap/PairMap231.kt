/*
 * Returns thirteen rows from getPairs, pairing each "231-" key with comma-separated syllables.
 */
package com.home.hanzi.pairmap

class PairMap231 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Value sizes differ widely: "231-209" splits into five syllables (mou, miu, miao, mu,
        // liao), and "231-68", "231-105" and "231-111" split into three; the rest split into two.
        return arrayOf(
            arrayOf("231-68", "san,qiao,can"),
            arrayOf("231-71", "lu,ao"),
            arrayOf("231-90", "jian,zan"),
            arrayOf("231-105", "hui,sui,rui"),
            arrayOf("231-111", "san,xian,sa"),
            arrayOf("231-162", "pi,bi"),
            arrayOf("231-194", "bian,pian"),
            arrayOf("231-209", "mou,miu,miao,mu,liao"),
            arrayOf("231-216", "qiao,sao"),
            arrayOf("231-222", "zai,zi"),
            arrayOf("231-227", "bin,fen"),
            arrayOf("231-228", "min,wen"),
            arrayOf("231-245", "hun,hui")
        )
    }
}
