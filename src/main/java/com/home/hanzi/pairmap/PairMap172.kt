/*
 * Returns 12 rows whose keys start with 172. Each value lists exactly two readings, separated by a
 * comma.
 */
package com.home.hanzi.pairmap

class PairMap172 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // The second number of each key differs from row to row, so the keys are distinct within
        // this table.
        return arrayOf<Array<String>>(
            arrayOf("172-73", "xuan,qiong"),
            arrayOf("172-86", "pin,bing"),
            arrayOf("172-88", "cui,se"),
            arrayOf("172-94", "wei,yu"),
            arrayOf("172-97", "beng,pei"),
            arrayOf("172-113", "hun,hui"),
            arrayOf("172-128", "xie,jie"),
            arrayOf("172-132", "chang,yang"),
            arrayOf("172-153", "tian,zhen"),
            arrayOf("172-154", "qiang,cang"),
            arrayOf("172-158", "bin,pian"),
            arrayOf("172-159", "tu,shu")
        )
    }
}
