/*
 * Builds the OAuth validation errors for token requests through companion factories, because both
 * constructors are private. Each factory picks an OAuthTokenErrorCode and an optional description.
 * It passes them with the "token" documentation prefix to OAuthValidationException, which derives
 * the client-facing Error. The second constructor also keeps an underlying cause, and only
 * invalidAuthHeader uses it.
 */
package com.intellij.hub.auth

import com.intellij.hub.auth.oauth2.error.OAuthTokenErrorCode
import com.intellij.hub.auth.oauth2.error.OAuthTokenErrorCode.*

class OAuthTokenValidationException : OAuthValidationException {

  // The description defaults to null. Factories that pass only a code therefore produce an
  // exception with a null message and an Error without a description.
  private constructor(code: OAuthTokenErrorCode, description: String? = null) : super(code, description, DOC_PREFIX)

  private constructor(code: OAuthTokenErrorCode, description: String, cause: Throwable) : super(code, description, DOC_PREFIX, cause)

  companion object {
    private const val DOC_PREFIX = "token"

    fun missingParameter(parameterName: String): OAuthValidationException {
      return OAuthTokenValidationException(INVALID_REQUEST, "Parameter '" + parameterName + "' is required")
    }

    fun invalidScope(message: String): OAuthTokenValidationException {
      return OAuthTokenValidationException(INVALID_SCOPE, message)
    }

    fun unknownScope(scope: Array<String>): OAuthTokenValidationException {
      return invalidScope("Scope " + scope.toList() + " doesn't match any Service")
    }

    // Unlike the authorization-side factory of the same name, a missing license is reported here
    // with INVALID_SCOPE rather than ACCESS_DENIED.
    fun userHasNoLicense(clientServiceName: String): OAuthValidationException {
      return OAuthTokenValidationException(INVALID_SCOPE, "Logged in user has no license for the service '" + clientServiceName + '\''.toString())
    }

    // Header problems and an unknown client service map to INVALID_CLIENT. Secret, code,
    // refresh-token, scope and credential failures below map to INVALID_GRANT.
    fun missingAuthHeader(): OAuthValidationException {
      return OAuthTokenValidationException(INVALID_CLIENT, "Authorization header was not passed")
    }


    // Reported with UNSUPPORTED_GRANT_TYPE and no description, so the message is null.
    fun invalidGrant(): OAuthValidationException {
      return OAuthTokenValidationException(UNSUPPORTED_GRANT_TYPE)
    }

    fun invalidServiceSecret(): OAuthValidationException {
      return OAuthTokenValidationException(INVALID_GRANT, "Invalid service secret")
    }

    fun unknownAuthCode(): OAuthValidationException {
      return OAuthTokenValidationException(INVALID_GRANT, "Unknown authorization code")
    }

    fun invalidAuthCode(): OAuthValidationException {
      return OAuthTokenValidationException(INVALID_GRANT, "Invalid authorization code")
    }

    fun wrongClient(): OAuthValidationException {
      return OAuthTokenValidationException(INVALID_GRANT, "Refresh token is issued to another client")
    }

    fun unknownRefreshToken(): OAuthValidationException {
      return OAuthTokenValidationException(INVALID_GRANT, "Unknown refresh token")
    }

    fun inaccessibleScope(): OAuthValidationException {
      return OAuthTokenValidationException(INVALID_GRANT, "Requested scope does not match allowed by access token")
    }

    fun invalidCredentials(): OAuthValidationException {
      return OAuthTokenValidationException(INVALID_GRANT, "Invalid resource owner credentials")
    }

    fun userEmailIsNotVerified(): OAuthTokenValidationException {
      return OAuthTokenValidationException(INVALID_GRANT, "Email of authenticated user is not verified")
    }

    /**
     * Exception that should be thrown in case Two-Factor-Authentication is enabled.
     */
    fun twoFactorAuthenticationRequired(): OAuthTokenValidationException {
      return OAuthTokenValidationException(SECOND_FACTOR_REQUIRED)
    }

    // Keeps the original failure as the cause, so its stack trace stays attached while the client
    // sees only the generic description.
    fun invalidAuthHeader(cause: Throwable): OAuthValidationException {
      return OAuthTokenValidationException(INVALID_CLIENT, "Invalid authorization header", cause)
    }

    fun unknownService(clientServiceId: String): OAuthValidationException {
      return OAuthTokenValidationException(INVALID_CLIENT, "Service with id \"" + clientServiceId + "\" was not found")
    }

    /** @see BANNED_USER  */
    fun bannedUser(): OAuthValidationException {
      // Like invalidGrant, this carries only the code, so its message is null.
      return OAuthTokenValidationException(BANNED_USER)
    }
  }

}
