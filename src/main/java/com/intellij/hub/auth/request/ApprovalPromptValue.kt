/*
 * String constants force and auto, usable as approval prompt values.
 */
package com.intellij.hub.auth.request

object ApprovalPromptValue {
    const val FORCE = "force"
    const val AUTO = "auto"
}
