/*
 * Holds the reading pairs for keys that begin with 129. The inherited init() copies them into the
 * map that PairMap.getPinyin() reads.
 */
package com.home.hanzi.pairmap

class PairMap129 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Element 0 of each pair is the key, and element 1 is one comma-separated string of
        // readings that getPinyin() returns unsplit. The 21 pairs hold only 20 distinct keys,
        // because "129-64" appears twice with the same value. The second copy overwrites the
        // first, which leaves a single entry.
        return arrayOf(
                arrayOf("129-64", "kao,qiao,yu"),
                arrayOf("129-64", "kao,qiao,yu"),
                arrayOf("129-79", "guan,kuang"),
                arrayOf("129-85", "yi,ji"),
                arrayOf("129-92", "cheng,sheng"),
                arrayOf("129-118", "zhi,luan"),
                arrayOf("129-133", "qi,zhai"),
                arrayOf("129-144", "wei,men"),
                arrayOf("129-151", "jin,san"),
                arrayOf("129-154", "tuo,cha,duo"),
                arrayOf("129-156", "gan,han"),
                arrayOf("129-159", "chang,zhang"),
                arrayOf("129-163", "chao,miao"),
                arrayOf("129-166", "yao,fo"),
                arrayOf("129-188", "che,ju"),
                arrayOf("129-193", "xian,xuan"),
                arrayOf("129-204", "yi,chi"),
                arrayOf("129-206", "han,gan"),
                arrayOf("129-212", "zhao,shao"),
                arrayOf("129-215", "zhan,dian"),
                arrayOf("129-221", "hui,huai"))
    }
}
