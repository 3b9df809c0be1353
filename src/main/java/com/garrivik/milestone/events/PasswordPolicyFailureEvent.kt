/*
 * Carries a failure message and an integer code, both mutable after construction.
 */
package com.garrivik.milestone.events

class PasswordPolicyFailureEvent(var message: String, var code: Int)
