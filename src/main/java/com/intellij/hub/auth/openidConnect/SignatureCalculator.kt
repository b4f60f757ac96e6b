/*
 * Signs raw bytes and reports the key id and algorithm it uses.
 */
package com.intellij.hub.auth.openidConnect

interface SignatureCalculator {
    fun calculateSignature(data: ByteArray): ByteArray
    val keyId: String
    val algorithm: String
}
