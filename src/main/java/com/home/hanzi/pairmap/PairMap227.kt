/*
 * Returns eighteen fixed rows from getPairs, pairing each "227-" key with a list of
 * comma-separated syllables. Keys ascend by their second number.
 */
package com.home.hanzi.pairmap

class PairMap227 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Value lengths vary from two to four syllables; "227-148" splits into xian, kuo, tian and
        // gua. The same value also appears under "228-84" and "232-157", so identical lists occur
        // across classes.
        return arrayOf(
            arrayOf("227-125", "xiang,jiong"),
            arrayOf("227-131", "yu,si"),
            arrayOf("227-132", "xu,hui"),
            arrayOf("227-136", "shan,shuo"),
            arrayOf("227-137", "chi,li"),
            arrayOf("227-138", "xian,xi"),
            arrayOf("227-144", "hou,xiang"),
            arrayOf("227-147", "diao,tiao,yao"),
            arrayOf("227-148", "xian,kuo,tian,gua"),
            arrayOf("227-166", "kui,li"),
            arrayOf("227-187", "qian,qie"),
            arrayOf("227-196", "hui,duo"),
            arrayOf("227-219", "kan,han"),
            arrayOf("227-233", "gu,yu"),
            arrayOf("227-235", "wen,men"),
            arrayOf("227-241", "long,shuang"),
            arrayOf("227-245", "tuo,duo"),
            arrayOf("227-248", "luo,po")
        )
    }
}
