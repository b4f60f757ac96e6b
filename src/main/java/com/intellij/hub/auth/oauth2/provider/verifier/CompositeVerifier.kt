/*
 * Runs each verifier on the token in list order. The first one that throws stops the rest, so an
 * empty list accepts every token.
 */
package com.intellij.hub.auth.oauth2.provider.verifier

import com.intellij.hub.auth.InvalidTokenException
import com.intellij.hub.auth.oauth2.token.AccessToken

open class CompositeVerifier(private val verifiers: List<TokenVerifier>) : TokenVerifier {
    @Throws(InvalidTokenException::class)
    override fun verify(token: AccessToken) {
        verifiers.forEach {
            it.verify(token)
        }
    }
}
