/*
 * Holds a permanent bearer token as username, name and secret, and converts it to and from the
 * text form perm:<Base64 username>.<Base64 name>.<secret> and a Bearer Authorization header. The
 * header helpers check the bearer prefix and the full regex before decode runs.
 */
package com.intellij.hub.auth.oauth2.token

import com.intellij.hub.auth.AuthToken
import com.intellij.hub.auth.AuthToken.Companion.BEARER_PREFIX
import com.intellij.hub.auth.AuthToken.Companion.BEARER_TYPE
import com.intellij.hub.auth.InvalidTokenException
import java.util.Base64
import java.util.Objects
import kotlin.jvm.JvmStatic

/**
 * Represents a permanent token.
 *
 * Encoded as `perm:<Base64 username>.<Base64 name>.<secret>`.
 */
class PermanentToken(
  /**
   * Gets the username associated with this token.
   */
  val username: String,

  /**
   * Gets the name of this token.
   */
  val name: String,

  val secret: String
) : AuthToken {

  override val type: String
    get() = BEARER_TYPE

  /**
   * Only username and secret take part in equality and hashing, so two tokens differing only in
   * name are equal and hash alike.
   */
  override fun hashCode(): Int {
    return Objects.hash(username, secret)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is PermanentToken) return false
    return username == other.username && secret == other.secret
  }

  override fun toString(): String {
    return "perm{$username}.{$name}"
  }

  override fun encode(): String {
    val encoder = Base64.getEncoder()
    return "perm:${encoder.encodeToString(username.toByteArray(Charsets.UTF_8))}.${encoder.encodeToString(name.toByteArray(Charsets.UTF_8))}.${secret}"
  }

  companion object {
    /**
     * Standard Base64 never contains a dot, so the first two groups end at the dots, while the
     * secret may contain dots: perm:YQ==.Yg==.s.t gives YQ==, Yg== and s.t.
     */
    private val tokenPattern: Regex = Regex("perm:([^.]+)\\.([^.]+)\\.(.+)")

    @JvmStatic
    fun decode(data: String): PermanentToken {
      val result = tokenPattern.matchEntire(data)
      if (result != null) {
        val (usernameEncoded, tokenNameEncoded, token) = result.destructured
        val decoder = Base64.getDecoder()
        return PermanentToken(
          try {
            // Groups may still hold characters outside Base64, so a decoding failure is turned
            // into a token-specific exception.
            String(decoder.decode(usernameEncoded), Charsets.UTF_8)
          } catch (e: Exception) {
            throw InvalidTokenException.malformedPermanentTokenUsername(e)
          },
          try {
            String(decoder.decode(tokenNameEncoded), Charsets.UTF_8)
          } catch (e: Exception) {
            throw InvalidTokenException.malformedPermanentTokenName(e)
          },
          token
        )
      } else {
        throw InvalidTokenException.malformedPermanentToken()
      }
    }

    @JvmStatic
    fun encodeHeader(token: PermanentToken): String {
      return BEARER_PREFIX + token.encode()
    }

    @JvmStatic
    fun isPermanentTokenHeader(header: String?): Boolean {
      return header != null && header.startsWith(BEARER_PREFIX) && tokenPattern.matchEntire(
        header.removePrefix(
          BEARER_PREFIX
        )
      ) != null
    }

    @JvmStatic
    @Throws(InvalidTokenException::class)
    fun decodeHeader(header: String): PermanentToken {
      // A header with the right prefix but a body the pattern rejects also gets
      // bearerAuthHeaderTypeExpected, not malformedPermanentToken.
      if (!isPermanentTokenHeader(header)) throw InvalidTokenException.bearerAuthHeaderTypeExpected()
      return decode(header.removePrefix(BEARER_PREFIX))
    }
  }
}
