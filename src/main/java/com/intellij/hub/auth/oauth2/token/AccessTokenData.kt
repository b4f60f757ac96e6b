package com.intellij.hub.auth.oauth2.token

import com.intellij.hub.auth.InvalidTokenException
import java.util.Date

/**
 * Represents the data content of a token, containing metadata about its validity and permissions.
 *
 */
class AccessTokenData private constructor(
  /**
   * Gets the expiration date of this token.
   *
   * @return The expiration date of this token
   */
  val expiration: Date,
  /**
   * Gets the time-to-live in seconds of this token.
   *
   * @return The time-to-live in seconds of this token
   */
  val ttlSeconds: Int,
  /**
   * The client identifier that this token was issued to.
   *
   * @return The client identifier that this token was issued to
   */
  val client: String,
  /**
   * The user identifier associated with this token, or null if the token has none.
   *
   * @return The user identifier associated with this token, or null if the token has none
   */
  val user: String?,
  val idToken: String?,
  /**
   * Gets the authorized scopes for this token.
   *
   * @return The authorized scopes for this token
   */
  val scope: Array<String>
) {
  /**
   * Creates a new token data instance with the specified parameters.
   *
   * @param expiration The expiration date of this token
   * @param client     The client identifier that this token is issued to
   * @param user       The user identifier associated with this token, can be null
   * @param idToken    The ID token associated with this token, can be null
   * @param target     The authorized scopes for this token
   */
  constructor(expiration: Date, client: String, user: String?, idToken: String?, target: Array<String>) : this(
    expiration,
    toTTL(expiration),
    client,
    user,
    idToken,
    target
  )

  /**
   * The expiration is now plus the given seconds, so 3600 gives a date one hour after
   * construction.
   */
  constructor(
    timeToLiveSeconds: Int,
    client: String,
    user: String?,
    idToken: String?,
    target: Array<String>
  ) : this(fromTTL(timeToLiveSeconds), timeToLiveSeconds, client, user, idToken, target)

  constructor(expiration: Date, client: String, user: String?, vararg scope: String) : this(
    expiration,
    client,
    user,
    null,
    scope as Array<String>
  )

  /**
   * The vararg array is passed through as the scope, and idToken is always null.
   */
  constructor(timeToLiveSeconds: Int, client: String, user: String?, vararg target: String) : this(
    timeToLiveSeconds,
    client,
    user,
    null,
    target as Array<String>
  )

  /**
   * Gets the token data as bytes for signature.
   *
   * @return the token data as bytes
   */
  val bytes: ByteArray
    get() {
      return encode().toByteArray()
    }

  fun encode(): String {
    // Writes "<epoch millis>.<client>.<user>.<scope>", with an empty user segment for null.
    // idToken is not written, so it is lost after decode.
    return "${expiration.time}$DELIMITER$client$DELIMITER${if (user == null) "" else user}$DELIMITER${ScopeUtil.encodeScope(scope)}"
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as AccessTokenData
    // Equality and the hash use only expiration, client and scope. user, idToken and ttlSeconds
    // are ignored.
    return client == other.client && scope.contentEquals(other.scope) && expiration == other.expiration
  }

  override fun hashCode(): Int {
    var result = expiration.hashCode()
    result = 31 * result + client.hashCode()
    result = 31 * result + scope.contentHashCode()
    return result
  }

  override fun toString(): String {
    return "${javaClass.simpleName}{expiration=$expiration, client=$client, user=$user, scope=${scope.toList()}}"
  }

  companion object {
    private const val DELIMITER: String = "."

    fun decode(data: String): AccessTokenData {
      val segments = data.split(DELIMITER)
      // Exactly four '.'-separated parts are accepted. A '.' inside client or user changes the
      // count and is rejected.
      if (segments.size != 4) throw InvalidTokenException.malformedTokenData()

      val (tokenDate, client, user, scopeStr) = segments

      val expiration = try {
        tokenDate.toLong()
      } catch (e: NumberFormatException) {
        throw InvalidTokenException.malformedTokenExpiration(e)
      }
      // An empty user segment becomes null, which reverses how encode writes a null user.
      return AccessTokenData(
        Date(expiration),
        client,
        if (user.isNotEmpty()) user else null,
        *ScopeUtil.decodeScope(scopeStr)
      )
    }

    private fun toTTL(expiration: Date): Int {
      // Integer division truncates toward zero. An expiration 1500 ms in the past gives -1.
      return ((expiration.time - System.currentTimeMillis()) / 1000).toInt()
    }

    private fun fromTTL(ttl: Int): Date {
      // Multiplying by 1000L keeps the product a Long, so large TTLs do not overflow Int.
      return Date(System.currentTimeMillis() + ttl * 1000L)
    }
  }
}
