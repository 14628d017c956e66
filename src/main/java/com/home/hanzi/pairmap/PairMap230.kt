/*
 * Overrides getPairs with sixteen rows keyed "230-", each holding the key and a comma-separated
 * syllable list.
 */
package com.home.hanzi.pairmap

class PairMap230 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // "230-100" and "230-193" carry three syllables each and all other rows carry two; keys
        // ascend from 92 to 252.
        return arrayOf(
            arrayOf("230-92", "cuo,cha"),
            arrayOf("230-93", "da,ta"),
            arrayOf("230-97", "suo,se"),
            arrayOf("230-99", "yao,zu"),
            arrayOf("230-100", "ye,ta,ge"),
            arrayOf("230-106", "qiang,cheng"),
            arrayOf("230-107", "ge,li"),
            arrayOf("230-113", "bi,pi"),
            arrayOf("230-126", "wan,jian"),
            arrayOf("230-128", "gao,hao"),
            arrayOf("230-151", "zu,chuo"),
            arrayOf("230-157", "shou,sou"),
            arrayOf("230-175", "jiao,xiao"),
            arrayOf("230-193", "ao,yun,wo"),
            arrayOf("230-244", "piao,biao"),
            arrayOf("230-252", "he,ge")
        )
    }

}
