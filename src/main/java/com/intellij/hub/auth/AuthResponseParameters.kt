package com.intellij.hub.auth

/**
 * Names of the parameters an authorization response carries; each constant is the literal key read
 * from or written to that response.
 */
object AuthResponseParameters {

  /**
   * Code is returned as a response for [ResponseType.CODE]
   */
  const val CODE = "code"

  /**
   * Token is returned as a response for [ResponseType.TOKEN]
   */
  const val ACCESS_TOKEN = "access_token"

  /**
   * Id_token is returned as a response for [ResponseType.TOKEN] with `openid` [Scope].
   */
  const val ID_TOKEN = "id_token"

  /**
   * Token type is returned as a part of authorization response for [ResponseType.TOKEN].
   */
  const val TOKEN_TYPE = "token_type"

  /**
   * Token lifetime is returned as a part of authorization response for [ResponseType.TOKEN]. It is a number of seconds
   * starting from token generation.
   */
  const val EXPIRES_IN = "expires_in"

  /**
   * Scopes are returned as a part of authorization response for [ResponseType.TOKEN].
   */
  const val SCOPE = "scope"
}
