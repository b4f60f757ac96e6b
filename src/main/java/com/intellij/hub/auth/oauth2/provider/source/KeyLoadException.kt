/*
 * Builds the exception thrown when a public key can't be loaded. It carries an OAuth error whose
 * description becomes the exception message. One factory wraps any cause as status 500, and the
 * other passes an unexpected HTTP status through.
 */
package com.intellij.hub.auth.oauth2.provider.source

import com.intellij.hub.auth.OAuthException
import com.intellij.hub.core.Error
import com.intellij.hub.core.ErrorImpl

class KeyLoadException : OAuthException {
    constructor(error: Error) : super(error.description) {
        oAuthError = error
    }

    constructor(error: Error, cause: Throwable) : super(error.description, cause) {
        oAuthError = error
    }

    /**
     * Both constructors set this after the super call, because the superclass only takes the
     * message and cause.
     */
    override val oAuthError: Error

    companion object {
        /**
         * The description is empty when the cause has no message.
         */
        fun cantLoad(cause: Throwable): KeyLoadException {
            return KeyLoadException(
                error = ErrorImpl(
                    type = "key_load_error",
                    status = 500,
                    description = cause.message ?: "",
                ),
                cause,
            )
        }

        fun unexpectedResponseCode(statusCode: Int): KeyLoadException {
            return KeyLoadException(
                error = ErrorImpl(
                    type = "key_load_error",
                    status = statusCode,
                    description = "Unexpected response code for public auth key request: $statusCode"
                )
            )
        }
    }
}
