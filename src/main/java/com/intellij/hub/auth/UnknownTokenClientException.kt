/*
 * An invalid-token-client exception that also carries the clientId string next to the code and
 * description.
 */
package com.intellij.hub.auth

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode

class UnknownTokenClientException(code: VerifyTokenErrorCode,
                                  description: String,
                                  val clientId: String) : InvalidTokenClientException(code, description) {
}
