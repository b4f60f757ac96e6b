package com.intellij.hub.auth

interface AuthToken {

  /**
   * @see BEARER_TYPE
   */
  val type: String

  fun encode(): String

  companion object {

    /**
     * The type of the returned token.
     */
    const val BEARER_TYPE: String = "Bearer"

    /**
     * Prefix of an Authorization header value carrying a bearer token, with the separating space,
     * e.g. "Bearer " followed by the encoded token.
     */
    const val BEARER_PREFIX = "$BEARER_TYPE "

    const val BASIC_TYPE: String = "Basic"

    const val BASIC_PREFIX = "$BASIC_TYPE "
  }
}
