/*
 * Returns 25 rows keyed with prefix 190 through the getPairs override. Each row's second string
 * lists its readings separated by commas.
 */
package com.home.hanzi.pairmap

class PairMap190 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // "ji,qi" repeats under 190-78 and 190-131, and "ju,gou" under 190-208 and 190-228. Rows
        // 190-80, 190-103 and 190-150 each carry three readings. The rest carry two.
        return arrayOf<Array<String>>(
            arrayOf("190-67", "zong,zeng"),
            arrayOf("190-68", "lin,chen"),
            arrayOf("190-70", "li,lie"),
            arrayOf("190-78", "ji,qi"),
            arrayOf("190-80", "qian,qing,zheng"),
            arrayOf("190-93", "lun,guan"),
            arrayOf("190-98", "chuo,chao"),
            arrayOf("190-103", "tian,tan,chan"),
            arrayOf("190-118", "lv,lu"),
            arrayOf("190-131", "ji,qi"),
            arrayOf("190-133", "chong,zhong"),
            arrayOf("190-136", "miao,mao"),
            arrayOf("190-138", "xie,ye"),
            arrayOf("190-150", "tou,xu,shu"),
            arrayOf("190-156", "bian,pian"),
            arrayOf("190-157", "gun,yun"),
            arrayOf("190-160", "gua,wo"),
            arrayOf("190-162", "jin,jing"),
            arrayOf("190-176", "jing,ying"),
            arrayOf("190-177", "jing,geng"),
            arrayOf("190-187", "jing,cheng"),
            arrayOf("190-208", "ju,gou"),
            arrayOf("190-215", "ju,zui"),
            arrayOf("190-228", "ju,gou"),
            arrayOf("190-245", "jue,jiao")
        )
    }
}
