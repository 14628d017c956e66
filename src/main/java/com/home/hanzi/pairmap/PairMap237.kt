/*
 * Returns seventeen fixed rows from getPairs, each a "237-" key with its comma-separated
 * syllables, keys ascending from 64 to 245.
 */
package com.home.hanzi.pairmap

class PairMap237 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // "237-64" holds four syllables (bing, pi, bi, bei), the largest value in this class;
        // every other row here holds two.
        return arrayOf(
            arrayOf("237-64", "bing,pi,bi,bei"),
            arrayOf("237-67", "xie,die"),
            arrayOf("237-74", "mu,mou"),
            arrayOf("237-77", "wen,yun"),
            arrayOf("237-83", "bi,bing"),
            arrayOf("237-105", "mei,wa"),
            arrayOf("237-115", "she,xie"),
            arrayOf("237-165", "nen,nin"),
            arrayOf("237-176", "gang,zhuang"),
            arrayOf("237-179", "ta,da"),
            arrayOf("237-185", "xu,hua"),
            arrayOf("237-199", "li,la"),
            arrayOf("237-201", "fu,fei"),
            arrayOf("237-209", "luo,ge"),
            arrayOf("237-217", "jie,ya"),
            arrayOf("237-244", "yi,chi"),
            arrayOf("237-245", "gui,sui")
        )
    }
}
