package com.cyrerel.transition.anim.floating

import java.util.Arrays

// Backport of record-style hashCode and toString
internal object RecordBackport {
    /**
     * Mixes the field values with the class hash, so equal values in different classes usually
     * differ. A null array hashes as 0.
     */
    fun hash(c: Class<*>, os: Array<Any?>?): Int {
        return Arrays.hashCode(os) * 31 + c.hashCode()
    }

    fun toNamedString(os: Array<Any?>, c: Class<*>, s: String): String {
        // Same result as Java's String.split, which drops trailing empty parts
        val ss = if (s.isEmpty()) arrayOf() else s.split(";").dropLastWhile { it.isEmpty() }.toTypedArray()
        val sb = StringBuilder()
        sb.append(c.simpleName).append("[")
        // Names pair with values by index, so os must hold at least as many entries as names.
        for (i in ss.indices) {
            sb.append(ss[i]).append("=").append(os[i])
            if (i != ss.size - 1) {
                sb.append(", ")
            }
        }
        sb.append("]")
        return sb.toString()
    }
}
