/*
 * Holds the reading pairs for keys that begin with 136. The inherited init() loads them into the
 * shared PairMap map, where getPinyin() finds them.
 */
package com.home.hanzi.pairmap

class PairMap136 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // There are 23 pairs, each with its own key. Most values list two readings, while
        // "136-233" and "136-236" list three. A new array is built each time this method runs.
        return arrayOf(
                arrayOf("136-83", "yu,zhun"),
                arrayOf("136-84", "qian,su"),
                arrayOf("136-98", "mei,fen"),
                arrayOf("136-99", "rong,keng"),
                arrayOf("136-100", "tun,dun"),
                arrayOf("136-101", "ben,fen"),
                arrayOf("136-104", "di,lan"),
                arrayOf("136-109", "pan,ban"),
                arrayOf("136-161", "pou,fu"),
                arrayOf("136-169", "beng,feng"),
                arrayOf("136-170", "di,fang"),
                arrayOf("136-171", "que,jue"),
                arrayOf("136-174", "xia,jia"),
                arrayOf("136-178", "qin,jin"),
                arrayOf("136-188", "sui,su"),
                arrayOf("136-189", "qing,zheng"),
                arrayOf("136-193", "zheng,cheng"),
                arrayOf("136-195", "chong,shang"),
                arrayOf("136-199", "chu,tou"),
                arrayOf("136-201", "xian,kan"),
                arrayOf("136-203", "yi,shi"),
                arrayOf("136-233", "mao,mou,wu"),
                arrayOf("136-236", "e,ai,ye")
        )
    }
}
