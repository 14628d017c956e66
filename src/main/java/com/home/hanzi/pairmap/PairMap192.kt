/*
 * Supplies 19 rows whose keys all start with "192-", each row holding exactly two strings: the key
 * first, then its comma-separated syllable list.
 */
package com.home.hanzi.pairmap

class PairMap192 : PairMap() {
    /**
     * Rows follow the numeric order of the part after the hyphen, not text order: "192-77" comes
     * before "192-102", which a string sort would swap.
     */
    override fun getPairs(): Array<Array<String>> {
        return arrayOf(
            arrayOf("192-77", "xi,ji"),
            arrayOf("192-82", "qiao,sao"),
            arrayOf("192-85", "jiao,zhuo"),
            arrayOf("192-87", "dan,tan,chan"),
            arrayOf("192-98", "pu,fu"),
            arrayOf("192-102", "yao,li"),
            arrayOf("192-118", "xiang,rang"),
            arrayOf("192-123", "li,xi,sa"),
            arrayOf("192-136", "yun,wen"),
            arrayOf("192-138", "cui,sui,shuai"),
            arrayOf("192-163", "kui,hui"),
            arrayOf("192-168", "kuo,gua"),
            arrayOf("192-178", "lB,la"),
            arrayOf("192-209", "mu,lao"),
            arrayOf("192-211", "lao,luo"),
            arrayOf("192-213", "le,lei"),
            arrayOf("192-214", "le,yue"),
            arrayOf("192-223", "lei,le"),
            arrayOf("192-226", "leng,ling")
        )
    }
}
