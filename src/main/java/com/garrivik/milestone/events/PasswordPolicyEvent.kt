/*
 * Wraps a password policy model in a mutable field for delivery.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.core.user.models.PasswordPolicyModel

class PasswordPolicyEvent(var passwordPolicyModel: PasswordPolicyModel)
