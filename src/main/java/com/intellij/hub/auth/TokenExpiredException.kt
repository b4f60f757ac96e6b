/*
 * An invalid-token exception that also records when the check ran and the gratedTill expiry
 * moment.
 */
package com.intellij.hub.auth

import com.intellij.hub.auth.oauth2.error.VerifyTokenErrorCode

import java.util.Date

class TokenExpiredException(code: VerifyTokenErrorCode,
                            description: String,
                            val checkedAt: Date,
                            val gratedTill: Date) : InvalidTokenException(code, description)
