/*
 * Overrides getPairs to return 16 rows keyed "170-n". The second element of each row holds the
 * readings, separated by commas.
 */
package com.home.hanzi.pairmap

class PairMap170 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Most rows carry two readings. 170-110 carries four and 170-109 carries three.
        // "bian,pian" is stored under both 170-112 and 170-160.
        return arrayOf<Array<String>>(
            arrayOf("170-72", "ta,shi"),
            arrayOf("170-73", "tong,dong"),
            arrayOf("170-75", "mang,dou"),
            arrayOf("170-76", "xi,shi"),
            arrayOf("170-87", "bai,pi"),
            arrayOf("170-92", "jian,yan"),
            arrayOf("170-99", "ya,wei"),
            arrayOf("170-109", "ya,jia,qie"),
            arrayOf("170-110", "xie,he,ge,hai"),
            arrayOf("170-112", "bian,pian"),
            arrayOf("170-116", "bo,po"),
            arrayOf("170-130", "hao,gao"),
            arrayOf("170-146", "yao,xiao"),
            arrayOf("170-147", "shuo,xi"),
            arrayOf("170-152", "ge,lie,xie"),
            arrayOf("170-160", "bian,pian")
        )
    }
}
