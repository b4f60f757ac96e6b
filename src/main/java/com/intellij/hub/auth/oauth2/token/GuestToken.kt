package com.intellij.hub.auth.oauth2.token

import com.intellij.hub.auth.AuthToken
import com.intellij.hub.auth.AuthToken.Companion.BEARER_PREFIX
import com.intellij.hub.auth.AuthToken.Companion.BEARER_TYPE
import com.intellij.hub.auth.InvalidTokenException
import kotlin.jvm.JvmStatic

/**
 * Represents a guest access token that provides anonymous access.
 *
 * The guest token has a fixed value.
 */
object GuestToken : AuthToken {
  private const val VALUE = "guest:anonymous"
  private const val HEADER = BEARER_PREFIX + VALUE

  override val type: String
    get() = BEARER_TYPE

  override fun toString(): String {
    return "guest"
  }

  override fun encode(): String {
    return VALUE
  }

  /**
   * Decodes a token string into a `GuestToken` instance.
   *
   * @param data The token value to decode
   * @return The decoded `GuestToken` instance
   */
  @JvmStatic
  fun decode(data: String): GuestToken {
    // The comparison ignores case, so "GUEST:ANONYMOUS" is accepted too.
    if (!data.equals(VALUE, true)) throw InvalidTokenException.notGuestToken()
    return this
  }

  /**
   * Checks whether an HTTP Authorization header carries the guest token.
   *
   * @param header The HTTP Authorization header value
   * @return true if the header is the guest token header, ignoring case
   */
  @JvmStatic
  fun isGuestTokenHeader(header: String?): Boolean {
    // Case is ignored across the whole header, including the "Bearer " prefix. A null header gives
    // false.
    return HEADER.equals(header, true)
  }

  /**
   * Creates an HTTP Authorization header value from a `GuestToken`.
   *
   * @return The Authorization header value with Bearer prefix
   */
  @JvmStatic
  fun encodeHeader(): String {
    return HEADER
  }

  /**
   * Creates a `GuestToken` from an HTTP Authorization header.
   *
   * @param header The Authorization header value
   * @return The decoded `GuestToken` instance
   */
  @JvmStatic
  @Throws(InvalidTokenException::class)
  fun decodeHeader(header: String): GuestToken {
    // Unlike isGuestTokenHeader, this prefix check is case-sensitive. Only the value after the
    // prefix is compared ignoring case.
    if (!header.startsWith(BEARER_PREFIX)) throw InvalidTokenException.bearerAuthHeaderTypeExpected()
    return decode(header.removePrefix(BEARER_PREFIX))
  }
}
