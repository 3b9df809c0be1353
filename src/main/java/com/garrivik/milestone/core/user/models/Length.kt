package com.garrivik.milestone.core.user.models

/**
 * A length bound of the password policy.
 */
class Length
