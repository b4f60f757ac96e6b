/*
 * Lists the error strings the token endpoint can report, with the status and default text each one
 * carries into createError.
 */
package com.intellij.hub.auth.oauth2.error

/**
 * Errors of the token endpoint, per RFC 6749 5.2.
 */
enum class OAuthTokenErrorCode(
  override val asciiCode: String,
  override val status: Int,
  override val description: String
) : OAuthErrorCode {
  INVALID_REQUEST("invalid_request", 400, "The request is missing a required parameter or is otherwise malformed"),
  /**
   * INVALID_CLIENT is the only 401 here; OAuthErrorsTest expects a missing Authorization header to
   * be reported with this string and status.
   */
  INVALID_CLIENT("invalid_client", 401, "Client authentication failed"),
  INVALID_GRANT("invalid_grant", 400, "The authorization grant or refresh token is invalid"),
  UNSUPPORTED_GRANT_TYPE("unsupported_grant_type", 400, "The authorization grant type is not supported"),
  INVALID_SCOPE("invalid_scope", 400, "The requested scope is invalid, unknown, or malformed"),
  SECOND_FACTOR_REQUIRED("second_factor_required", 400, "Two-factor authentication is required"),
  BANNED_USER("banned_user", 400, "The user is banned")
}
