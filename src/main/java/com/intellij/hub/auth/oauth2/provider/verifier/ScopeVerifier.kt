/*
 * Checks that a required scope is granted. The instance method checks a token, and the static
 * helper checks a plain array of allowed scopes.
 */
package com.intellij.hub.auth.oauth2.provider.verifier

import com.intellij.hub.auth.InvalidTokenScopeException
import com.intellij.hub.auth.verifyScope
import com.intellij.hub.auth.oauth2.token.AccessToken

class ScopeVerifier(private val scope: String) : TokenVerifier {
    @Throws(InvalidTokenScopeException::class)
    override fun verify(token: AccessToken) {
        token.verifyScope(scope)
    }

    companion object {
        @JvmStatic
        fun verify(requiredScope: String, allowedScopes: Array<String>) {
            // The helper's parameters come in the reverse order of the underlying call's
            // arguments.
            verifyScope(allowedScopes, requiredScope)
        }
    }
}
