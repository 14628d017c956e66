/*
 * Returns seventeen rows from getPairs, each a key beginning "235-" with comma-separated
 * syllables, in ascending order of the second number.
 */
package com.home.hanzi.pairmap

class PairMap235 : PairMap() {
    override fun getPairs(): Array<Array<String>> {
        // "235-95" and "235-96" carry the same value "li,dai", and "235-68" repeats the "hui,duo"
        // of "227-196", so values repeat both within and across classes.
        return arrayOf(
            arrayOf("235-66", "qi,gai,ai"),
            arrayOf("235-68", "hui,duo"),
            arrayOf("235-84", "ao,yu"),
            arrayOf("235-95", "li,dai"),
            arrayOf("235-96", "li,dai"),
            arrayOf("235-97", "hu,he"),
            arrayOf("235-104", "jun,juan"),
            arrayOf("235-113", "guan,huan"),
            arrayOf("235-118", "gui,xi"),
            arrayOf("235-121", "nan,nuo"),
            arrayOf("235-129", "se,xi"),
            arrayOf("235-137", "wu,meng"),
            arrayOf("235-162", "bo,bai"),
            arrayOf("235-192", "rong,chen"),
            arrayOf("235-198", "zhun,chun"),
            arrayOf("235-212", "qu,xu,chun"),
            arrayOf("235-254", "shan,dan")
        )
    }
}
