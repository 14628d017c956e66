/*
 * Supplies 17 rows pairing "201-" keys with comma-separated syllable lists, in rising order of the
 * number after the hyphen.
 */
package com.home.hanzi.pairmap

class PairMap201 : PairMap() {
    /**
     * Four rows carry three syllables, "201-119", "201-137", "201-146" and "201-228"; the other 13
     * carry two, so splitting on commas yields either count.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("201-83", "ru,na"),
            arrayOf("201-86", "yuan,huan"),
            arrayOf("201-91", "xu,shu"),
            arrayOf("201-119", "gai,ge,he"),
            arrayOf("201-124", "yao,zhuo"),
            arrayOf("201-137", "diao,tiao,di"),
            arrayOf("201-146", "qiu,xu,fu"),
            arrayOf("201-155", "zi,ju"),
            arrayOf("201-175", "suo,sha"),
            arrayOf("201-178", "cha,sha"),
            arrayOf("201-188", "shan,sha"),
            arrayOf("201-209", "chang,shBng"),
            arrayOf("201-210", "shao,sao"),
            arrayOf("201-223", "she,yi"),
            arrayOf("201-227", "she,nie"),
            arrayOf("201-228", "she,ye,yi"),
            arrayOf("201-242", "shen,chen")
        )
    }
}
