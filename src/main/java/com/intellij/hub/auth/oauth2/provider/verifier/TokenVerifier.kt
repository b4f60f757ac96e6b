/*
 * Declares a single token check that returns normally on success and fails by throwing
 * InvalidTokenException.
 */
package com.intellij.hub.auth.oauth2.provider.verifier

import com.intellij.hub.auth.InvalidTokenException
import com.intellij.hub.auth.oauth2.token.AccessToken

interface TokenVerifier {
    @Throws(InvalidTokenException::class)
    fun verify(token: AccessToken)
}
