/*
 * Names the token form fields and builds multi-valued parameter maps. type() starts a builder with
 * grant_type already set.
 */
package com.intellij.hub.auth.request

object TokenFormParameter {
    const val GRANT_TYPE = "grant_type"
    const val SCOPE = "scope"
    const val USERNAME = "username"
    const val PASSWORD = "password"
    const val CODE = "code"
    const val REDIRECT_URI = "redirect_uri"
    const val REFRESH_TOKEN = "refresh_token"
    const val CLIENT_ID = "client_id"
    const val CLIENT_SECRET = "client_secret"

    fun type(grantType: String): ParameterBuilder =
            ParameterBuilder().set(GRANT_TYPE, grantType)

    class ParameterBuilder {
        // build() swaps in a fresh map, so the builder can be reused without changing maps it
        // returned earlier.
        private var params: HashMap<String, MutableList<String>> = HashMap(2)

        operator fun set(name: String, value: String): ParameterBuilder {
            params[name] = mutableListOf(value)
            return this
        }

        // Adds to a field's existing values, whereas set replaces them. Example: set("scope","a")
        // then scope("b") gives scope=[a, b].
        fun append(name: String, value: String): ParameterBuilder {
            params.getOrPut(name) { ArrayList(2) }.add(value)
            return this
        }

        fun scope(scopeToken: String) = append(SCOPE, scopeToken)

        // Hands out the collected parameters and starts a fresh map for further use
        fun build(): Map<String, List<String>> = params.also { params = HashMap(2) }
    }
}
