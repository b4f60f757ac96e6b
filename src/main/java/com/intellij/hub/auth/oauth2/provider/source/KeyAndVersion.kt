/*
 * Pairs a DSA public key with its version and parses both from one string: the version, a dot,
 * then the Base64 X.509 encoding of the key.
 */
package com.intellij.hub.auth.oauth2.provider.source

import java.security.KeyFactory
import java.security.NoSuchAlgorithmException
import java.security.interfaces.DSAPublicKey
import java.security.spec.InvalidKeySpecException
import java.security.spec.X509EncodedKeySpec
import java.util.Base64

data class KeyAndVersion(val key: DSAPublicKey, val version: Int) {
    companion object {
        @JvmStatic
        fun parse(string: String): KeyAndVersion {
            val versionStr = string.substringBefore('.')
            // For "3.abc" the version is "3" and the key text is everything after the first dot.
            val keyStr = string.substringAfter('.', "")

            return try {
                val factory = KeyFactory.getInstance(DSAPublicKeySource.DSA_KEY_ALGORITHM)
                val spec = X509EncodedKeySpec(Base64.getDecoder().decode(keyStr))
                // Key spec and algorithm failures are rethrown as RuntimeException, while a
                // non-numeric version raises NumberFormatException unwrapped.
                KeyAndVersion(factory.generatePublic(spec) as DSAPublicKey, versionStr.toInt())
            } catch (e: InvalidKeySpecException) {
                throw RuntimeException(e)
            } catch (e: NoSuchAlgorithmException) {
                throw RuntimeException(e)
            }
        }
    }
}
