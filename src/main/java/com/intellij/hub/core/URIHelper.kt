package com.intellij.hub.core

object URIHelper {
  /**
   * The address is relative, so errors carry it as a URI without a host.
   */
  private const val OAUTH_ERRORS_DOC = "/help/oauth2-errors.html"

  /**
   * For docPrefix "token" and error code "invalid_grant" gives "/help/oauth2-errors.html#token-invalid_grant".
   */
  fun getHubDocsOAuthErrorURI(docPrefix: String, errorCode: String): String =
    "$OAUTH_ERRORS_DOC#$docPrefix-$errorCode"
}
