/*
 * Models an OpenID Connect ID token and turns it into a compact signed string. The JOSE header and
 * this token are each serialized to JSON, passed through toBase64URL and joined by a dot. The
 * SignatureCalculator then signs that joined text, and its result is appended after a second dot.
 */
package com.intellij.hub.auth.openidConnect

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonUnwrapped
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import java.net.URI
import java.util.Date

/**
 * UserInfo's properties are unwrapped into the top level of the token JSON. Null optional claims
 * are left out, and unknown properties are ignored when reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class IdToken (
    @param:JsonUnwrapped
    val userInfo: UserInfo,

    @param:JsonProperty("iss")
    val issuer: URI,

    @param:JsonProperty("aud")
    val audience: Array<String>,

    @param:JsonProperty("exp")
    @param:JsonSerialize(using = DateSerializer::class)
    val expirationTime: Date,

    @param:JsonProperty("iat")
    @param:JsonSerialize(using = DateSerializer::class)
    val issuedAt: Date,

    @param:JsonProperty("auth_time")
    @param:JsonSerialize(using = DateSerializer::class)
    val authenticationTime: Date? = null,

    val nonce: String? = null,

    @param:JsonProperty("at_hash")
    val accessTokenHash: String? = null,

    @param:JsonProperty("c_hash")
    val codeHash: String? = null
) {
    fun toJsonString(): String =
        mapper.writeValueAsString(this)

    fun signAndEncode(signatureCalculator: SignatureCalculator) : String {
        val headerAndPayload = JoseHeader(signatureCalculator.algorithm, signatureCalculator.keyId).toJsonString().toBase64URL() + "." +
                toJsonString().toBase64URL()

        // The signature covers the bytes of the encoded header and payload joined by a dot, so the
        // header's alg and kid must come from the same calculator.
        val signature = signatureCalculator.calculateSignature(headerAndPayload.toByteArray()).toBase64URL()

        return headerAndPayload + "." + signature
    }
}
