/*
 * Holds OpenID Connect user claims and converts them to and from JSON with the shared Jackson
 * mapper. Only sub is required; the other claims default to null and are left out when written,
 * and unknown members are ignored when read.
 */
package com.intellij.hub.auth.openidConnect

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.module.kotlin.readValue
import java.net.URI

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class UserInfo constructor(
    @JsonProperty("sub") val subject: String,
    @JsonProperty("name") val name: String? = null,
    @JsonProperty("preferred_username") val preferredUsername: String? = null,
    @JsonProperty("profile") val profile: URI? = null,
    @JsonProperty("picture") val picture: URI? = null,
    @JsonProperty("email") val email: String? = null,
    @JsonProperty("email_verified") val emailVerified: Boolean? = null
) {
    fun toJsonString() = mapper.writeValueAsString(this)!!

    companion object {
        /**
         * Throws a Jackson exception when the JSON is malformed or sub is missing.
         */
        fun fromJsonString(json: String) = mapper.readValue<UserInfo>(json)
    }
}
