/*
 * Distinguishes invalid permanent tokens from other InvalidTokenException failures; each carries a
 * verification error code and optionally a description.
 */
package com.intellij.hub.auth

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode

class InvalidPermanentTokenException : InvalidTokenException {

    constructor(code: VerifyTokenErrorCode) : super(code)

    constructor(code: VerifyTokenErrorCode, description: String) : super(code, description)
}
