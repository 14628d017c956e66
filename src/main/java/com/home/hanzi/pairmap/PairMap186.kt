/*
 * Returns 25 rows for the 186 prefix through getPairs. Each value is a comma-joined reading list
 * of two or three entries.
 */
package com.home.hanzi.pairmap

class PairMap186 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Six keys from 186-199 to 186-209 all have "he" as their first reading, so the first
        // reading alone does not identify a row. 186-84, 186-100, 186-101, 186-199, 186-205 and
        // 186-209 each list three readings.
        return arrayOf<Array<String>>(
            arrayOf("186-84", "gong,gan,long"),
            arrayOf("186-85", "peng,pang"),
            arrayOf("186-87", "zhuo,huo"),
            arrayOf("186-91", "qiang,cang"),
            arrayOf("186-97", "zhu,di"),
            arrayOf("186-100", "cen,zan,can"),
            arrayOf("186-101", "zhuan,zuan,suan"),
            arrayOf("186-103", "piao,biao"),
            arrayOf("186-105", "tuan,zhuan"),
            arrayOf("186-108", "guo,gui"),
            arrayOf("186-117", "ce,ji"),
            arrayOf("186-128", "mi,mie"),
            arrayOf("186-129", "shai,si"),
            arrayOf("186-139", "sun,zhuan"),
            arrayOf("186-187", "hang,ben"),
            arrayOf("186-199", "he,a,ke"),
            arrayOf("186-200", "he,ye"),
            arrayOf("186-203", "he,hu"),
            arrayOf("186-205", "he,huo,hu"),
            arrayOf("186-207", "he,ge"),
            arrayOf("186-209", "he,hao,mo"),
            arrayOf("186-217", "hei,mo"),
            arrayOf("186-223", "heng,hng"),
            arrayOf("186-224", "heng,peng"),
            arrayOf("186-236", "hong,gong")
        )
    }
}
