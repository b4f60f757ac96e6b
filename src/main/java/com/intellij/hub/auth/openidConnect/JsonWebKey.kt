/*
 * Base JSON Web Key that is read and written polymorphically. The kty property selects the
 * subclass, and only the value RSA is registered, which maps to RSAJsonWebPublicKey.
 */
package com.intellij.hub.auth.openidConnect

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo

/**
 * Null members are left out when writing, and unknown properties are ignored when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "kty")
@JsonSubTypes(
        JsonSubTypes.Type(value = RSAJsonWebPublicKey::class, name = "RSA")
)
open class JsonWebKey (
        val use: String?,
        @get:JsonProperty("alg") val algorithm: String?,
        @get:JsonProperty("kid") val keyId: String?
)
