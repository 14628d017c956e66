/*
 * Returns nine rows keyed "174-n". Each row has two or three comma-separated readings.
 */
package com.home.hanzi.pairmap

class PairMap174 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // 174-135 is the only row with three readings ("zhi,chou,shi"). Every other row has two.
        return arrayOf<Array<String>>(
            arrayOf("174-107", "ting,ding"),
            arrayOf("174-110", "bi,qi"),
            arrayOf("174-119", "fu,bi"),
            arrayOf("174-125", "da,fu"),
            arrayOf("174-130", "ce,ji"),
            arrayOf("174-131", "zai,zi"),
            arrayOf("174-135", "zhi,chou,shi"),
            arrayOf("174-137", "fan,pan"),
            arrayOf("174-140", "she,yu")
        )
    }
}
