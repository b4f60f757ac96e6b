package com.intellij.hub.auth.request

/**
 * Values for the OAuth PKCE code_challenge_method parameter, per RFC 7636.
 */
object CodeChallengeMethod {
  /**
   * Code challenge equals the SHA256 of the code verifier
   */
  const val S256: String = "S256"

  /**
   * Code challenge equals the code verifier
   */
  const val PLAIN: String = "plain"
}
