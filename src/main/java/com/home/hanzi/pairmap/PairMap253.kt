/*
 * Supplies three rows through getPairs; "253-148" holds three syllables and the other two rows
 * hold two.
 */
package com.home.hanzi.pairmap

class PairMap253 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("253-135", "yin,ken"),
            arrayOf("253-138", "gong,wo"),
            arrayOf("253-148", "gui,jun,qiu")
        )
    }
}
