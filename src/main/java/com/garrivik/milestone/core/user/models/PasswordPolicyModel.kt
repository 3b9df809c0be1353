/*
 * Mutable password-policy settings: flags, optional length bounds, pattern and messages, each with
 * a default.
 */
package com.garrivik.milestone.core.user.models

class PasswordPolicyModel {
    var isAlreadyWritten = false
    var isEnable = false
    var min: Length? = null
    var max: Length? = null
    var errorMsg = ""
    var pattern = ""
    var infoMsg = ""
}
