/*
 * Pins the text and header forms of each token kind, and the error code that each kind of bad
 * input raises. Every test encodes or decodes through the companion functions alone, so the
 * expected strings here fix the wire format.
 */
package com.intellij.hub.auth.oauth2.token

import com.intellij.hub.auth.InvalidTokenException
import com.intellij.hub.auth.basic.BasicAuthToken
import com.intellij.hub.auth.oauth2.consumer.OneTimeTokenHolder
import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode
import com.intellij.hub.auth.request.Header
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.junit.jupiter.params.ParameterizedTest
import org.junit.jupiter.params.provider.CsvSource
import java.util.Date

class TokenEncodingTest {

  /**
   * The scope 'write two' contains a space, to show how a space inside one scope is written.
   */
  private val token = AccessToken(AccessTokenData(Date(1700000000000), "client", "user", "read", "write two"), 3, byteArrayOf(0, 1, 2))

  @Test
  fun `access token encodes to its header and decodes back`() {
    // The fields in order are expiry in milliseconds, client, user, and the scopes joined by a
    // space with the inner space written as '+'. Then come ';', key version 3, '.', and the Base64
    // signature.
    assertEquals("1700000000000.client.user.read write+two;3.AAEC", token.encode())

    val header = AccessToken.encodeHeader(token)
    assertTrue(AccessToken.isBearer(header))
    val decoded = AccessToken.decodeHeader(header)
    // The decoded token equals the original and scope comes back as the two original values, so
    // '+' is turned back into a space.
    assertEquals(token, decoded)
    assertEquals(3, decoded.keyVersion)
    assertEquals("user", decoded.user)
    assertEquals(listOf("read", "write two"), decoded.scope.toList())

    val refresh = RefreshToken(token, "refresh-1")
    assertEquals(token.encode(), refresh.encode())
  }

  @Test
  fun `token without user decodes with a null user`() {
    // A null user survives encoding and decoding as null.
    val decoded = AccessToken.decode(AccessToken(AccessTokenData(Date(1), "client", null, "read"), 1, byteArrayOf(1)).encode())
    assertNull(decoded.user)
  }

  /**
   * Each row drops or spoils one part. No ';' section gives TOKEN_MALFORMED, three data fields
   * give DATA_MALFORMED, and a non-numeric expiry gives EXPIRATION_MALFORMED. An empty scope gives
   * SCOPE_MALFORMED, a missing dot or undecodable text after ';' gives SIGNATURE_MALFORMED, and a
   * non-numeric version gives VERSION_MALFORMED. JUnit turns the second column into the enum
   * constant by name.
   */
  @ParameterizedTest
  @CsvSource(
    "1700000000000.client.user.read, TOKEN_MALFORMED",
    "1700000000000.client.read;3.AAEC, TOKEN_DATA_MALFORMED",
    "soon.client.user.read;3.AAEC, TOKEN_EXPIRATION_MALFORMED",
    "1700000000000.client.user.;3.AAEC, TOKEN_SCOPE_MALFORMED",
    "1700000000000.client.user.read;AAEC, TOKEN_SIGNATURE_MALFORMED",
    "1700000000000.client.user.read;v3.AAEC, TOKEN_VERSION_MALFORMED",
    "1700000000000.client.user.read;3.!!, TOKEN_SIGNATURE_MALFORMED",
  )
  fun `malformed access token gives the code of its fault`(text: String, code: VerifyTokenErrorCode) {
    assertEquals(code, assertThrows<InvalidTokenException> { AccessToken.decode(text) }.code)
  }

  @Test
  fun `access token header must be Bearer`() {
    assertEquals(VerifyTokenErrorCode.BEARER_EXPECTED,
      assertThrows<InvalidTokenException> { AccessToken.decodeHeader("Basic " + token.encode()) }.code)
  }

  @Test
  fun `permanent token encodes to its header and decodes back`() {
    val permanent = PermanentToken("john.doe", "my token", "secret.part")
    // Username and name appear encoded, so the dot in the username does not split the token; the
    // secret follows raw after the second dot and keeps its own dot.
    assertEquals("perm:am9obi5kb2U=.bXkgdG9rZW4=.secret.part", permanent.encode())

    val header = PermanentToken.encodeHeader(permanent)
    assertTrue(PermanentToken.isPermanentTokenHeader(header))
    // A Bearer access token header is not taken for a permanent one.
    assertFalse(PermanentToken.isPermanentTokenHeader(AccessToken.encodeHeader(token)))
    val decoded = PermanentToken.decodeHeader(header)
    assertEquals("john.doe", decoded.username)
    assertEquals("my token", decoded.name)
    assertEquals("secret.part", decoded.secret)
  }

  @Test
  fun `malformed permanent token gives the code of its fault`() {
    // Text without the dotted parts is malformed as a whole, while '!!' in the username or name
    // slot fails that slot's decoding.
    assertEquals(VerifyTokenErrorCode.PERMANENT_TOKEN_MALFORMED,
      assertThrows<InvalidTokenException> { PermanentToken.decode("perm:abc") }.code)
    assertEquals(VerifyTokenErrorCode.PERMANENT_TOKEN_USERNAME_MALFORMED,
      assertThrows<InvalidTokenException> { PermanentToken.decode("perm:!!.bXk=.s") }.code)
    assertEquals(VerifyTokenErrorCode.PERMANENT_TOKEN_NAME_MALFORMED,
      assertThrows<InvalidTokenException> { PermanentToken.decode("perm:bXk=.!!.s") }.code)
    // Passing an access token header to the permanent token decoder gives BEARER_EXPECTED.
    assertEquals(VerifyTokenErrorCode.BEARER_EXPECTED,
      assertThrows<InvalidTokenException> { PermanentToken.decodeHeader(AccessToken.encodeHeader(token)) }.code)
  }

  @Test
  fun `guest token header is checked ignoring case`() {
    val header = GuestToken.encodeHeader()
    assertEquals("Bearer guest:anonymous", header)
    // Both the scheme and guest:anonymous match regardless of case, and decoding returns the
    // single GuestToken object.
    assertTrue(GuestToken.isGuestTokenHeader(header.uppercase()))
    assertEquals(GuestToken, GuestToken.decodeHeader("Bearer GUEST:Anonymous"))
    assertEquals(VerifyTokenErrorCode.NOT_GUEST_TOKEN,
      assertThrows<InvalidTokenException> { GuestToken.decodeHeader("Bearer guest:someone") }.code)
  }

  @Test
  fun `basic token encodes to its header and decodes back`() {
    val header = BasicAuthToken.encodeHeader(BasicAuthToken("u", "p:q"))
    // A password containing a colon round-trips, and the Basic scheme is matched regardless of
    // case.
    assertEquals("Basic dTpwOnE=", header)
    assertTrue(BasicAuthToken.isBasic("basic dTpwOnE="))
    assertEquals(BasicAuthToken("u", "p:q"), BasicAuthToken.decodeHeader(header))
    assertEquals(VerifyTokenErrorCode.BASIC_EXPECTED,
      assertThrows<InvalidTokenException> { BasicAuthToken.decodeHeader("Bearer dTpw") }.code)
  }

  @Test
  fun `authorization header carries any token with its type`() {
    assertEquals("Basic dTpw", Header.authorization(BasicAuthToken("u", "p")).value)
    // The holder's header is the Authorization header, with the same value
    // AccessToken.encodeHeader gives.
    val header = OneTimeTokenHolder(token).header
    assertEquals(Header.AUTHORIZATION, header.name)
    assertEquals(AccessToken.encodeHeader(token), header.value)
  }
}
