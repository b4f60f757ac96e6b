/*
 * Common base for client and token validation errors. Each constructor stores the description as
 * the exception message. It also builds an Error right away from the code, that description and a
 * docs URI derived from the prefix and the code's asciiCode.
 */
package com.intellij.hub.auth

import com.intellij.hub.auth.oauth2.error.OAuthErrorCode
import com.intellij.hub.core.Error
import com.intellij.hub.core.URIHelper

import java.net.URI

abstract class OAuthValidationException : Exception {
  val error: Error

  protected constructor(code: OAuthErrorCode, description: String?, docPrefix: String) : super(description) {
    error = code.createError(description, null, URI.create (URIHelper.getHubDocsOAuthErrorURI (docPrefix, code.asciiCode)))
  }

  protected constructor(code: OAuthErrorCode, description: String?, docPrefix: String, cause: Throwable) : super(description, cause) {
    error = code.createError(description, null, URI.create (URIHelper.getHubDocsOAuthErrorURI(docPrefix, code.asciiCode)))
  }
}
