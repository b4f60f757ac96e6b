/*
 * Runs the token library end to end in one main method and prints each result. A DSA key pair
 * signs an access token that is turned into a header and back. The other token kinds round-trip
 * through their header forms, and a verifier chain checks the token with the public key
 * PublishedKeySource hands out. Later steps print error objects, then sign an ID token with an RSA
 * key and print the JSON of the user info, key set and configuration. Step 6 passes only because
 * the source publishes step 1's public key under the same version, 1.
 */
package com.intellij.hub.example

import com.intellij.hub.auth.InvalidTokenException
import com.intellij.hub.auth.OAuthTokenValidationException
import com.intellij.hub.auth.basic.BasicAuthToken
import com.intellij.hub.auth.oauth2.consumer.OneTimeTokenHolder
import com.intellij.hub.auth.oauth2.consumer.TokenLoader
import com.intellij.hub.auth.oauth2.provider.source.BaseDSAPublicKeySource
import com.intellij.hub.auth.oauth2.provider.source.KeyAndVersion
import com.intellij.hub.auth.oauth2.provider.source.KeyLoadException
import com.intellij.hub.auth.oauth2.provider.verifier.CompositeVerifier
import com.intellij.hub.auth.oauth2.provider.verifier.ExpirationVerifier
import com.intellij.hub.auth.oauth2.provider.verifier.SHA1withDSAVerifier
import com.intellij.hub.auth.oauth2.provider.verifier.ScopeVerifier
import com.intellij.hub.auth.oauth2.token.AccessToken
import com.intellij.hub.auth.oauth2.token.AccessTokenData
import com.intellij.hub.auth.oauth2.token.GuestToken
import com.intellij.hub.auth.oauth2.token.PermanentToken
import com.intellij.hub.auth.oauth2.token.RefreshToken
import com.intellij.hub.auth.openidConnect.AsymmetricKeySignatureCalculator
import com.intellij.hub.auth.openidConnect.IdToken
import com.intellij.hub.auth.openidConnect.JsonWebKeySet
import com.intellij.hub.auth.openidConnect.OpenIDConfiguration
import com.intellij.hub.auth.openidConnect.RSAJsonWebPublicKey
import com.intellij.hub.auth.openidConnect.UserInfo
import com.intellij.hub.auth.request.AuthRequestParameter
import com.intellij.hub.auth.request.Header
import com.intellij.hub.auth.request.TokenFormParameter
import java.net.URI
import java.security.KeyPairGenerator
import java.security.Signature
import java.security.interfaces.RSAPublicKey
import java.util.Base64
import java.util.Date

/**
 * The caller's key source: it reads the key as the key endpoint publishes it, `<version>.<base64 X.509 key>`.
 */
class PublishedKeySource(private val published: () -> String) : BaseDSAPublicKeySource() {
  /**
   * Parses the supplier's text on every call; VerifierTest shows the base class calling it once,
   * and again only for a token of a newer key version.
   */
  override fun loadKey() = KeyAndVersion.parse(published())
}

fun main() {
  // 1. An access token, signed by the issuer with its DSA key of version 1.
  val dsa = KeyPairGenerator.getInstance("DSA").apply { initialize(1024) }.generateKeyPair()
  // The arguments after client and user are the token's scopes, so this token holds both read and
  // write, which steps 6 and 7 rely on.
  val data = AccessTokenData(3600, "client-1", "user-1", "read", "write")
  // The signature covers data.bytes, the same bytes the verifier checks, so signing any other form
  // of the data would make step 6 fail.
  val signature = Signature.getInstance("SHA1withDSA").run { initSign(dsa.private); update(data.bytes); sign() }
  // Key version 1 travels inside the token and must equal the version the key source publishes in
  // step 6.
  val header = AccessToken.encodeHeader(AccessToken(data, 1, signature))
  println("1. access token header: $header")
  val token = AccessToken.decodeHeader(header)
  val refresh = RefreshToken(token, "refresh-1")
  println("1. decoded: client=${token.client} user=${token.user} scope=${token.scope.toList()}; refresh token carries it: ${refresh.encode() == token.encode()}")

  // 2-5. The other tokens and their Authorization headers.
  val permanent = PermanentToken("admin", "ci", "s3cr3t")
  println("2. permanent: ${PermanentToken.encodeHeader(permanent)} -> ${PermanentToken.decodeHeader(PermanentToken.encodeHeader(permanent))}")
  println("3. guest: ${GuestToken.encodeHeader()} -> ${GuestToken.decodeHeader(GuestToken.encodeHeader())}")
  val basic = BasicAuthToken("client-1", "secret")
  println("4. basic: ${BasicAuthToken.encodeHeader(basic)} -> ${BasicAuthToken.decodeHeader(BasicAuthToken.encodeHeader(basic))}")
  val authorization = Header.authorization(permanent)
  println("5. ${authorization.name}: ${authorization.value}; holder: ${OneTimeTokenHolder(basic).header.value}")

  // 6. The resource server verifies the access token against the published key.
  val keySource = PublishedKeySource { "1." + Base64.getEncoder().encodeToString(dsa.public.encoded) }
  // Checks run in list order, so an expired token is rejected before its signature is looked at; a
  // failing check throws InvalidTokenException.
  CompositeVerifier(listOf(ExpirationVerifier(), SHA1withDSAVerifier(keySource), ScopeVerifier("read"))).verify(token)
  println("6. expiry, signature and scope 'read' verified with key version ${keySource.version}")

  // 7. A scope the token lacks is rejected with an OAuth error.
  try {
    // The token holds only read and write, so this throws, and the failure is reported as
    // insufficient_scope with status 403.
    ScopeVerifier("admin").verify(token)
  } catch (e: InvalidTokenException) {
    val error = e.oAuthError
    println("7. rejected: ${e.code} -> ${error.error} ${error.statusCode}: ${error.description}")
  }

  // 8. An error of the token endpoint.
  val endpointError = OAuthTokenValidationException.unknownRefreshToken().error
  println("8. token endpoint: ${endpointError.error} ${endpointError.statusCode} ${endpointError.description} (${endpointError.uri})")

  // 9. What a token loader hands back, and a key endpoint failure.
  val loaded = TokenLoader.TokenData(token.encode(), "refresh-1", System.currentTimeMillis() + 3_600_000)
  // The expiry lies an hour ahead, far beyond the minute TokenData subtracts, so this prints
  // false; the key failure carries the response code it was given.
  println("9. loaded token expired: ${loaded.isExpired}, for client ${loaded.accessToken.client}; ${KeyLoadException.unexpectedResponseCode(503).oAuthError.description}")

  // 10, 11. An ID token signed with an RSA key, and the key set that publishes the key.
  val rsa = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
  val userInfo = UserInfo("user-1", name = "User One", email = "user@example.com")
  val now = Date()
  // The arguments are user info, issuer, audience, expiry and issue time, so the token expires one
  // hour after it is issued.
  val idToken = IdToken(userInfo, URI.create("https://auth.example.com"), arrayOf("client-1"), Date(now.time + 3_600_000), now)
  // RS256 and rsa-1 go into the JOSE header, while SHA256withRSA is the JCA algorithm that signs
  // the header and payload.
  println("10. ID token: ${idToken.signAndEncode(AsymmetricKeySignatureCalculator("RS256", "rsa-1", "SHA256withRSA", rsa.private))}")
  val rsaPublic = rsa.public as RSAPublicKey
  println("11. user info: ${userInfo.toJsonString()}")
  // Key id rsa-1 matches the one in the ID token header, which lets a reader of the key set pick
  // this key.
  println("11. key set: ${JsonWebKeySet(listOf(RSAJsonWebPublicKey("sig", "RS256", "rsa-1", rsaPublic.modulus, rsaPublic.publicExponent))).toJsonString()}")
  val configuration = OpenIDConfiguration(
    issuer = URI.create("https://auth.example.com"),
    authorizationEndpoint = URI.create("https://auth.example.com/oauth2/auth"),
    userinfoEndpoint = URI.create("https://auth.example.com/oauth2/userinfo"),
    jwksURI = URI.create("https://auth.example.com/oauth2/keys"),
    responseTypesSupported = setOf("code", "token"),
    idTokenSigningAlgValuesSupported = setOf("RS256")
  )
  println("11. configuration: ${configuration.toJsonString()}")

  // 12. Request parameters.
  println("12. access type 'offline': ${AuthRequestParameter.AccessType.fromString("offline")}; token form: " +
      TokenFormParameter.type("client_credentials").scope("read").scope("write").build())
}
