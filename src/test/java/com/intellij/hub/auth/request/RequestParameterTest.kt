/*
 * Checks the auth request parameter helpers: enum lookup by name in any letter case, with null or
 * blank input allowed, the error message for an unknown value, and the token form builder's
 * replace and append rules, including its reset after build.
 */
package com.intellij.hub.auth.request

import com.intellij.hub.auth.request.AuthRequestParameter.AccessType
import com.intellij.hub.auth.request.AuthRequestParameter.AuthMode
import com.intellij.hub.auth.request.AuthRequestParameter.RequestCredentials
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class RequestParameterTest {

  @Test
  fun `enum parameters are read in any case and default when absent`() {
    assertEquals(RequestCredentials.SILENT_LOGOUT, RequestCredentials.fromString("Silent_Logout"))
    assertEquals(RequestCredentials.DEFAULT, RequestCredentials.fromString(null))
    // An empty string maps to ONLINE rather than throwing.
    assertEquals(AccessType.ONLINE, AccessType.fromString(""))
    assertEquals(AuthMode.BYPASS_TO_LOGIN, AuthMode.fromString("bypass_to_login"))
  }

  @Test
  fun `unknown enum value names its parameter`() {
    val e = assertThrows<IllegalArgumentException> { AccessType.fromString("later") }
    // The message quotes the raw input and the parameter's wire name.
    assertEquals("Value [later] is not allowed in the access_type parameter", e.message)
  }

  @Test
  fun `token form builder sets, appends and starts afresh after build`() {
    // The second set replaces "a" with "b", while scope then append keep both values in order.
    val builder = TokenFormParameter.type(GrantType.PASSWORD)
      .set(TokenFormParameter.USERNAME, "a")
      .set(TokenFormParameter.USERNAME, "b")
      .scope("read")
      .append(TokenFormParameter.SCOPE, "write")
    assertEquals(mapOf("grant_type" to listOf("password"), "username" to listOf("b"), "scope" to listOf("read", "write")),
      builder.build())
    // A second build returns an empty map, so build clears what the builder collected.
    assertEquals(emptyMap<String, List<String>>(), builder.build())
  }
}
