/*
 * Supplies 31 entries from "153-65" to "153-253", each mapping a key to two or three
 * comma-separated syllables, with keys in strictly rising order.
 */
package com.home.hanzi.pairmap

class PairMap153 : PairMap() {
    /**
     * Builds new arrays on every call. Each inner array stays at two elements, with the key first.
     */
    override fun getPairs(): Array<Array<String>> {
        // Every value here differs from every other and no key repeats, so within this table a
        // value identifies exactly one key.
        return arrayOf(
            arrayOf("153-65", "tan,dian"),
            arrayOf("153-72", "tong,chuang"),
            arrayOf("153-73", "zeng,ceng"),
            arrayOf("153-74", "fen,fei"),
            arrayOf("153-76", "ran,yan"),
            arrayOf("153-91", "cu,chu"),
            arrayOf("153-93", "shu,qiao"),
            arrayOf("153-113", "ping,bo"),
            arrayOf("153-117", "gui,hui"),
            arrayOf("153-121", "zhai,shi,tu"),
            arrayOf("153-132", "chou,tao,dao"),
            arrayOf("153-137", "bin,bing"),
            arrayOf("153-140", "qian,lian"),
            arrayOf("153-141", "ni,mi"),
            arrayOf("153-145", "jian,kan"),
            arrayOf("153-147", "nou,ruan,ru"),
            arrayOf("153-164", "huang,guo,gu"),
            arrayOf("153-172", "lv,chu"),
            arrayOf("153-173", "mie,mei"),
            arrayOf("153-181", "li,yue"),
            arrayOf("153-183", "zhuo,zhu"),
            arrayOf("153-195", "jue,ji"),
            arrayOf("153-198", "huai,gui"),
            arrayOf("153-202", "la,lai"),
            arrayOf("153-217", "chan,zhan"),
            arrayOf("153-222", "wei,zui"),
            arrayOf("153-246", "yu,yi"),
            arrayOf("153-247", "qian,xian"),
            arrayOf("153-250", "chu,qu,xi"),
            arrayOf("153-252", "ke,ai"),
            arrayOf("153-253", "yi,yin"),
        )
    }
}
