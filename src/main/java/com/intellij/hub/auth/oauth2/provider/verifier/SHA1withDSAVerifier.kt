/*
 * Checks a token's signature by handing the public key source to the token's signature check. That
 * check declares InvalidTokenSignatureException when the signature fails.
 */
package com.intellij.hub.auth.oauth2.provider.verifier

import com.intellij.hub.auth.InvalidTokenSignatureException
import com.intellij.hub.auth.verifySignature
import com.intellij.hub.auth.oauth2.provider.source.DSAPublicKeySource
import com.intellij.hub.auth.oauth2.token.AccessToken

class SHA1withDSAVerifier(private val publicKeySource: DSAPublicKeySource) : TokenVerifier {
    @Throws(InvalidTokenSignatureException::class)
    override fun verify(token: AccessToken) {
        token.verifySignature(publicKeySource)
    }
}
