// Stands in for the vendor platform's SemPersonaManager: the vendor's work containers use its user id
// ranges (the secure folder 150..160, work containers 100..200).
package com.samsung.android.knox

object SemPersonaManager {
    @JvmStatic
    fun isKnoxId(userId: Int): Boolean = userId in 100..200

    @JvmStatic
    fun isSecureFolderId(userId: Int): Boolean = userId in 150..160
}
