/*
 * Encrypts and decrypts strings with an Android keystore key and reports the outcome as a
 * CryptoResult instead of throwing. From API 23 an AES-GCM key lives in the keystore. Below 23 an
 * RSA pair lives there, and a random AES key wrapped with its public key is kept in preferences
 * under "SS_NS_KEY_PRE_M". mContext and mCustomPreference must be set, and then initializeKeys
 * called for the alias, before encrypt or decrypt. encrypt writes a random 12-byte nonce before
 * the GCM output, and decrypt reads it back, falling back once to the older form.
 */
package com.elvavel.app.utils

import android.content.Context
import android.os.Build
import android.security.KeyPairGeneratorSpec
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import android.util.Base64
import com.elvavel.app.AppController
import com.elvavel.app.preference.PreferenceStore
import com.elvavel.app.result.CryptoResult
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.math.BigInteger
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.SecureRandom
import java.security.UnrecoverableEntryException
import java.security.cert.CertificateException
import java.util.ArrayList
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec
import javax.security.auth.x500.X500Principal
import timber.log.Timber

class KeyStoreCrypto {
    /**
     * This is null until initializeKeys runs. Every use goes through ?., so before then each key
     * lookup yields null.
     */
    private var keyStore: KeyStore? = null
    /**
     * Below API 23 this holds the wrapped AES key. It is cleared each time generateKey runs and
     * must be set before initializeKeys.
     */
    lateinit var mCustomPreference: PreferenceStore<Any>
    /**
     * Read only by generateRsaKey, which builds the KeyPairGeneratorSpec below API 23.
     */
    lateinit var mContext : Context
    fun initializeKeys(alias: String) {
        keyStore = AppController.instance.keyStore
        // If the store is null, containsAlias gives null, and this comparison then treats the
        // alias as absent.
        if (keyStore?.containsAlias(alias) == true) {
            validateKeyEntry(alias)
            Timber.i("KEY (GEN): Key found corresponding to alias : $alias")
        } else {
            Timber.i("KEY (GEN): No old key found corresponding to alias : $alias - trying to create new Key")
            generateKey(alias)
        }
    }

    @Throws(
        KeyStoreException::class,
        CertificateException::class,
        NoSuchAlgorithmException::class,
        IOException::class
    )
    /**
     * Accepts the entry only if its type matches what generateKey makes for this API level: a
     * PrivateKeyEntry (RSA pair) below 23, or a SecretKeyEntry (AES) from 23. A missing or
     * mismatched entry, for example an RSA pair found on API 23, is deleted along with the
     * preferences and replaced.
     */
    private fun validateKeyEntry(alias: String) {
        var isValidEntry = false
        val keyEntry = keyStore?.getEntry(alias, null)
        if (keyEntry != null) {
            Timber.d("KEY (VALIDITY - CHECK): " + keyStore?.getEntry(alias, null))
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                isValidEntry = keyEntry is KeyStore.PrivateKeyEntry
            } else {
                isValidEntry = keyEntry is KeyStore.SecretKeyEntry

            }
        } else {
            Timber.w("KEY (VALIDITY - CHECK): No keyEntry found under alias: $alias")
        }
        if (!isValidEntry) {
            Timber.w("KEY (VALIDITY - CHECK): Not an instance of a PrivateKeyEntry/SecretKeyEntry\n flushing database \n attempting to create new key with alias $alias")
            deleteKeyEntry(keyStore, alias)
            generateKey(alias)
        }
    }

    @Throws(
        KeyStoreException::class,
        CertificateException::class,
        NoSuchAlgorithmException::class,
        IOException::class
    )
    private fun deleteKeyEntry(keyStore: KeyStore?, alias: String) {
        keyStore?.deleteEntry(alias)
        clearPreference()
    }

    private fun clearPreference() {
        mCustomPreference.clearPreferences()
    }

    /**
     * Creates the API 23+ AES key inside AndroidKeyStore for GCM only. Randomized encryption is
     * turned off so that encrypt can pass its own nonce; with it on, the keystore refuses
     * caller-supplied IVs for encryption.
     */
    @Throws(NoSuchAlgorithmException::class, NoSuchProviderException::class, InvalidAlgorithmParameterException::class)
    private fun generateAesKey(alias: String) {
        var keyGenerator: KeyGenerator?
        keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore")
        keyGenerator.init(
            KeyGenParameterSpec.Builder(
                alias,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            )
                .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                .setRandomizedEncryptionRequired(false)
                .build()
        )
        keyGenerator.generateKey()
    }

    /**
     * Clears preferences before generating. wrapAesKeyIfMissing writes only when the stored value
     * is empty, so with preferences cleared it wraps a fresh AES key for the new RSA pair.
     */
    @Throws(KeyStoreException::class, CertificateException::class, NoSuchAlgorithmException::class, IOException::class)
    private fun generateKey(s: String) {
        clearPreference()
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            generateRsaKey(s)
        } else {
            generateAesKey(s)
        }
        Timber.i("KEY (GEN - SUCCESS) : Keys Generated")
    }

    @Throws(
        NoSuchPaddingException::class,
        NoSuchAlgorithmException::class,
        KeyStoreException::class,
        IOException::class,
        CertificateException::class
    )
    /**
     * Below API 23, this creates 16 random bytes (an AES-128 key), encrypts them with the alias's
     * RSA public key and stores the result Base64-encoded. An existing stored value is kept, so
     * repeated calls from encrypt reuse the same AES key.
     */
    private fun wrapAesKeyIfMissing(alias: String?)
    {
        val pref = mCustomPreference.getString("SS_NS_KEY_PRE_M")

        if (pref.isEmpty()) {
            val bytes = ByteArray(16)
            SecureRandom().nextBytes(bytes)
            val encRes = rsaEncrypt(bytes, alias)
            val encodedRes  = Base64.encodeToString(encRes,Base64.DEFAULT)
            mCustomPreference.putString("SS_NS_KEY_PRE_M", encodedRes)
        }
    }

    @Throws(
        NoSuchPaddingException::class,
        NoSuchAlgorithmException::class,
        InvalidKeyException::class,
        IOException::class,
        KeyStoreException::class,
        CertificateException::class,
        UnrecoverableEntryException::class
    )
    /**
     * Reverses rsaEncrypt with the alias's private key. It reads the cipher stream one byte at a
     * time until read returns -1, then copies the collected bytes into an array. For a wrapped
     * key, this returns the 16 AES bytes.
     */
    private fun rsaDecrypt(
        encrypted: ByteArray,
        alias: String?
    ): ByteArray?
    {
        val privateKeyEntry = keyStore?.getEntry(alias, null) as KeyStore.PrivateKeyEntry?
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, privateKeyEntry?.privateKey)
        val cipherInputStream = CipherInputStream(ByteArrayInputStream(encrypted), cipher)
        val values = ArrayList<Byte>()
        var nextByte: Int
        var lastByte: Int
        do {
            nextByte=cipherInputStream.read()
             lastByte=nextByte
            if (lastByte != -1) {
                values.add(lastByte.toByte())
            }

            if (lastByte == -1) {
                break
            }
        } while (true)

        val byteArray = ByteArray(values.size)
        var index = 0

        for (b in values) {
            byteArray[index++] = b
        }

        return byteArray
    }

    /**
     * Reloads the store, then encrypts with the public key from the alias's certificate.
     */
    private fun rsaEncrypt(bytes: ByteArray, alias: String?): ByteArray {
        keyStore?.load(null)

        val privateKeyEntry = keyStore?.getEntry(alias, null) as KeyStore.PrivateKeyEntry?

        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding", "AndroidOpenSSL")
        cipher.init(Cipher.ENCRYPT_MODE, privateKeyEntry?.certificate?.publicKey)

        val outputStream = ByteArrayOutputStream()
        val cipherOutputStream = CipherOutputStream(outputStream, cipher)
        cipherOutputStream.write(bytes)
        // Closing the stream runs the cipher's final step, so the output buffer is complete only
        // after this call.
        cipherOutputStream.close()
        return outputStream.toByteArray()
    }

    @Throws(
        NoSuchPaddingException::class,
        NoSuchAlgorithmException::class,
        KeyStoreException::class,
        UnrecoverableEntryException::class,
        InvalidKeyException::class,
        IOException::class
    )
    /**
     * Turns the stored Base64 value back into the AES key by decoding it, RSA-decrypting it with
     * the alias's private key and wrapping the bytes as an AES SecretKeySpec.
     */
    private fun unwrapAesKey(nsKeyAlias: String?): Key?
    {
        val encodedKey = mCustomPreference.getString("SS_NS_KEY_PRE_M")
        val encryptedKey = Base64.decode(encodedKey,Base64.DEFAULT)
        val keyBytes = rsaDecrypt(encryptedKey, nsKeyAlias)
        return SecretKeySpec(keyBytes, KeyProperties.KEY_ALGORITHM_AES)
    }

    @Throws(
        KeyStoreException::class,
        CertificateException::class,
        NoSuchAlgorithmException::class,
        IOException::class,
        NoSuchProviderException::class,
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class
    )
    /**
     * Creates the pre-23 RSA pair in AndroidKeyStore with a self-signed certificate named
     * CN=<alias> and serial number 10, then wraps an AES key for it.
     */
    private fun generateRsaKey(s: String) {
        val generator = KeyPairGenerator.getInstance(
            KeyProperties.KEY_ALGORITHM_RSA,
            "AndroidKeyStore"
        )

        val start = Calendar.getInstance()
        val end = Calendar.getInstance()
        // Field 1 is Calendar.YEAR, so the certificate is valid from now until 30 years ahead.
        end.add(1, 30)

        val spec = KeyPairGeneratorSpec.Builder(mContext)
            .setAlias(s)
            .setSubject(X500Principal("CN=$s"))
            .setSerialNumber(BigInteger.TEN)
            .setStartDate(start.time)
            .setEndDate(end.time)
            .build()

        generator.initialize(spec)
        generator.genKeyPair()

        wrapAesKeyIfMissing(s)
    }

    /**
     * Reads the nonce that encrypt stored in front of the ciphertext. A value that cannot be read so was
     * stored in the old form (no nonce in front: a fixed one, or ECB below API 23) and is read in that form.
     */
    fun decrypt(ks: String?, keyAlias: String?, oldForm: Boolean = false): CryptoResult {

        // Empty input is rejected before decoding and is not retried in the old form.
        if (ks.isNullOrEmpty()) {
            return CryptoResult(null, "Data to be decrypted must be non null || empty")
        }

        val encryptedData = Base64.decode(ks, Base64.DEFAULT)
        // The number of leading nonce bytes: 12 in the current form, none in the old one.
        val ivSize = if (oldForm) 0 else IV_SIZE

        var cipher: Cipher
        try {
            // Uses a 128-bit tag with the nonce taken from the first 12 bytes. The old form gets
            // no spec here.
            val spec = if (oldForm) null else GCMParameterSpec(128, encryptedData, 0, IV_SIZE)
            // Below 23, the old form is AES/ECB/PKCS7 with no parameters. Both forms use the AES
            // key unwrapped from preferences.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                cipher = Cipher.getInstance(
                    if (oldForm) "AES/ECB/PKCS7Padding" else "AES/GCM/NoPadding",
                    "BC"
                )
                val secretKey = unwrapAesKey(keyAlias)

                cipher.init(Cipher.DECRYPT_MODE, secretKey, spec)
            } else {
                cipher = Cipher.getInstance("AES/GCM/NoPadding")
                // From 23, both forms are GCM with the keystore key. The old form uses the fixed
                // nonce in ApiEndpoints.codes.
                cipher.init(
                    Cipher.DECRYPT_MODE,
                    getKeyStoreKey(keyAlias),
                    spec ?: GCMParameterSpec(128, ApiEndpoints.codes)
                )
            }
            // Decrypts everything after the nonce, GCM tag included. For example, a 30-byte value
            // passes bytes 12 to 29; of those 18 bytes the last 16 are the tag, leaving 2 bytes of
            // text.
            val utf8Bytes = cipher.doFinal(encryptedData, ivSize, encryptedData.size - ivSize)
            val plainText = String(utf8Bytes, Charsets.UTF_8)
            return CryptoResult(plainText, null)
        } catch (e: Exception) {
            // Any failure in the current form, such as a tag mismatch, retries once in the old
            // form. A failure there ends the recursion with the exception text.
            return if (oldForm) CryptoResult(null, e.toString()) else decrypt(ks, keyAlias, true)
        }
    }

    /**
     * Reloads the store and fetches the key under the alias without a password. An absent alias
     * yields null.
     */
    @Throws(KeyStoreException::class)
    private fun getKeyStoreKey(keyAlias: String?): Key? {
        keyStore?.load(null)

        return keyStore?.getKey(keyAlias, null)
    }

    /**
     * The result is Base64 of nonce + ciphertext + 16-byte tag. For example, "hi" gives 12 + 2 +
     * 16 = 30 bytes before encoding. Null or empty input returns an error result instead.
     */
    fun encrypt(message: String?, keyAlias: String?) : CryptoResult {
        if (message.isNullOrEmpty()) {
            return CryptoResult(null, "Data to be encrypted must be non null || empty")
        }

        var cipher: Cipher
        // A fresh random nonce for each message, stored in front of the ciphertext for decrypt
        val iv = ByteArray(IV_SIZE).also { SecureRandom().nextBytes(it) }

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Below 23, the first encrypt may create the wrapped AES key here before it is
                // unwrapped.
                wrapAesKeyIfMissing(keyAlias)

                cipher = Cipher.getInstance("AES/GCM/NoPadding", "BC")
                cipher.init(Cipher.ENCRYPT_MODE, unwrapAesKey(keyAlias), GCMParameterSpec(128, iv))
            } else {
                cipher = Cipher.getInstance("AES/GCM/NoPadding")
                cipher.init(Cipher.ENCRYPT_MODE, getKeyStoreKey(keyAlias), GCMParameterSpec(128, iv))
            }

            val bytes = iv + cipher.doFinal(message!!.toByteArray(charset("UTF-8")))
            val encodedString = Base64.encodeToString(bytes, Base64.DEFAULT)

            return CryptoResult(encodedString, null)
        } catch (e: Exception) {
            return CryptoResult(null, e.toString())
        }
    }

    companion object {
        /**
         * GCM nonce length shared by encrypt and decrypt. Changing it makes decrypt misread values
         * already stored.
         */
        private const val IV_SIZE = 12
    }
}
