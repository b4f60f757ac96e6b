/*
 * Token failures about scopes, using either the code's default text or a custom description that
 * names the scopes.
 */
package com.intellij.hub.auth

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode

class InvalidTokenScopeException : InvalidTokenException {
  constructor(code: VerifyTokenErrorCode) : super(code)
  constructor(code: VerifyTokenErrorCode, description: String) : super(code, description)
}
