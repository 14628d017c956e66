/*
 * Holds the reading pairs for keys that begin with 139. Calling init() on an instance loads them
 * into the map shared through PairMap.
 */
package com.home.hanzi.pairmap

class PairMap139 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // There are 21 pairs with distinct keys. "139-85" and "139-129" share the value "tou,yu".
        // "139-139", "139-205" and "139-214" list three readings. getPinyin() returns each value
        // whole.
        return arrayOf(
                arrayOf("139-66", "zhou,chou"),
                arrayOf("139-67", "chuo,nao"),
                arrayOf("139-70", "an,n<e"),
                arrayOf("139-71", "hun,kun"),
                arrayOf("139-78", "huB,dB tBi"),
                arrayOf("139-80", "dang,yang"),
                arrayOf("139-83", "ruo,chuo"),
                arrayOf("139-85", "tou,yu"),
                arrayOf("139-88", "di,ti"),
                arrayOf("139-92", "ruan,nen"),
                arrayOf("139-102", "yi,pei"),
                arrayOf("139-115", "tuo,duo"),
                arrayOf("139-129", "tou,yu"),
                arrayOf("139-131", "chu,zou"),
                arrayOf("139-139", "ao,yun,wo"),
                arrayOf("139-142", "qin,shen"),
                arrayOf("139-145", "jie,suo"),
                arrayOf("139-169", "han,nan"),
                arrayOf("139-205", "xian,yan,jin"),
                arrayOf("139-214", "huan,xuan,qiong"),
                arrayOf("139-252", "xian,qian"))
    }
}
