/*
 * Describes an RSA public key as a JSON Web Key. Jackson maps the JSON members n and e to the
 * modulus and public exponent through custom BigInteger serializers, and passes use, alg and kid
 * up to JsonWebKey.
 */
package com.intellij.hub.auth.openidConnect

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import java.math.BigInteger

/**
 * On reading, unknown JSON members are skipped; on writing, null fields are left out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
class RSAJsonWebPublicKey(
        @JsonProperty("use") use: String?,
        @JsonProperty("alg") algorithm: String?,
        @JsonProperty("kid") keyId: String?,
        @JsonProperty("n") @JsonSerialize(using = BigIntegerSerializer::class) @JsonDeserialize(using = BigIntegerDeserializer::class) val modulus: BigInteger,
        @JsonProperty("e") @JsonSerialize(using = BigIntegerSerializer::class) @JsonDeserialize(using = BigIntegerDeserializer::class) val publicExponent: BigInteger
) : JsonWebKey(use, algorithm, keyId)
