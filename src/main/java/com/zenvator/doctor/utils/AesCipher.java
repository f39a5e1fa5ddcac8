/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS7 padding through the BouncyCastle
 * provider, and carries the ciphertext as Base64. Both directions get their key from buildKey, so
 * a value decrypts back only when decrypt receives the same key string and KeyType that encrypt
 * used.
 */
package com.zenvator.doctor.utils;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Security;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

class AesCipher {

    static {
        // Runs once when the class loads; the getInstance calls below name this provider and would
        // throw NoSuchProviderException if it were not registered.
        Security.addProvider(new BouncyCastleProvider()); // 注册BouncyCastle Provider，以使用PKCS7Padding
    }

    public String encrypt(String plainText, String key, KeyType keyType) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key aesKey = buildKey(key, keyType);
        Cipher ci = Cipher.getInstance("AES/ECB/PKCS7Padding", BouncyCastleProvider.PROVIDER_NAME);
        ci.init(Cipher.ENCRYPT_MODE, aesKey);
        byte[] bytes = ci.doFinal(plainText.getBytes());
        return Base64.encodeBase64String(bytes);
    }

    public String decrypt(String cipherText, String key, KeyType keyType) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchProviderException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Key aesKey = buildKey(key, keyType);
        Cipher ci = Cipher.getInstance("AES/ECB/PKCS7Padding", BouncyCastleProvider.PROVIDER_NAME);
        ci.init(Cipher.DECRYPT_MODE, aesKey);
        byte[] bytes = ci.doFinal(Base64.decodeBase64(cipherText));
        return new String(bytes);
    }

    /**
     * PASSWORD keys are padded to 16 characters. KEYBASE64 keys are decoded to raw bytes, whose
     * count must be a valid AES key size or init throws. Any other keyType, including null, yields
     * null.
     */
    public Key buildKey(String k, KeyType keyType) {
        SecretKeySpec keySpec = null;
        if (keyType == KeyType.PASSWORD) {
            if (k.length() > 16) {
                throw new RuntimeException("key length greater than 16");
            }
            // The key is padded with the lowercase hex of the shortfall, repeated shortfall times.
            // For "abc" the shortfall is 13, so "d" is added 13 times. For an empty key the
            // shortfall is 16, so "10" is added sixteen times, giving a 32-character key.
            int left = 16 - k.length();
            if (left > 0) {
                StringBuilder s = new StringBuilder(k);
                for (int i = 0; i < left; ++i) {
                    s.append(String.format("%x", left));
                }
                k = s.toString();
            }
            keySpec = new SecretKeySpec(k.getBytes(), "AES");
        } else if (keyType == KeyType.KEYBASE64) {
            keySpec = new SecretKeySpec(Base64.decodeBase64(k), "AES");
        }

        return keySpec;
    }
}
