/*
 * Open token-failure subclass for client problems, which always requires an explicit description.
 */
package com.intellij.hub.auth

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode

open class InvalidTokenClientException(code: VerifyTokenErrorCode, description: String) : InvalidTokenException(code, description)
