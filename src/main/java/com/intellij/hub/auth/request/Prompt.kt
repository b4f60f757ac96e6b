/*
 * String constants none, login, consent and select_account for the prompt parameter.
 */
package com.intellij.hub.auth.request

object Prompt {
    const val NONE = "none"
    const val LOGIN = "login"
    const val CONSENT = "consent"
    const val SELECT_ACCOUNT = "select_account"
}
