/*
 * Supplies 26 entries from "158-67" to "158-250", with keys in strictly rising order and each
 * mapped to comma-separated syllables.
 */
package com.home.hanzi.pairmap

class PairMap158 : PairMap() {
    /**
     * Builds a new array on every call.
     */
    override fun getPairs(): Array<Array<String>> {
        // Two entries list three readings, "158-71" ("ai,kai,ke") and "158-149" ("zhuo,jiao,ze"),
        // and the rest list two. Values repeat for 158-83 and 158-119 ("wei,dui") and for 158-85
        // and 158-163 ("zan,cuan").
        return arrayOf(
            arrayOf("158-67", "huo,hu"),
            arrayOf("158-70", "jun,xun"),
            arrayOf("158-71", "ai,kai,ke"),
            arrayOf("158-83", "wei,dui"),
            arrayOf("158-84", "luo,po"),
            arrayOf("158-85", "zan,cuan"),
            arrayOf("158-94", "du,dou"),
            arrayOf("158-102", "mie,mo"),
            arrayOf("158-106", "cheng,deng"),
            arrayOf("158-119", "wei,dui"),
            arrayOf("158-120", "huai,wai"),
            arrayOf("158-123", "long,shuang"),
            arrayOf("158-136", "jian,zun"),
            arrayOf("158-143", "rang,nang"),
            arrayOf("158-149", "zhuo,jiao,ze"),
            arrayOf("158-163", "zan,cuan"),
            arrayOf("158-170", "dang,tang"),
            arrayOf("158-181", "xun,quan"),
            arrayOf("158-193", "zha,yu"),
            arrayOf("158-199", "fen,ben"),
            arrayOf("158-208", "pang,feng"),
            arrayOf("158-227", "zhuo,chu"),
            arrayOf("158-228", "pao,fou"),
            arrayOf("158-232", "shan,qian"),
            arrayOf("158-236", "jiao,yao"),
            arrayOf("158-250", "tong,dong"),
        )
    }
}
