/*
 * Returns 26 rows keyed "182-n" through the getPairs override. The second element of each row
 * carries two or three comma-separated readings.
 */
package com.home.hanzi.pairmap

class PairMap182 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Repeated values sit under distinct keys: "huo,kuo" under 182-129 and 182-132, and
        // "du,dou" under 182-188 and 182-193. 182-210 alone splits into three readings ("dui",
        // "rui", "yue").
        return arrayOf<Array<String>>(
            arrayOf("182-64", "shang,yang"),
            arrayOf("182-65", "ti,zhi"),
            arrayOf("182-85", "shan,chan"),
            arrayOf("182-103", "cha,na"),
            arrayOf("182-104", "yi,zhi"),
            arrayOf("182-109", "hao,mao"),
            arrayOf("182-129", "huo,kuo"),
            arrayOf("182-131", "shi,zhi"),
            arrayOf("182-132", "huo,kuo"),
            arrayOf("182-141", "fu,pu"),
            arrayOf("182-143", "xun,ze"),
            arrayOf("182-149", "tu,shu"),
            arrayOf("182-157", "ji,qi"),
            arrayOf("182-160", "leng,ling"),
            arrayOf("182-161", "ding,zheng"),
            arrayOf("182-177", "dong,tong"),
            arrayOf("182-188", "du,dou"),
            arrayOf("182-190", "du,dai"),
            arrayOf("182-193", "du,dou"),
            arrayOf("182-200", "du,duo"),
            arrayOf("182-210", "dui,rui,yue"),
            arrayOf("182-216", "dun,dui"),
            arrayOf("182-218", "dun,tun"),
            arrayOf("182-233", "duo,hui"),
            arrayOf("182-234", "e,yi"),
            arrayOf("182-241", "e,wu")
        )
    }
}
