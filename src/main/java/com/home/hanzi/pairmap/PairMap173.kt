/*
 * Builds a 13-row table of keys prefixed 173 mapped to comma-separated readings. The table is
 * returned through the getPairs override.
 */
package com.home.hanzi.pairmap

class PairMap173 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Pieces may contain spaces: splitting "ki ro ton,mao wa" (173-160) on commas yields "ki
        // ro ton" and "mao wa". 173-146 lists three readings.
        return arrayOf<Array<String>>(
            arrayOf("173-70", "zao,suo"),
            arrayOf("173-87", "qiong,jue"),
            arrayOf("173-103", "hui,kuai"),
            arrayOf("173-111", "lu,fu"),
            arrayOf("173-112", "bin,pian"),
            arrayOf("173-117", "ji,zi"),
            arrayOf("173-140", "mi,xi"),
            arrayOf("173-142", "qiong,wei"),
            arrayOf("173-146", "huan,ye,ya"),
            arrayOf("173-148", "bo,pao"),
            arrayOf("173-149", "zhi,hu"),
            arrayOf("173-152", "xiang,hong"),
            arrayOf("173-160", "ki ro ton,mao wa")
        )
    }
}
