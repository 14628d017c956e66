/*
 * Supplies 19 rows keyed with the 174 sequence's successor prefix 175, each pairing a key with a
 * comma-joined reading list. Callers receive them through PairMap's getPairs.
 */
package com.home.hanzi.pairmap

class PairMap175 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Rows 175-95 ("wei,you,yu") and 175-117 ("an,ye,e") hold three readings each. The others
        // hold two. The final row's key, 175-160, has the highest second number in this file.
        return arrayOf<Array<String>>(
            arrayOf("175-67", "jie,qie"),
            arrayOf("175-70", "zhi,di"),
            arrayOf("175-78", "jue,xue"),
            arrayOf("175-80", "ya,xia"),
            arrayOf("175-86", "fa,bian"),
            arrayOf("175-90", "shan,dian"),
            arrayOf("175-92", "teng,chong"),
            arrayOf("175-95", "wei,you,yu"),
            arrayOf("175-97", "tan,shi"),
            arrayOf("175-110", "beng,peng"),
            arrayOf("175-114", "ma,lin"),
            arrayOf("175-116", "tian,dian"),
            arrayOf("175-117", "an,ye,e"),
            arrayOf("175-122", "ke,e"),
            arrayOf("175-128", "zhi,chi"),
            arrayOf("175-144", "hui,lei"),
            arrayOf("175-145", "n<e,yao"),
            arrayOf("175-146", "dian,chen"),
            arrayOf("175-160", "qiao,jiao")
        )
    }
}
