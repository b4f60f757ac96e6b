/*
 * Marks token failures caused by the Authorization header rather than by the token's contents.
 */
package com.intellij.hub.auth

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode

class InvalidAuthorizationHeaderException(code: VerifyTokenErrorCode) : InvalidTokenException(code)
