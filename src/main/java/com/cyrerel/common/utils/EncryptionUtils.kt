/*
 * Hashes a string to an uppercase hex SHA-256 digest. stringToHex encodes the text as UTF-8,
 * digests it, then writes each byte as two hex characters, so the result is 64 characters long. If
 * SHA-256 is unavailable, the digest is empty and the result is an empty string.
 */
package com.cyrerel.common.utils

import android.util.Log
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object EncryptionUtils {
    private const val TAG = "EncryptionUtils"

    private val HEX_ARRAY = "0123456789ABCDEF".toCharArray()
    private fun bytesToHex(bytes: ByteArray): String {
        val hexChars = CharArray(bytes.size * 2)
        for (i in bytes.indices) {
            // Masking with 0xFF undoes sign extension, so byte -1 becomes 255 and maps to "FF";
            // the high nibble is written first.
            val v = bytes[i].toInt() and 0xFF
            hexChars[i * 2] = HEX_ARRAY[v ushr 4]
            hexChars[i * 2 + 1] = HEX_ARRAY[v and 0x0F]
        }
        return String(hexChars)
    }

    private fun stringToDigestByte(str: String): ByteArray {
        val msgDigest: MessageDigest
        try {
            msgDigest = MessageDigest.getInstance("SHA-256").apply {
                update(str.toByteArray(StandardCharsets.UTF_8))
            }
        } catch (e: NoSuchAlgorithmException) {
            Log.e(TAG, "could not get MessageDigest")
            return ByteArray(0)
        }
        return msgDigest.digest()
    }

    fun stringToHex(str: String): String {
        val digest = stringToDigestByte(str)
        return bytesToHex(digest)
    }
}
