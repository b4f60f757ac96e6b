package com.intellij.hub.auth.oauth2.error

import com.intellij.hub.core.Error
import com.intellij.hub.core.ErrorImpl
import java.net.URI

/**
 * An OAuth error string with the HTTP status it is reported with and its default description.
 */
interface OAuthErrorCode {
  /**
   * This becomes the error string of the created Error, and status becomes its statusCode.
   */
  val asciiCode: String
  val status: Int
  val description: String

  /**
   * Without a description the code's own default text is used.
   */
  fun createError(description: String?, developerMessage: String?, uri: URI? = null): Error =
    ErrorImpl(asciiCode, status, description ?: this.description, developerMessage, uri)
}
