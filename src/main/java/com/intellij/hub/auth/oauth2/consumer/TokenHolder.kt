package com.intellij.hub.auth.oauth2.consumer

import com.intellij.hub.auth.AuthToken
import com.intellij.hub.auth.basic.BasicAuthToken
import com.intellij.hub.auth.request.Header

/**
 * Callers must allow getToken to throw UnsupportedOperationException, as OneTimeTokenHolder does.
 */
interface TokenHolder<out T : AuthToken> {

    /**
     * Returns a Header object that can be used to authorize the request.
     */
    val header: Header

    fun getToken(byBasic: BasicAuthToken): TokenLoader.TokenData

    val token: T
}
