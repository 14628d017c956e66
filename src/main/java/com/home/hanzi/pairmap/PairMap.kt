/*
 * Each subclass supplies key/reading pairs, and its init() copies them into one map in the
 * companion object that every subclass shares and getPinyin() reads.
 */
package com.home.hanzi.pairmap

abstract class PairMap {


    // 用-作为分隔符
    abstract fun getPairs(): Array<Array<String>>


    open fun init() {
        val pairs = getPairs()
        for (m in pairs) {
            // A key that is already present gets the later value, even if a different subclass
            // loaded it.
            sMultiPinyinMap[m[0]] = m[1]
        }
    }

    companion object {

        //双音字个数
        private const val INITIAL_CAPACITY = 100


        // 加载双音字拼音表
        private val sMultiPinyinMap: MutableMap<String, String?> = LinkedHashMap(INITIAL_CAPACITY)


        fun clear() {
            sMultiPinyinMap.clear()
        }

        //从多音字表中获得指定中文字符的拼音 key ="142-64"
        fun getPinyin(key: String): String? {
            // Returns null until some init() has loaded this key.
            return sMultiPinyinMap[key]
        }

    }
}
