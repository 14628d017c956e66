/*
 * Returns seven rows from getPairs, each a "229-" key paired with two comma-separated syllables,
 * with keys ascending from 163 to 250.
 */
package com.home.hanzi.pairmap

class PairMap229 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("229-163", "dan,tan"),
            arrayOf("229-168", "bi,pi"),
            arrayOf("229-170", "zhuo,zhao"),
            arrayOf("229-181", "mi,fu"),
            arrayOf("229-238", "chan,can"),
            arrayOf("229-248", "che,cao"),
            arrayOf("229-250", "fei,pei")
        )
    }
}
