package com.intellij.hub.auth.oauth2.token

import com.intellij.hub.auth.AuthToken
import com.intellij.hub.auth.AuthToken.Companion.BEARER_PREFIX
import com.intellij.hub.auth.AuthToken.Companion.BEARER_TYPE
import com.intellij.hub.auth.InvalidTokenException
import java.util.Base64
import java.util.Date

/**
 * Represents an access token that combines token metadata with a cryptographic signature.
 *
 * The class handles serialization to/from header format for HTTP Authorization transmission.
 *
 * Token encoding format:
 * ```
 * <tokenData>;<keyVersion>.<signature>
 * ```
 *
 * Where:
 * - `tokenData` contains expiration time, client ID, user ID, and authorized scopes
 * - `keyVersion` indicates which cryptographic key version was used for signing
 * - `signature` is a Base64-encoded cryptographic signature of the token data
 */
open class AccessToken(
  /**
   * The structured metadata contained within this token.
   * Includes expiration time, client ID, user ID, and authorized scopes.
   */
  val data: AccessTokenData,

  /**
   * The cryptographic key version that was used to create the signature.
   */
  val keyVersion: Int,

  /**
   * The cryptographic signature of the token data bytes.
   */
  val signature: ByteArray
) : AuthToken {

  /**
   * The expiration date of this token.
   */
  val expirationDate: Date
    get() = data.expiration
  /**
   * Computed once when the data is built, from the expiration against the clock at that moment;
   * reading it again does not recount it.
   */
  val ttlSeconds: Int
    get() = data.ttlSeconds
  /**
   * The client identifier that this token was issued to.
   */
  val client: String
    get() = data.client
  /**
   * The authorized scopes for this token.
   */
  val scope: Array<String>
    get() = data.scope
  /**
   * The user identifier associated with this token, or null if the token has none.
   */
  val user: String?
    get() = data.user
  /**
   * The Base64-encoded representation of the cryptographic signature.
   *
   * The signature is encoded using standard Base64 encoding for safe transmission
   * and storage in textual formats. The encoded signature is appended to the
   * serialized token data to create the complete token string.
   */
  val signatureBase64: String
    get() = Base64.getEncoder().encodeToString(signature)

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Because of the class check, a RefreshToken never equals a plain AccessToken that has the
    // same data and signature.
    if (javaClass != other?.javaClass) return false
    if (other !is AccessToken) return false
    // Signature bytes are compared by content. keyVersion plays no part in equality or in the
    // hash.
    return data == other.data && signature.contentEquals(other.signature)
  }

  override fun hashCode(): Int {
    return 31 * data.hashCode() + signature.contentHashCode()
  }

  override fun toString(): String {
    return "${javaClass.simpleName}{data=$data, signature=$signatureBase64}"
  }

  override val type: String
    get() = BEARER_TYPE

  override fun encode(): String {
    // Produces "<data>;<version>.<signature>". The data part uses '.' inside it, so decode splits
    // on ';' first.
    return "${data.encode()}$DATA_DELIMITER${encodeVersionAndSignature()}"
  }

  private fun encodeVersionAndSignature(): String {
    return "${keyVersion}$DELIMITER${signatureBase64}"
  }

  companion object {
    private const val DELIMITER = "."
    private const val DATA_DELIMITER = ";"

    /**
     * Parses a serialized token string into an `AccessToken` instance.
     */
    fun decode(token: String): AccessToken {
      // Exactly one ';' is accepted. A client, user or scope containing ';' makes the encoded
      // token undecodable.
      val segments = token.split(DATA_DELIMITER)
      if (segments.size != 2) throw InvalidTokenException.malformedOAuthToken()

      val (tokenDataStr, signatureStr) = segments
      val tokenData = AccessTokenData.decode(tokenDataStr)

      // Base64 output never contains '.', so exactly two segments here means one version and one
      // signature.
      val sigSegments = signatureStr.split(DELIMITER)
      if (sigSegments.size != 2) throw InvalidTokenException.malformedTokenSignature()

      // For example, "3.AAEC" gives keyVersion 3 and the signature bytes 0, 1, 2.
      val keyVersion = try {
        sigSegments[0].toInt()
      } catch (e: NumberFormatException) {
        throw InvalidTokenException.malformedTokenVersion(e)
      }
      val signature = try {
        Base64.getDecoder().decode(sigSegments[1])
      } catch (e: Exception) {
        throw InvalidTokenException.malformedTokenSignature(e)
      }

      return AccessToken(tokenData, keyVersion, signature)
    }

    /**
     * Creates a token from an HTTP Authorization header value.
     */
    @Throws(InvalidTokenException::class)
    fun decodeHeader(header: String): AccessToken {
      if (!isBearer(header)) throw InvalidTokenException.bearerAuthHeaderTypeExpected()
      // The prefix match is case-sensitive and removes exactly one space. The rest must be the
      // complete encoded token.
      return decode(header.substring(BEARER_PREFIX.length))
    }

    /**
     * Creates an HTTP Authorization header value from an `AccessToken`.
     */
    fun encodeHeader(token: AccessToken): String {
      return BEARER_PREFIX + token.encode()
    }

    /**
     * Checks if an HTTP Authorization header uses the Bearer token format.
     */
    fun isBearer(header: String?): Boolean {
      return header != null && header.startsWith(BEARER_PREFIX)
    }
  }
}
