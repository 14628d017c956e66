/*
 * Supplies six rows through getPairs, each a "247-" key with exactly two syllables.
 */
package com.home.hanzi.pairmap

class PairMap247 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // "247-225" shares "mo,me" with "252-78".
        return arrayOf(
            arrayOf("247-133", "he,ge"),
            arrayOf("247-136", "bo,ba"),
            arrayOf("247-172", "gui,jue"),
            arrayOf("247-180", "man,men"),
            arrayOf("247-225", "mo,me"),
            arrayOf("247-229", "jun,qun")
        )
    }
}
