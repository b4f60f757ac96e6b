/*
 * Wraps a list of JSON Web Keys as the keys member and writes the set as JSON. Unknown properties
 * are ignored when it is read.
 */
package com.intellij.hub.auth.openidConnect

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class JsonWebKeySet (
        @param:JsonProperty("keys")
        val keys: List<JsonWebKey>
) {
    fun toJsonString() : String =
            mapper.writeValueAsString(this)
}
