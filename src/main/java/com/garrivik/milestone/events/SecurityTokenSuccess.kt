package com.garrivik.milestone.events

/**
 * [SecurityTokenSuccess] is used to handle success callbacks after triggering request for
 * getting security token
 */
class SecurityTokenSuccess
