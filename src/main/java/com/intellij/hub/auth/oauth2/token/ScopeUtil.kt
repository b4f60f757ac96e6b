package com.intellij.hub.auth.oauth2.token

import com.intellij.hub.auth.InvalidTokenException
import java.net.URLDecoder
import java.net.URLEncoder
import kotlin.text.Charsets

/**
 * Scopes travel as one space-delimited string, so each item is URL-encoded first and an embedded
 * space becomes "+" instead of splitting the item.
 */
object ScopeUtil {
  val SCOPE_DELIMITER = " "

  /**
   * Encodes the list of scopes to the single string using URI encoding and space delimiter.
   */
  fun encodeScope(scope: Array<String>): String {
    // An empty array would encode to "", which decodeScope rejects as malformed, so it is refused
    // here.
    require(scope.isNotEmpty()) { "Scope can't be empty array" }
    return scope.joinToString(separator = SCOPE_DELIMITER) { encode(it) }
  }

  /**
   * Decodes the single string of scopes to the array using URI decoding and space delimiter.
   */
  @Throws(InvalidTokenException::class)
  fun decodeScope(scope: String): Array<String> =
    scope.split(SCOPE_DELIMITER)
      .filter { it.isNotEmpty() }
      .map { decode(it) }
      .takeIf { it.isNotEmpty() }
      ?.toTypedArray() ?: throw InvalidTokenException.malformedTokenScope()

  fun encode(scopeItem: String): String = URLEncoder.encode(scopeItem, Charsets.UTF_8.name())

  fun decode(scopeItem: String): String = URLDecoder.decode(scopeItem, Charsets.UTF_8.name())
}
