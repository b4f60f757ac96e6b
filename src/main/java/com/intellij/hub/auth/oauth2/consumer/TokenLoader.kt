/*
 * Loads an access token with Basic credentials; TokenData keeps the raw result, decodes it into an
 * AccessToken only on first use, and checks expiry with a one-minute margin.
 */
package com.intellij.hub.auth.oauth2.consumer

import com.intellij.hub.auth.basic.BasicAuthToken
import com.intellij.hub.auth.oauth2.token.AccessToken

interface TokenLoader {

    class TokenData(val rawAccessToken: String, val refreshToken: String?, private val expirationTime: Long) {

        val accessToken: AccessToken by lazy {
            AccessToken.decode(rawAccessToken)
        }

        /**
         * Expiry is in epoch milliseconds: with expirationTime 1000000 and now 950000, 1000000 <
         * 1010000, so the token counts as expired 50 seconds early.
         */
        val isExpired: Boolean
            get() = expirationTime < System.currentTimeMillis() + EXPIRATION_GAP

        companion object {
            private const val EXPIRATION_GAP = 60000 // consider the token already as invalid if it expires in less than 1 min
        }
    }

    @Throws(OAuth2TokenLoadException::class)
    fun loadAccessToken(auth: BasicAuthToken): TokenData
}
