/*
 * Wraps a stream in AES/CBC encryption or decryption keyed from a password, with a plain header
 * written or read ahead of the ciphertext. encryptStream writes a random IV block and, for pwType
 * 1, a random 16-byte salt, then returns a CipherOutputStream. decryptStream reads the same header
 * in the same order and returns a CipherInputStream. Both derive the key through
 * generateSecretKey, so decryption only lines up when it uses the same password and pwType as
 * encryption.
 */
package com.samsung.android.app.fentavex.model;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.spec.KeySpec;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 *
 * File Crypt helper : password using
 *
 */

class FileCryptHelper {
    private static final String TAG = "FileCryptHelper";

    private final static String PADDING_SCHEME = "AES/CBC/PKCS5Padding";

    private final static int CRYPT_BYTE_SIZE = 16;
    private static final int KEY_LENGTH = 256;

    static OutputStream encryptStream (final OutputStream cipherStream, String password,int pwType)
            throws GeneralSecurityException, IOException {
        Cipher ecipher = Cipher.getInstance(PADDING_SCHEME);
        // The IV is one cipher block, 16 bytes for AES, so the layout is [16-byte IV][16-byte
        // salt, type 1 only][ciphertext].
        byte[] saltIv = new byte[ecipher.getBlockSize()];
        new SecureRandom().nextBytes(saltIv);
        // The IV goes out before any ciphertext so decryptStream can read it back first.
        cipherStream.write(saltIv);
        byte[] keySalt = new byte[CRYPT_BYTE_SIZE];
        SecretKeySpec secretKey = null;
        // type 1: password-based key, salt is stored after the IV
        if(pwType == 1) {
            new SecureRandom().nextBytes(keySalt);
            cipherStream.write(keySalt);
        }
        try {
            secretKey = generateSecretKey(password, pwType, keySalt);
        }catch(Exception e) {
            Log.e(TAG,"encryptStream secretKey Exception : "+e.toString());
        }
        ecipher.init(Cipher.ENCRYPT_MODE, secretKey, new IvParameterSpec(saltIv));
        // The returned stream wraps cipherStream; only closing it writes the final padded block,
        // so the caller must close it.
        return new CipherOutputStream(cipherStream, ecipher);
    }

    static InputStream decryptStream(final InputStream cipherStream, String password, int pwType)
            throws GeneralSecurityException, IOException {
        Cipher dCipher = Cipher.getInstance(PADDING_SCHEME);
        byte[] saltIv = new byte[dCipher.getBlockSize()];
        // A stream already at end of input yields null instead of a cipher stream.
        if (cipherStream.read(saltIv) < 0) return null;

        byte[] keySalt = new byte[CRYPT_BYTE_SIZE];
        SecretKeySpec secretKey = null;
        if(pwType == 1) {
            // The salt is read only for type 1, in the same position encryptStream wrote it.
            cipherStream.read(keySalt);
        }
        try {
            secretKey = generateSecretKey(password, pwType, keySalt);
        }catch(Exception e) {
            Log.e(TAG,"decryptStream secretKey Exception : "+e.toString());
        }
        dCipher.init(Cipher.DECRYPT_MODE, secretKey, new IvParameterSpec(saltIv));
        return new CipherInputStream(cipherStream, dCipher);
    }

    private static SecretKeySpec generateSecretKey(String password, int pwType, byte[] keySalt)
            throws Exception {
        SecretKeySpec secretKey;
        if(pwType == 1) {
            char[] chars = password.toCharArray();
            SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
            // PBKDF2 over the password and stored salt gives a 256-bit AES key, so the same
            // password with a different salt gives a different key.
            KeySpec spec = new PBEKeySpec(chars, keySalt, 1000, KEY_LENGTH);

            SecretKey tmp = factory.generateSecret(spec);
            secretKey = new SecretKeySpec(tmp.getEncoded(), "AES");
        } else { // any other type: key from truncated SHA-256 hash
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            sha.update(password.getBytes(StandardCharsets.UTF_8));
            // Keeps the first 16 of the 32 digest bytes as an AES-128 key. keySalt is ignored
            // here, so one password always gives the same key.
            byte[] key = new byte[16];
            System.arraycopy(sha.digest(), 0, key, 0, key.length);
            secretKey = new SecretKeySpec(key, "AES");
        }
        return secretKey;
    }
}
