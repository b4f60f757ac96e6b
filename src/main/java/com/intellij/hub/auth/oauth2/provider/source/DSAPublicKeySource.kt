/*
 * Declares a source for a versioned DSA public key that callers can force to reload.
 */
package com.intellij.hub.auth.oauth2.provider.source

import java.security.interfaces.DSAPublicKey

interface DSAPublicKeySource {
    companion object {
        const val DSA_KEY_ALGORITHM = "DSA"
    }

    val key: DSAPublicKey
    val version: Int

    fun forceUpdate(): Boolean
}
