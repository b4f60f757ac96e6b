/*
 * String constants for the response_type values token, id_token and code.
 */
package com.intellij.hub.auth.request

object ResponseType {
    const val TOKEN = "token"
    const val ID_TOKEN = "id_token"
    const val CODE = "code"
}
