package com.intellij.hub.auth

import com.intellij.hub.core.Error

/**
 * Base class for all OAuth related exceptions.
 */
abstract class OAuthException: RuntimeException {
  /**
   * The constructors are protected, so only subclasses can be created. This base is unchecked,
   * unlike OAuthValidationException.
   */
  protected constructor() : super()
  protected constructor(message: String) : super(message)
  protected constructor(cause: Throwable) : super(cause)
  protected constructor(message: String, cause: Throwable) : super(message, cause)

  /** Structured error info that is suitable to pass to the OAuth client. */
  abstract val oAuthError: Error
}
