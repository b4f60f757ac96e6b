/*
 * Describes an OpenID provider's discovery metadata, with each property named as in the JSON
 * document, and writes it to JSON through the shared mapper.
 */
package com.intellij.hub.auth.openidConnect

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.net.URI

/**
 * Issuer, authorization endpoint, userinfo endpoint, jwks URI, response types and ID token signing
 * algorithms have no default and are required. The other members default to null and, under
 * NON_NULL, are omitted from the output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
class OpenIDConfiguration (

        @param:JsonProperty("issuer")
        val issuer: URI,

        @param:JsonProperty("authorization_endpoint")
        val authorizationEndpoint: URI,

        @param:JsonProperty("token_endpoint")
        val tokenEndpoint: URI? = null,

        @param:JsonProperty("userinfo_endpoint")
        val userinfoEndpoint: URI,

        @param:JsonProperty("jwks_uri")
        val jwksURI: URI,

        @param:JsonProperty("scopes_supported")
        val scopesSupported: Set<String>? = null,

        @param:JsonProperty("response_types_supported")
        val responseTypesSupported: Set<String>,

        @param:JsonProperty("response_modes_supported")
        val responseModesSupported: Set<String>? = null,

        @param:JsonProperty("grant_types_supported")
        val grantTypesSupported: Set<String>? = null,

        @param:JsonProperty("subject_types_supported")
        val subjectTypesSupported: Set<String>? = null,

        @param:JsonProperty("id_token_signing_alg_values_supported")
        val idTokenSigningAlgValuesSupported: Set<String>,

        @param:JsonProperty("token_endpoint_auth_methods_supported")
        val tokenEndpointAuthMethodsSupported: Set<String>? = null,

        @param:JsonProperty("claims_supported")
        val claimsSupported: Set<String>? = null,

        @param:JsonProperty("service_documentation")
        val serviceDocumentation: String? = null,

        @param:JsonProperty("request_uri_parameter_supported")
        val requestUriParameterSupported: Boolean? = null
) {
    // Sets are written as JSON arrays, and a null requestUriParameterSupported is dropped rather
    // than written as false.
    fun toJsonString(): String =
            mapper.writeValueAsString(this)
}
