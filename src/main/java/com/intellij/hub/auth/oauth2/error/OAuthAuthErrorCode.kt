/*
 * Lists the error strings the authorization endpoint can report, each paired with its HTTP status
 * and with the default text that createError falls back to when it is given no description.
 */
package com.intellij.hub.auth.oauth2.error

/**
 * Errors of the authorization endpoint, per RFC 6749 4.1.2.1 and OpenID Connect Core 3.1.2.6.
 */
enum class OAuthAuthErrorCode(
  override val asciiCode: String,
  override val status: Int,
  override val description: String
) : OAuthErrorCode {
  INVALID_REQUEST("invalid_request", 400, "The request is missing a required parameter or is otherwise malformed"),
  /**
   * Among these entries only ACCESS_DENIED uses 403 and only SERVER_ERROR uses 500; every other
   * entry is a 400.
   */
  ACCESS_DENIED("access_denied", 403, "The resource owner or authorization server denied the request"),
  INVALID_SCOPE("invalid_scope", 400, "The requested scope is invalid, unknown, or malformed"),
  SERVER_ERROR("server_error", 500, "The authorization server encountered an unexpected condition"),
  UNSUPPORTED_RESPONSE_TYPE("unsupported_response_type", 400, "The response type is not supported"),
  INVALID_REDIRECT_URI("invalid_redirect_uri", 400, "The redirect URI is not registered for the client"),
  LOGIN_REQUIRED("login_required", 400, "The end-user is required to log in"),
  REQUEST_NOT_SUPPORTED("request_not_supported", 400, "The request parameter is not supported"),
  REQUEST_URI_NOT_SUPPORTED("request_uri_not_supported", 400, "The request_uri parameter is not supported")
}
