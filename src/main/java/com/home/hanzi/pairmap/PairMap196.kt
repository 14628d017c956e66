/*
 * Provides 24 rows linking "196-" keys, ascending from 114 to 254 after the hyphen, to
 * comma-separated syllable lists.
 */
package com.home.hanzi.pairmap

class PairMap196 : PairMap() {
    /**
     * A new nested array is built on each call. "196-196" has the longest value here, four
     * syllables; "196-166" and "196-168" both hold "mo,ma", and "196-163" and "196-170" both hold
     * "mo,mu", so values repeat under different keys.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("196-114", "lu,biao"),
            arrayOf("196-120", "zhuan,chuan,chun"),
            arrayOf("196-135", "fan,pan"),
            arrayOf("196-138", "hu,wu"),
            arrayOf("196-151", "la,ge"),
            arrayOf("196-159", "wo,yue"),
            arrayOf("196-163", "mo,mu"),
            arrayOf("196-166", "mo,ma"),
            arrayOf("196-168", "mo,ma"),
            arrayOf("196-170", "mo,mu"),
            arrayOf("196-178", "mou,mu"),
            arrayOf("196-196", "na,nei,nB,ne"),
            arrayOf("196-197", "na,ne"),
            arrayOf("196-199", "na,nei"),
            arrayOf("196-200", "na,nuo"),
            arrayOf("196-207", "nan,na"),
            arrayOf("196-209", "nan,nuo"),
            arrayOf("196-215", "nao,chuo,zhuo"),
            arrayOf("196-218", "nei,na"),
            arrayOf("196-220", "neng,nai"),
            arrayOf("196-231", "ni,niao"),
            arrayOf("196-237", "nian,nie"),
            arrayOf("196-242", "niao,sui"),
            arrayOf("196-254", "ning,zhu")
        )
    }
}
