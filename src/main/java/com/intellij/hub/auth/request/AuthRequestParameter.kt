/*
 * Names the parameters of an authorization request and parses three of them into enums. Each
 * enum's fromString calls the shared private enumFromString with its own parameter name and
 * fallback value.
 */
package com.intellij.hub.auth.request

object AuthRequestParameter {
    const val RESPONSE_TYPE = "response_type"
    const val CLIENT_ID = "client_id"
    const val REDIRECT_URI = "redirect_uri"
    const val SCOPE = "scope"
    const val STATE = "state"
    const val APPROVAL_PROMPT = "approval_prompt"
    const val REQUEST_CREDENTIALS = "request_credentials"
    const val ACCESS_TYPE = "access_type"
    const val MESSAGE = "message"
    const val DEVELOPER_MESSAGE = "developer_message"
    const val NONCE = "nonce"
    const val PROMPT = "prompt"
    const val MAX_AGE = "max_age"
    const val REQUEST = "request"
    const val REQUEST_URI = "request_uri"
    const val AUTH_MODE = "auth_mode"
    const val MESSAGES_TOKEN = "messages_token"

    /**
     * DEFAULT is both a member that can be named explicitly and the fallback used when no value is
     * given.
     */
    enum class RequestCredentials {
        SILENT,
        SKIP,
        REQUIRED,
        SILENT_LOGOUT,
        DEFAULT;

        companion object {
            @JvmStatic
            fun fromString(value: String?): RequestCredentials =
                    enumFromString(REQUEST_CREDENTIALS, value, values(), DEFAULT)
        }
    }

    enum class AccessType {
        ONLINE,
        OFFLINE;

        companion object {
            @JvmStatic
            fun fromString(value: String?): AccessType =
                    enumFromString(ACCESS_TYPE, value, values(), ONLINE)
        }
    }

    enum class AuthMode {
        DEFAULT,
        BYPASS_TO_LOGIN;

        companion object {
            @JvmStatic
            fun fromString(value: String?): AuthMode =
                    enumFromString(AUTH_MODE, value, values(), DEFAULT)
        }
    }

    /**
     * Returns the fallback for a null or empty value and matches enum names without regard to
     * case. Any other value throws IllegalArgumentException naming the parameter. For example,
     * AccessType gives OFFLINE for "offline", ONLINE for "", and throws for "x".
     */
    private fun <E : Enum<E>> enumFromString(paramName: String, value: String?, values: Array<E>, defaultValue: E): E {
        if (value == null || value.isEmpty()) return defaultValue

        for (element in values) {
            if (element.name.equals(value, ignoreCase = true)) return element
        }
        throw IllegalArgumentException("Value [" + value + "] is not allowed in the " + paramName + " parameter")
    }
}
