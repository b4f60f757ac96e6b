/*
 * Wraps a token that has already been obtained so it can be sent as an Authorization header; it
 * cannot load a new token, so getToken always throws UnsupportedOperationException.
 */
package com.intellij.hub.auth.oauth2.consumer

import com.intellij.hub.auth.AuthToken
import com.intellij.hub.auth.basic.BasicAuthToken
import com.intellij.hub.auth.request.Header

class OneTimeTokenHolder(override val token: AuthToken) : TokenHolder<AuthToken> {

    override val header: Header
        get() = Header.authorization(token)

    override fun getToken(byBasic: BasicAuthToken): TokenLoader.TokenData {
        throw UnsupportedOperationException()
    }
}
