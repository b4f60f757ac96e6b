/*
 * Names every reason a presented token or Authorization header is refused. Most entries share the
 * wire string invalid_token with status 401, so callers and tests tell causes apart by the enum
 * constant, not by asciiCode. Only the scope entry uses insufficient_scope with 403, and the four
 * header entries at the end use invalid_request with 400.
 */
package com.intellij.hub.auth.oauth2.error

/**
 * Reasons a token is rejected, reported per RFC 6750 3.1.
 */
enum class VerifyTokenErrorCode(
  override val asciiCode: String,
  override val status: Int,
  override val description: String
) : OAuthErrorCode {
  /**
   * Changing one of the private constants at the end of the file changes the wire string of every
   * entry that uses it.
   */
  TOKEN_MALFORMED(INVALID_TOKEN, 401, "Token is malformed"),
  TOKEN_VERSION_MALFORMED(INVALID_TOKEN, 401, "Token key version is malformed"),
  TOKEN_SIGNATURE_MALFORMED(INVALID_TOKEN, 401, "Token signature is malformed"),
  TOKEN_SIGNATURE_INVALID(INVALID_TOKEN, 401, "Token signature is invalid"),
  TOKEN_DATA_MALFORMED(INVALID_TOKEN, 401, "Token data is malformed"),
  TOKEN_EXPIRATION_MALFORMED(INVALID_TOKEN, 401, "Token expiration is malformed"),
  TOKEN_EXPIRED(INVALID_TOKEN, 401, "Token has expired"),
  /**
   * The only entry with its own string and 403: the token itself is fine but lacks the scope the
   * caller required.
   */
  TOKEN_SCOPE_INVALID("insufficient_scope", 403, "Token is not granted for the required scope"),
  TOKEN_SCOPE_MALFORMED(INVALID_TOKEN, 401, "Token scope is malformed"),
  TOKEN_CLIENT_INVALID(INVALID_TOKEN, 401, "Token client is unknown"),
  TOKEN_USER_DELETED(INVALID_TOKEN, 401, "Token owner was deleted"),
  TOKEN_OWNER_EMAIL_IS_NOT_VERIFIED(INVALID_TOKEN, 401, "Email of the token owner is not verified"),
  TOKEN_OWNER_HAS_NOT_ACCEPTED_EUA(INVALID_TOKEN, 401, "Token owner has not accepted the end user agreement"),
  BASIC_2FA_REQUIRED(INVALID_TOKEN, 401, "Basic authentication can't be used when two-factor authentication is enabled"),
  PERMANENT_TOKEN_INVALID(INVALID_TOKEN, 401, "Permanent token is invalid"),
  PERMANENT_TOKEN_USERNAME_INVALID(INVALID_TOKEN, 401, "Permanent token is used for another user"),
  PERMANENT_TOKEN_NAME_INVALID(INVALID_TOKEN, 401, "Permanent token is used with another name"),
  PERMANENT_TOKEN_MALFORMED(INVALID_TOKEN, 401, "Permanent token is malformed"),
  PERMANENT_TOKEN_USERNAME_MALFORMED(INVALID_TOKEN, 401, "Permanent token username is malformed"),
  PERMANENT_TOKEN_NAME_MALFORMED(INVALID_TOKEN, 401, "Permanent token name is malformed"),
  NOT_GUEST_TOKEN(INVALID_TOKEN, 401, "Token is not a guest token"),
  /**
   * Faults of the header rather than of the token are reported as a malformed request with 400.
   */
  AUTH_HEADER_TYPE_UNKNOWN(INVALID_REQUEST, 400, "Authorization header type is unknown"),
  BEARER_EXPECTED(INVALID_REQUEST, 400, "Bearer authorization header is expected"),
  BASIC_EXPECTED(INVALID_REQUEST, 400, "Basic authorization header is expected"),
  BASIC_DISABLED(INVALID_REQUEST, 400, "Basic authorization is disabled")
}

private const val INVALID_TOKEN = "invalid_token"
private const val INVALID_REQUEST = "invalid_request"
