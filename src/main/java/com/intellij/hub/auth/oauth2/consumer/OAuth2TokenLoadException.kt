/*
 * Reports a failed OAuth 2 token request as an exception that is also an Error, passing every
 * Error property through to the wrapped oAuthError. The raw-field constructor builds that Error
 * with createError and then chains to the constructor that takes an Error, which sets the
 * exception message.
 */
package com.intellij.hub.auth.oauth2.consumer

import com.intellij.hub.auth.OAuthException
import com.intellij.hub.core.Error
import com.intellij.hub.core.ErrorImpl
import java.net.URI

/**
 * Represents an exception that may occur during the OAuth 2 token request.
 */
class OAuth2TokenLoadException : OAuthException, Error {

    override val oAuthError: Error

    /**
     * The cause is attached after delegation because the Error-based constructor takes none;
     * initCause may be called only once per exception.
     */
    constructor(error: String, statusCode: Int, description: String?, url: String?, cause: Throwable? = null) : this(
        createError(error, statusCode, description, url)
    ) {
        if (cause != null) {
            initCause(cause)
        }
    }

    constructor(oAuthError: Error) : super(oAuthError.developerMessage ?: oAuthError.description) {
        this.oAuthError = oAuthError
    }

    override val description: String
        get() = oAuthError.description

    override val developerMessage: String?
        get() = oAuthError.developerMessage

    override val error: String
        get() = oAuthError.error

    override val field: String?
        get() = oAuthError.field

    override val statusCode: Int
        get() = oAuthError.statusCode

    override val uri: URI?
        get() = oAuthError.uri

    @Deprecated("Use uri property instead", ReplaceWith("uri"))
    override val URI: URI?
        get() = oAuthError.URI

    companion object {
        private fun createError(error: String, statusCode: Int, description: String?, url: String?): Error {
            // For error "invalid_grant" and description "expired" this gives "invalid_grant
            // (expired)"; with a null description it is just "invalid_grant", and the description
            // falls back to "Cannot load token: invalid_grant".
            val errText = buildString {
                append(error)
                if (description != null) {
                    append(" ($description)")
                }
            }

            // A null url gives a null URI, while a malformed one makes URI.create throw
            // IllegalArgumentException.
            return ErrorImpl(
                error,
                statusCode,
                description ?: "Cannot load token: $error",
                "Cannot load token: $errText",
                url?.let { URI.create(it) })
        }
    }
}
