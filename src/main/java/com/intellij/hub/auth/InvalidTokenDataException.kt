/*
 * Token failures about malformed or unacceptable token content; the constructors take the code's
 * default text, a custom description, or a wrapped cause.
 */
package com.intellij.hub.auth

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode

class InvalidTokenDataException : InvalidTokenException {
  constructor(code: VerifyTokenErrorCode) : super(code)
  constructor(code: VerifyTokenErrorCode, description: String) : super(code, description)
  constructor(code: VerifyTokenErrorCode, cause: Throwable) : super(code, cause)
}
