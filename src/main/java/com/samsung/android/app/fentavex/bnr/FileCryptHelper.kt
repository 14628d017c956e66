/*
 * Wraps byte streams in AES/CBC encryption and decryption for backup files, keyed from a session
 * string. encryptStream writes a plaintext header and then returns a CipherOutputStream. The
 * header is a random IV and, at security level 1, a random salt. decryptStream reads that header
 * back in the same order and returns a CipherInputStream. Both sides must be given the same
 * session string and security level, because the level decides both the header layout and how
 * generateSecretKey derives the key.
 */
package com.samsung.android.app.fentavex.bnr

import android.util.Log
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.spec.KeySpec
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.SecretKey
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.PBEKeySpec
import javax.crypto.spec.SecretKeySpec

object FileCryptHelper {
    private const val TAG = "FileCryptHelper"

    private const val PADDING_SCHEME = "AES/CBC/PKCS5Padding"
    /**
     * Byte length of the salt, and of the key on the non-level-1 path, where 16 bytes gives
     * AES-128.
     */
    private const val CRYPT_BYTE_SIZE = 16

    /**
     * PBKDF2 output length in bits, so level 1 keys are 32 bytes, for AES-256.
     */
    private const val KEY_LENGTH = 256

    @Throws(GeneralSecurityException::class, IOException::class)
    fun encryptStream(
        out: OutputStream,
        sessionKey: String,
        securityLevel: Int
    ): OutputStream {
        val cipher = Cipher.getInstance(PADDING_SCHEME)
        // A fresh random IV for every stream, blockSize bytes long (16 for AES). It is written
        // first so decryption can read it back unencrypted.
        val ivBytes = ByteArray(cipher.blockSize).also { SecureRandom().nextBytes(it) }
        out.write(ivBytes)

        var secretKey: SecretKeySpec?
        val saltBytes = ByteArray(CRYPT_BYTE_SIZE)
        // Only level 1 stores a salt, so a level 1 header is 16 + 16 = 32 bytes and a header at
        // any other level is 16 bytes.
        if (securityLevel == 1) {
            SecureRandom().nextBytes(saltBytes)
            out.write(saltBytes)
        }

        try {
            secretKey = this.generateSecretKey(sessionKey, securityLevel, saltBytes)
        } catch (e: Exception) {
            Log.e(TAG, "encryptStream secretKey Exception : $e")
            secretKey = null
        }
        val ivSpec = IvParameterSpec(ivBytes)
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec)
        // The caller must close the returned stream, because CipherOutputStream writes the final
        // padded block only on close.
        return CipherOutputStream(out, cipher)
    }

    @Throws(GeneralSecurityException::class, IOException::class)
    fun decryptStream(
        `in`: InputStream,
        sessionKey: String,
        securityLevel: Int
    ): InputStream? {
        val cipher = Cipher.getInstance(PADDING_SCHEME)
        val blockSize = cipher.blockSize
        val ivBytes = ByteArray(blockSize)

        val read = `in`.read(ivBytes)
        // An input that is already at its end yields null instead of a stream.
        if (read < 0) return null

        var secretKey: SecretKeySpec?
        val saltBytes = ByteArray(CRYPT_BYTE_SIZE)
        // This must mirror encryptStream: the salt follows the IV only at level 1, and reading it
        // at any other level would consume ciphertext as salt.
        if (securityLevel == 1) {
            `in`.read(saltBytes)
        }

        try {
            secretKey = generateSecretKey(sessionKey, securityLevel, saltBytes)
        } catch(e: Exception) {
            Log.e(TAG, "decryptStream secretKey Exception : $e")
            secretKey = null
        }

        val ivSpec = IvParameterSpec(ivBytes)
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec)
        val cis = CipherInputStream(`in`, cipher)
        return cis
    }

    // Level 1 derives the key with PBKDF2 and the stored salt; other levels use the first 16 bytes of a SHA-256 hash.
    private fun generateSecretKey(sessionKey: String, securityLevel : Int, saltBytes: ByteArray): SecretKeySpec {
        val key = if (securityLevel == 1) {
            val spec: KeySpec = PBEKeySpec(sessionKey.toCharArray(), saltBytes, 1000, KEY_LENGTH)
            val factory: SecretKeyFactory =
                SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
            val secret: SecretKey = factory.generateSecret(spec)
            SecretKeySpec(secret.encoded, "AES")
        } else {
            val digest = MessageDigest.getInstance("SHA-256")
            val keyBytes = ByteArray(CRYPT_BYTE_SIZE)
            digest.update(sessionKey.toByteArray(StandardCharsets.UTF_8))

            val sha = digest.digest()
            System.arraycopy(sha, 0, keyBytes, 0, keyBytes.size)

            SecretKeySpec(keyBytes, "AES")
        }

        return key
    }
}
