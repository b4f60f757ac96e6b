/*
 * Token signature failures, optionally wrapping the exception that made the signature unreadable.
 */
package com.intellij.hub.auth

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode

class InvalidTokenSignatureException : InvalidTokenException {
  constructor(code: VerifyTokenErrorCode) : super(code)
  constructor(code: VerifyTokenErrorCode, cause: Throwable) : super(code, cause)
}
