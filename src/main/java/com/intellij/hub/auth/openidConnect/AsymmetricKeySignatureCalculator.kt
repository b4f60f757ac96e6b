/*
 * Signs byte arrays with a private key through one Signature object, initialised once at
 * construction.
 */
package com.intellij.hub.auth.openidConnect

import java.security.PrivateKey
import java.security.Signature

class AsymmetricKeySignatureCalculator(
        override val algorithm: String,
        override val keyId: String,
        javaAlgorithm: String,
        key: PrivateKey
) : SignatureCalculator {
    private val signature = Signature.getInstance(javaAlgorithm).apply {
        initSign(key)
    }

    /**
     * sign() resets the Signature, so each call signs only the data passed to it.
     */
    override fun calculateSignature(data: ByteArray): ByteArray {
        signature.update(data)
        return signature.sign()
    }
}
