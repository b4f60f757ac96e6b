/*
 * JOSE header holding the alg and kid members, written to and read from JSON through the shared
 * mapper.
 */
package com.intellij.hub.auth.openidConnect

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.type.TypeReference

class JoseHeader(

        @param:JsonProperty("alg")
        val algorithm: String,

        @param:JsonProperty("kid")
        val keyId: String
) {
    fun toJsonString() : String =
            mapper.writeValueAsString(this)

    companion object {
        fun fromJsonString(json: String): JoseHeader {
            // JsonProperty on the constructor parameters lets Jackson build the header from alg
            // and kid.
            return mapper.readValue(json, object : TypeReference<JoseHeader>() {})
        }
    }
}
