package com.intellij.hub.auth.basic

import com.intellij.hub.auth.AuthToken
import com.intellij.hub.auth.InvalidTokenException
import java.util.Base64

data class BasicAuthToken(val username: String, val password: String) : AuthToken {

    /**
     * For username "u" and password "p", the encoded part is "dTpw", the Base64 of "u:p" in UTF-8.
     */
    override fun encode(): String =
        Base64.getEncoder().encodeToString("$username:$password".toByteArray(Charsets.UTF_8))

    override val type: String get() =
        BASIC_TYPE

    companion object {

        /**
         * The type of the token to be supplied in the Authorization header.
         */
        @JvmStatic
        val BASIC_TYPE = "Basic"

        /**
         * The Authorization HTTP header's prefix for Basic authentication
         */
        @JvmStatic
        val BASIC_PREFIX = "$BASIC_TYPE "

        @JvmStatic
        @Throws(InvalidTokenException::class)
        fun decode(token: String): BasicAuthToken {
            // Malformed Base64 makes the JDK decoder throw IllegalArgumentException.
            val decodedB64Token = String(Base64.getDecoder().decode(token), Charsets.UTF_8)
            // Splits at the first colon, so "a:b:c" gives username "a" and password "b:c". With no
            // colon, the whole string is the username and the password is empty.
            val username = decodedB64Token.substringBefore(':')
            val password = decodedB64Token.substringAfter(':', "")
            return BasicAuthToken(username, password)
        }

        /**
         * Parses a header string as an Authorization header, verifies that it has [BasicAuthToken.BASIC_TYPE]
         * as its [type][AuthToken.type] and builds a new [BasicAuthToken] for it. See [decode].
         *
         * If the provided [header] is not a basic auth token, a [InvalidTokenException] is thrown.
         */
        @JvmStatic
        @Throws(InvalidTokenException::class)
        fun decodeHeader(header: String): BasicAuthToken {
            if (!isBasic(header))
                throw InvalidTokenException.basicAuthHeaderTypeExpected()
            // The prefix matches case-insensitively, so it is cut by length, not by its literal
            // text.
            return decode(header.substring(BASIC_PREFIX.length))
        }

        @JvmStatic
        fun encodeHeader(token: BasicAuthToken) =
            BASIC_PREFIX + token.encode()

        @JvmStatic
        fun isBasic(header: String?) =
            header != null && header.startsWith(BASIC_PREFIX, ignoreCase = true)
    }
}
