package com.intellij.hub.core

import java.net.URI

/**
 * An error as reported to a client: the error string, its HTTP status and the texts that explain it.
 */
interface Error {
  val error: String
  val statusCode: Int
  val description: String
  /**
   * This may be null. When a cause is involved, it can carry the cause's message after the
   * description.
   */
  val developerMessage: String?
  val field: String?
  val uri: URI?

  @Deprecated("Use uri property instead", ReplaceWith("uri"))
  val URI: URI?
}
