/*
 * Token failures tied to the token's owner, always with an explicit description.
 */
package com.intellij.hub.auth

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode

class InvalidTokenUserException(code: VerifyTokenErrorCode, description: String) : InvalidTokenException(code, description)
