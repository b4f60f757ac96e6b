/*
 * Runs the expiry, signature and scope verifiers against a key source that counts its loads.
 * Tokens are signed directly, so each test picks the data, key version and key on its own. Two DSA
 * key pairs are shared by the whole class, and each test gets a fresh source publishing KEY_1 as
 * version 1.
 */
package com.intellij.hub.auth.oauth2.provider.verifier

import com.intellij.hub.auth.InvalidTokenException
import com.intellij.hub.auth.TokenExpiredException
import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode
import com.intellij.hub.auth.oauth2.provider.source.BaseDSAPublicKeySource
import com.intellij.hub.auth.oauth2.provider.source.KeyAndVersion
import com.intellij.hub.auth.oauth2.token.AccessToken
import com.intellij.hub.auth.oauth2.token.AccessTokenData
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.Signature
import java.util.Base64
import java.util.Date

class VerifierTest {

  /** Publishes the key the way a key endpoint does and counts how often it is loaded. */
  private class PublishedKeySource(var published: String) : BaseDSAPublicKeySource() {
    var loads = 0

    override fun loadKey(): KeyAndVersion {
      loads++
      return KeyAndVersion.parse(published)
    }
  }

  private val source = PublishedKeySource(publish(1, KEY_1))
  /**
   * Expiry is checked first, so an expired token fails before its signature is checked.
   */
  private val verifier = CompositeVerifier(listOf(ExpirationVerifier(), SHA1withDSAVerifier(source), ScopeVerifier("read")))

  @Test
  fun `signed token passes all verifiers and the key is loaded once`() {
    // Verifying a decoded copy twice while loads stays at 1 shows the key is kept after the first
    // load.
    val token = AccessToken.decode(sign(AccessTokenData(3600, "client", "user", "read", "write"), 1, KEY_1).encode())
    verifier.verify(token)
    verifier.verify(token)
    assertEquals(1, source.loads)
  }

  @Test
  fun `token of a newer key version makes the source reload`() {
    verifier.verify(sign(AccessTokenData(3600, "client", "user", "read"), 1, KEY_1))
    // Publishing version 2 with KEY_2 and then verifying a version-2 token raises loads from 1 to
    // 2 and the source's version to 2.
    source.published = publish(2, KEY_2)
    verifier.verify(sign(AccessTokenData(3600, "client", "user", "read"), 2, KEY_2))
    assertEquals(2, source.loads)
    assertEquals(2, source.version)
  }

  @Test
  fun `expired token fails first, before its signature is checked`() {
    // This token is signed with KEY_2 under version 1 and would fail the signature check, so
    // getting TokenExpiredException shows that expiry runs first.
    val expired = sign(AccessTokenData(Date(System.currentTimeMillis() - 1000), "client", "user", "read"), 1, KEY_2)
    val e = assertThrows<TokenExpiredException> { verifier.verify(expired) }
    assertEquals(VerifyTokenErrorCode.TOKEN_EXPIRED, e.code)
  }

  @Test
  fun `signature that does not verify is invalid, one that cannot be read is malformed`() {
    val data = AccessTokenData(3600, "client", "user", "read")
    // A real signature from the wrong key is invalid, while three arbitrary bytes cannot be read
    // as a DSA signature and count as malformed.
    assertEquals(VerifyTokenErrorCode.TOKEN_SIGNATURE_INVALID,
      assertThrows<InvalidTokenException> { verifier.verify(sign(data, 1, KEY_2)) }.code)
    assertEquals(VerifyTokenErrorCode.TOKEN_SIGNATURE_MALFORMED,
      assertThrows<InvalidTokenException> { verifier.verify(AccessToken(data, 1, byteArrayOf(1, 2, 3))) }.code)
  }

  @Test
  fun `token without the required scope is rejected`() {
    val token = sign(AccessTokenData(3600, "client", "user", "write"), 1, KEY_1)
    val e = assertThrows<InvalidTokenException> { verifier.verify(token) }
    assertEquals(VerifyTokenErrorCode.TOKEN_SCOPE_INVALID, e.code)
    // The description lists the token's scopes in brackets and names the required one.
    assertEquals("Token is granted for [write] and can't be used for read", e.oAuthError.description)
  }

  companion object {
    private val KEY_1 = generate()
    private val KEY_2 = generate()

    private fun generate(): KeyPair = KeyPairGenerator.getInstance("DSA").apply { initialize(1024) }.generateKeyPair()

    /**
     * Same text form as the key endpoint: the version, a dot, then the Base64 of the public key's
     * X.509 encoding.
     */
    private fun publish(version: Int, key: KeyPair) = "$version." + Base64.getEncoder().encodeToString(key.public.encoded)

    private fun sign(data: AccessTokenData, version: Int, key: KeyPair): AccessToken {
      val signature = Signature.getInstance("SHA1withDSA").run { initSign(key.private); update(data.bytes); sign() }
      return AccessToken(data, version, signature)
    }
  }
}
