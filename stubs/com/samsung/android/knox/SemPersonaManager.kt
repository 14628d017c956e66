// Stands in for the vendor platform's SemPersonaManager: Knox containers use the vendor's user id ranges
// (Secure Folder 150..160, Knox 100..200).
package com.samsung.android.knox

object SemPersonaManager {
    @JvmStatic
    fun isKnoxId(userId: Int): Boolean = userId in 100..200

    @JvmStatic
    fun isSecureFolderId(userId: Int): Boolean = userId in 150..160
}
