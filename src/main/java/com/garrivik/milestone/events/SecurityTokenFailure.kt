package com.garrivik.milestone.events

/**
 * [SecurityTokenFailure] is used to handle failure callbacks after triggering request for
 * getting security token
 */

class SecurityTokenFailure
