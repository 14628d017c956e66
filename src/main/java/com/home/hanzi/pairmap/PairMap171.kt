/*
 * Gives PairMap a 13-row table keyed with the prefix 171. Each row holds two comma-separated
 * readings.
 */
package com.home.hanzi.pairmap

class PairMap171 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Values are not unique: "nao,you" is the value for both 171-68 and 171-76.
        return arrayOf<Array<String>>(
            arrayOf("171-65", "nou,ru"),
            arrayOf("171-68", "nao,you"),
            arrayOf("171-76", "nao,you"),
            arrayOf("171-96", "chang,yang"),
            arrayOf("171-106", "men,yun"),
            arrayOf("171-108", "jian,qian"),
            arrayOf("171-111", "qiang,cang"),
            arrayOf("171-113", "an,gan"),
            arrayOf("171-116", "xuan,xian"),
            arrayOf("171-125", "yi,tai"),
            arrayOf("171-126", "zu,ju"),
            arrayOf("171-144", "yin,ken"),
            arrayOf("171-159", "di,ti")
        )
    }
}
