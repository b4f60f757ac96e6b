/*
 * An HTTP header name and value pair. authorization() builds the header value from the token type,
 * a space, and the encoded token.
 */
package com.intellij.hub.auth.request

import com.intellij.hub.auth.AuthToken

class Header(val name: String, val value: String) {
    companion object {
        const val AUTHORIZATION = "Authorization"

        @JvmStatic
        fun authorization(token: AuthToken) =
                Header(AUTHORIZATION, "${token.type} ${token.encode()}")
    }
}
