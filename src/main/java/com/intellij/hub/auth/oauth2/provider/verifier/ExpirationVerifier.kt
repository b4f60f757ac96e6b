/*
 * Rejects expired tokens by delegating to the token's expiration check, which throws
 * TokenExpiredException.
 */
package com.intellij.hub.auth.oauth2.provider.verifier

import com.intellij.hub.auth.TokenExpiredException
import com.intellij.hub.auth.verifyExpiration
import com.intellij.hub.auth.oauth2.token.AccessToken

class ExpirationVerifier : TokenVerifier {
    @Throws(TokenExpiredException::class)
    override fun verify(token: AccessToken) {
        token.verifyExpiration()
    }
}
