/*
 * Represents a failed access-token check as an OAuth error, pairing a VerifyTokenErrorCode with a
 * description that defaults to the code's own text. The companion factories choose both the code
 * and the subclass for each failure, such as data, signature, scope, user, permanent-token,
 * header, client or expiry, so callers can catch a whole category. Later, the oAuthError getter
 * combines the code, the description and any cause message into the Error that is returned.
 */
package com.intellij.hub.auth

import com.intellij.hub.auth.oauth2.error.OAuthErrorCode
import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode
import com.intellij.hub.core.Error
import java.util.Date

open class InvalidTokenException  : OAuthException {

  /**
   * The failure kind; oAuthError builds the returned Error from it.
   */
  val code: VerifyTokenErrorCode
  /**
   * The same text passed to the superclass as the message; oAuthError uses it as the public
   * description.
   */
  private val description: String

  @JvmOverloads
  protected constructor(code: VerifyTokenErrorCode, description: String = code.description) : super(description) {
    this.code = code
    this.description = description
  }

  /**
   * Delegates to the three-argument constructor, so the cause is kept while the text still
   * defaults to the code's description.
   */
  protected constructor(code: VerifyTokenErrorCode, cause: Throwable) : this(code, code.description, cause)

  protected constructor(code: VerifyTokenErrorCode, description: String, cause: Throwable) : super(description, cause) {
    this.code = code
    this.description = description
  }

  companion object {

    fun malformedOAuthToken(): InvalidTokenException {
      return InvalidTokenDataException(VerifyTokenErrorCode.TOKEN_MALFORMED)
    }

    /**
     * The NumberFormatException is kept as the cause, so its message reaches the developer
     * description built in oAuthError.
     */
    fun malformedTokenVersion(e: NumberFormatException): InvalidTokenException {
      return InvalidTokenDataException(VerifyTokenErrorCode.TOKEN_VERSION_MALFORMED, e)
    }

    fun malformedTokenSignature(): InvalidTokenException {
      return InvalidTokenSignatureException(VerifyTokenErrorCode.TOKEN_SIGNATURE_MALFORMED)
    }

    fun malformedTokenSignature(e: Exception): InvalidTokenException {
      return InvalidTokenSignatureException(VerifyTokenErrorCode.TOKEN_SIGNATURE_MALFORMED, e)
    }

    fun invalidTokenSignature(): InvalidTokenException {
      return InvalidTokenSignatureException(VerifyTokenErrorCode.TOKEN_SIGNATURE_INVALID)
    }

    fun malformedTokenData(): InvalidTokenException {
      return InvalidTokenDataException(VerifyTokenErrorCode.TOKEN_DATA_MALFORMED)
    }

    fun malformedTokenExpiration(e: NumberFormatException): InvalidTokenException {
      return InvalidTokenDataException(VerifyTokenErrorCode.TOKEN_EXPIRATION_MALFORMED, e)
    }

    /**
     * toList makes the message show the scope values: required "admin" with allowed ["read",
     * "write"] gives "Token is granted for [read, write] and can't be used for admin".
     */
    fun invalidTokenScope(requiredScope: String, allowedScopes: Array<String>): InvalidTokenException {
      return InvalidTokenScopeException(VerifyTokenErrorCode.TOKEN_SCOPE_INVALID,
        "Token is granted for ${allowedScopes.toList()} and can't be used for $requiredScope"
      )
    }

    fun malformedTokenScope(): InvalidTokenException {
      return InvalidTokenScopeException(VerifyTokenErrorCode.TOKEN_SCOPE_MALFORMED)
    }

    /**
     * The client id goes both into the message and onto the exception.
     */
    fun unknownClient(id: String): InvalidTokenException {
      return UnknownTokenClientException(VerifyTokenErrorCode.TOKEN_CLIENT_INVALID, "Client $id is unknown", id)
    }

    fun userWasDeleted(userID: String): InvalidTokenException {
      return InvalidTokenUserException(VerifyTokenErrorCode.TOKEN_USER_DELETED, "User [${userID}] who owned the access token was deleted")
    }

    fun notVerifiedEmail(): InvalidTokenException {
      return InvalidPermanentTokenException(VerifyTokenErrorCode.TOKEN_OWNER_EMAIL_IS_NOT_VERIFIED)
    }

    /**
     * Built directly on the base class, which the companion may call despite the protected
     * constructor.
     */
    fun notAcceptedEndUserAgreement(): InvalidTokenException {
      return InvalidTokenException(VerifyTokenErrorCode.TOKEN_OWNER_HAS_NOT_ACCEPTED_EUA)
    }

    fun basicAndTwoFactorAuthenticationEnabled(e: Exception): InvalidTokenException {
      return InvalidTokenException(VerifyTokenErrorCode.BASIC_2FA_REQUIRED)
    }

    fun invalidPermanentToken(): InvalidTokenException {
      return InvalidPermanentTokenException(VerifyTokenErrorCode.PERMANENT_TOKEN_INVALID)
    }

    /**
     * The message names actualUsername as the owner and tokenUsername as the name the token was
     * used with.
     */
    fun invalidPermanentTokenUsername(tokenUsername: String, actualUsername: String): InvalidTokenException {
      return InvalidPermanentTokenException(VerifyTokenErrorCode.PERMANENT_TOKEN_USERNAME_INVALID,
        "Token is granted to $actualUsername but used for $tokenUsername"
      )
    }

    fun invalidPermanentTokenName(tokenName: String, actualName: String): InvalidTokenException {
      return InvalidPermanentTokenException(VerifyTokenErrorCode.PERMANENT_TOKEN_NAME_INVALID,
        "Token name is $actualName but it is used with a name $tokenName"
      )
    }

    fun malformedPermanentToken(): InvalidTokenException {
      return InvalidTokenDataException(VerifyTokenErrorCode.PERMANENT_TOKEN_MALFORMED)
    }

    fun malformedPermanentTokenUsername(cause: Exception): InvalidTokenException {
      return InvalidTokenDataException(VerifyTokenErrorCode.PERMANENT_TOKEN_USERNAME_MALFORMED, cause)
    }

    fun malformedPermanentTokenName(cause: Exception): InvalidTokenException {
      return InvalidTokenDataException(VerifyTokenErrorCode.PERMANENT_TOKEN_NAME_MALFORMED, cause)
    }

    fun notGuestToken(): InvalidTokenException {
      return InvalidTokenDataException(VerifyTokenErrorCode.NOT_GUEST_TOKEN)
    }

    /**
     * Both dates go into the message and onto the exception, so handlers can read them without
     * parsing text.
     */
    fun expired(checkedAt: Date, grantedTill: Date): InvalidTokenException {
      return TokenExpiredException(VerifyTokenErrorCode.TOKEN_EXPIRED,
        "Token has expired. It was granted till $grantedTill and was checked at $checkedAt", checkedAt, grantedTill)
    }

    /**
     * The header factories below share one subclass and differ only by code, so callers can catch
     * every header problem together.
     */
    fun invalidAuthHeaderType(): InvalidTokenException {
      return InvalidAuthorizationHeaderException(VerifyTokenErrorCode.AUTH_HEADER_TYPE_UNKNOWN)
    }

    fun bearerAuthHeaderTypeExpected(): InvalidTokenException {
      return InvalidAuthorizationHeaderException(VerifyTokenErrorCode.BEARER_EXPECTED)
    }

    fun basicAuthHeaderTypeExpected(): InvalidTokenException {
      return InvalidAuthorizationHeaderException(VerifyTokenErrorCode.BASIC_EXPECTED)
    }

    fun basicAuthDisabled(): InvalidTokenException {
      return InvalidAuthorizationHeaderException(VerifyTokenErrorCode.BASIC_DISABLED)
    }
  }

  /**
   * The developer description appends the cause message when there is a cause and it is not this
   * exception: description "D" with cause message "M" gives "D: M". Without a cause, both
   * descriptions are the same text.
   */
  override val oAuthError: Error get() {
    val devDescription = cause?.let {
      if (it != this) {
        "$description: ${it.message}"
      } else {
        description
      }
    } ?: description
    return code.createError(description, devDescription)
  }
}
