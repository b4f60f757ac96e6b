/*
 * Checks the error objects the auth library builds. Each token failure factory must yield its
 * VerifyTokenErrorCode with the matching string and status. The tests also cover how descriptions
 * and developer messages are composed, the documentation addresses of endpoint errors, and the
 * texts and expiry of the token loader types. Every case calls factories or constructors directly,
 * so nothing beyond reading the current time is set up.
 */
package com.intellij.hub.auth

import com.intellij.hub.auth.oauth2.consumer.OAuth2TokenLoadException
import com.intellij.hub.auth.oauth2.consumer.TokenLoader
import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode.*
import com.intellij.hub.auth.oauth2.provider.source.KeyLoadException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.io.IOException
import java.net.URI
import java.util.Date

class OAuthErrorsTest {

  @Test
  fun `every token failure factory gives its code`() {
    // Placeholder causes for the factories that take one; their contents do not affect which code
    // is chosen.
    val cause = IllegalArgumentException()
    val number = NumberFormatException()
    val codes = mapOf(
      InvalidTokenException.malformedOAuthToken() to TOKEN_MALFORMED,
      InvalidTokenException.malformedTokenVersion(number) to TOKEN_VERSION_MALFORMED,
      InvalidTokenException.malformedTokenSignature() to TOKEN_SIGNATURE_MALFORMED,
      InvalidTokenException.malformedTokenSignature(cause) to TOKEN_SIGNATURE_MALFORMED,
      InvalidTokenException.invalidTokenSignature() to TOKEN_SIGNATURE_INVALID,
      InvalidTokenException.malformedTokenData() to TOKEN_DATA_MALFORMED,
      InvalidTokenException.malformedTokenExpiration(number) to TOKEN_EXPIRATION_MALFORMED,
      InvalidTokenException.invalidTokenScope("write", arrayOf("read")) to TOKEN_SCOPE_INVALID,
      InvalidTokenException.malformedTokenScope() to TOKEN_SCOPE_MALFORMED,
      InvalidTokenException.unknownClient("c") to TOKEN_CLIENT_INVALID,
      InvalidTokenException.userWasDeleted("u") to TOKEN_USER_DELETED,
      InvalidTokenException.notVerifiedEmail() to TOKEN_OWNER_EMAIL_IS_NOT_VERIFIED,
      InvalidTokenException.notAcceptedEndUserAgreement() to TOKEN_OWNER_HAS_NOT_ACCEPTED_EUA,
      InvalidTokenException.basicAndTwoFactorAuthenticationEnabled(cause) to BASIC_2FA_REQUIRED,
      InvalidTokenException.invalidPermanentToken() to PERMANENT_TOKEN_INVALID,
      InvalidTokenException.invalidPermanentTokenUsername("a", "b") to PERMANENT_TOKEN_USERNAME_INVALID,
      InvalidTokenException.invalidPermanentTokenName("a", "b") to PERMANENT_TOKEN_NAME_INVALID,
      InvalidTokenException.malformedPermanentToken() to PERMANENT_TOKEN_MALFORMED,
      InvalidTokenException.malformedPermanentTokenUsername(cause) to PERMANENT_TOKEN_USERNAME_MALFORMED,
      InvalidTokenException.malformedPermanentTokenName(cause) to PERMANENT_TOKEN_NAME_MALFORMED,
      InvalidTokenException.notGuestToken() to NOT_GUEST_TOKEN,
      InvalidTokenException.expired(Date(2), Date(1)) to TOKEN_EXPIRED,
      InvalidTokenException.invalidAuthHeaderType() to AUTH_HEADER_TYPE_UNKNOWN,
      InvalidTokenException.bearerAuthHeaderTypeExpected() to BEARER_EXPECTED,
      InvalidTokenException.basicAuthHeaderTypeExpected() to BASIC_EXPECTED,
      InvalidTokenException.basicAuthDisabled() to BASIC_DISABLED,
    )
    // Checks code, wire string and status together, so each factory must take all three from one
    // enum constant.
    codes.forEach { (exception, code) ->
      assertEquals(code, exception.code)
      assertEquals(code.asciiCode, exception.oAuthError.error)
      assertEquals(code.status, exception.oAuthError.statusCode)
    }
  }

  @Test
  fun `developer message adds the cause's message to the description`() {
    // With a cause, the description stays the enum default and the developer message appends ': '
    // and the cause's message, giving the default text followed by ': For input string: "v"'.
    val error = InvalidTokenException.malformedTokenVersion(NumberFormatException("For input string: \"v\"")).oAuthError
    assertEquals("invalid_token", error.error)
    assertEquals(401, error.statusCode)
    assertEquals(TOKEN_VERSION_MALFORMED.description, error.description)
    assertEquals(TOKEN_VERSION_MALFORMED.description + ": For input string: \"v\"", error.developerMessage)

    // Without a cause, the factory writes its own description, here with the user id 42 in
    // brackets, and the developer message repeats it.
    val withoutCause = InvalidTokenException.userWasDeleted("42").oAuthError
    assertEquals("User [42] who owned the access token was deleted", withoutCause.description)
    assertEquals(withoutCause.description, withoutCause.developerMessage)
    // This factory takes a cause but does not append its message, so both texts are equal.
    val causeDropped = InvalidTokenException.basicAndTwoFactorAuthenticationEnabled(IOException("2fa")).oAuthError
    assertEquals(causeDropped.description, causeDropped.developerMessage)
  }

  @Test
  fun `endpoint validation errors carry their OAuth error and documentation address`() {
    // The description names the missing parameter, and the uri has the form
    // URIHelper.getHubDocsOAuthErrorURI builds from prefix auth and the error string.
    val auth = OAuthClientValidationException.missingParameter("client_id").error
    assertEquals("invalid_request", auth.error)
    assertEquals(400, auth.statusCode)
    assertEquals("Parameter 'client_id' is required", auth.description)
    assertEquals(URI.create("/help/oauth2-errors.html#auth-invalid_request"), auth.uri)
    assertEquals(403, OAuthClientValidationException.authRequestDeclined().error.statusCode)

    // Token endpoint errors use the prefix token in the same address form.
    val token = OAuthTokenValidationException.missingAuthHeader().error
    assertEquals("invalid_client", token.error)
    assertEquals(401, token.statusCode)
    assertEquals(URI.create("/help/oauth2-errors.html#token-invalid_client"), token.uri)
    // Only the presence of a default text is checked, not its wording.
    val withDefaultText = OAuthTokenValidationException.invalidGrant().error
    assertEquals("unsupported_grant_type", withDefaultText.error)
    assertTrue(withDefaultText.description.isNotEmpty())
  }

  @Test
  fun `loaded token data expires a minute early and decodes its access token on first read`() {
    val now = System.currentTimeMillis()
    // TokenData counts as expired a minute before its expiry time: 30 000 ms ahead is already
    // expired, while 120 000 ms ahead on the next line is not. Reading isExpired here also shows
    // that an undecodable text does not fail when TokenData is constructed.
    assertTrue(TokenLoader.TokenData("raw", null, now + 30_000).isExpired)
    val data = TokenLoader.TokenData("1700000000000.client.user.read;1.AAEC", "refresh", now + 120_000)
    assertFalse(data.isExpired)
    assertEquals("client", data.accessToken.client)
    // The text is decoded only when accessToken is read, and bad text then throws
    // InvalidTokenException.
    assertThrows<InvalidTokenException> { TokenLoader.TokenData("raw", null, now).accessToken }
  }

  @Test
  fun `token load failure is an Error with its texts`() {
    // With no description, both description and message fall back to 'Cannot load token: ' plus
    // the error string.
    val plain = OAuth2TokenLoadException("invalid_grant", 400, null, null)
    assertEquals("Cannot load token: invalid_grant", plain.description)
    assertEquals("Cannot load token: invalid_grant", plain.message)

    val cause = IOException("refused")
    // A given description is used as is, and the developer message adds it in parentheses after
    // the same prefix; the uri string becomes a URI, and the cause is kept as the same object.
    val described = OAuth2TokenLoadException("invalid_grant", 401, "expired", "https://auth/token", cause)
    assertEquals("invalid_grant", described.error)
    assertEquals(401, described.statusCode)
    assertEquals("expired", described.description)
    assertEquals("Cannot load token: invalid_grant (expired)", described.developerMessage)
    assertEquals(URI.create("https://auth/token"), described.uri)
    assertSame(cause, described.cause)
  }

  @Test
  fun `key load failures are OAuth errors`() {
    val cause = IOException("timeout")
    // A load failure is reported with status 500, and the cause's message becomes the description.
    val cantLoad = KeyLoadException.cantLoad(cause)
    assertEquals(500, cantLoad.oAuthError.statusCode)
    assertEquals("timeout", cantLoad.oAuthError.description)
    assertSame(cause, cantLoad.cause)
    // The unexpected response's own code becomes the status, here 404.
    assertEquals(404, KeyLoadException.unexpectedResponseCode(404).oAuthError.statusCode)
  }
}
