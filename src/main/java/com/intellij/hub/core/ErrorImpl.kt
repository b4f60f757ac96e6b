/*
 * Stores a client-facing error as fixed values, exposing the type and status arguments as error
 * and statusCode; field is always null, and the deprecated URI returns uri.
 */
package com.intellij.hub.core

import java.net.URI

class ErrorImpl(
  type: String,
  status: Int,
  override val description: String,
  override val developerMessage: String? = null,
  override val uri: URI? = null
) : Error {

  override val error: String = type

  override val statusCode: Int = status

  override val field: String?
    get() = null

  @Deprecated("Use uri property instead", ReplaceWith("uri"))
  override val URI: URI?
    get() = uri
}
