/*
 * Checks the JSON and signed forms of the OpenID Connect types by reading the output back with
 * Jackson and verifying the signature with the JCA. One RSA key pair serves the whole class.
 */
package com.intellij.hub.auth.openidConnect

import com.fasterxml.jackson.module.kotlin.readValue
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.net.URI
import java.security.KeyPairGenerator
import java.security.Signature
import java.security.interfaces.RSAPublicKey
import java.util.Base64
import java.util.Date

class OpenIdConnectTest {

  @Test
  fun `ID token is signed into header, payload and signature`() {
    val idToken = IdToken(UserInfo("user-1", email = "a@b"), URI.create("https://issuer"), arrayOf("client"),
      Date(1700003600000), Date(1700000000000), nonce = "n-1")
    // Expiry and issue time are given in milliseconds and appear in the claims in seconds:
    // 1700003600000 becomes 1700003600.
    val encoded = idToken.signAndEncode(AsymmetricKeySignatureCalculator("RS256", "key-1", "SHA256withRSA", rsa.private))

    // The compact form is three Base64url parts joined by dots: JOSE header, claims and signature.
    val (header, payload, signature) = encoded.split(".")
    val decoder = Base64.getUrlDecoder()
    val joseHeader = JoseHeader.fromJsonString(String(decoder.decode(header)))
    assertEquals("RS256", joseHeader.algorithm)
    assertEquals("key-1", joseHeader.keyId)
    val claims = mapper.readTree(decoder.decode(payload))
    assertEquals("user-1", claims["sub"].asText())
    assertEquals("a@b", claims["email"].asText())
    assertEquals("https://issuer", claims["iss"].asText())
    assertEquals("client", claims["aud"][0].asText())
    assertEquals(1700003600L, claims["exp"].asLong())
    assertEquals(1700000000L, claims["iat"].asLong())
    assertEquals("n-1", claims["nonce"].asText())
    // The signature covers the still-encoded header and payload joined by a dot, not the decoded
    // JSON.
    assertTrue(Signature.getInstance("SHA256withRSA").run {
      initVerify(rsa.public)
      update("$header.$payload".toByteArray())
      verify(decoder.decode(signature))
    })
  }

  @Test
  fun `user info is written and read back`() {
    val json = UserInfo("s", email = "a@b").toJsonString()
    // Only the set fields are written; unset ones are left out rather than written as null.
    assertEquals("""{"sub":"s","email":"a@b"}""", json)
    val userInfo = UserInfo.fromJsonString(json)
    assertEquals("s", userInfo.subject)
    assertEquals("a@b", userInfo.email)
  }

  @Test
  fun `key set of an RSA key is written and read back`() {
    val public = rsa.public as RSAPublicKey
    val json = JsonWebKeySet(listOf(RSAJsonWebPublicKey("sig", "RS256", "key-1", public.modulus, public.publicExponent))).toJsonString()

    val written = mapper.readTree(json)["keys"][0]
    assertEquals("RSA", written["kty"].asText())
    assertEquals("AQAB", written["e"].asText())
    // Values are Base64url without padding, so only letters, digits, '_' and '-' may appear.
    assertTrue(written["n"].asText().matches(Regex("[A-Za-z0-9_-]+")))
    // A 2048-bit modulus fills exactly 256 bytes, whereas BigInteger.toByteArray would give 257
    // with a leading sign byte, so this checks that the sign byte is dropped.
    assertEquals(public.modulus.bitLength() / 8, Base64.getUrlDecoder().decode(written["n"].asText()).size)

    // Reading the key set back yields the RSA key type again, with modulus, exponent and key id
    // intact.
    val key = mapper.readValue<JsonWebKeySet>(json).keys.single() as RSAJsonWebPublicKey
    assertEquals(public.modulus, key.modulus)
    assertEquals(public.publicExponent, key.publicExponent)
    assertEquals("key-1", key.keyId)
  }

  @Test
  fun `configuration leaves out what is not set`() {
    val configuration = OpenIDConfiguration(
      issuer = URI.create("https://issuer"),
      authorizationEndpoint = URI.create("https://issuer/auth"),
      userinfoEndpoint = URI.create("https://issuer/userinfo"),
      jwksURI = URI.create("https://issuer/keys"),
      responseTypesSupported = setOf("code"),
      idTokenSigningAlgValuesSupported = setOf("RS256")
    )
    // Optional configuration fields that are not set do not appear in the JSON.
    assertEquals("""{"issuer":"https://issuer","authorization_endpoint":"https://issuer/auth",""" +
        """"userinfo_endpoint":"https://issuer/userinfo","jwks_uri":"https://issuer/keys",""" +
        """"response_types_supported":["code"],"id_token_signing_alg_values_supported":["RS256"]}""",
      configuration.toJsonString())
  }

  companion object {
    /**
     * Generated once and shared by all tests in the class.
     */
    private val rsa = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
  }
}
