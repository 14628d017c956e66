/*
 * Returns sixteen fixed rows from getPairs, each pairing a "224-" key with exactly two
 * comma-separated syllables.
 */
package com.home.hanzi.pairmap

class PairMap224 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // Keys run from "224-64" up to "224-252" in ascending order of their second number. The
        // array and its rows are newly allocated per call.
        return arrayOf(
            arrayOf("224-64", "gai,hai"),
            arrayOf("224-85", "xiao,ao"),
            arrayOf("224-168", "chuo,chuai"),
            arrayOf("224-169", "die,zha"),
            arrayOf("224-170", "ta,da"),
            arrayOf("224-184", "o,wo"),
            arrayOf("224-196", "sha,a"),
            arrayOf("224-201", "yi,ai"),
            arrayOf("224-203", "hai,hei"),
            arrayOf("224-229", "jue,xue"),
            arrayOf("224-234", "ca,cha"),
            arrayOf("224-237", "wei,guo"),
            arrayOf("224-238", "jian,nan"),
            arrayOf("224-247", "huan,yuan"),
            arrayOf("224-251", "tang,nu"),
            arrayOf("224-252", "chou,dao")
        )
    }
}
