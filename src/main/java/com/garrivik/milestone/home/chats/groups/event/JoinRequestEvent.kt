/*
 * Carries one flag telling whether a join request was sent.
 */
package com.garrivik.milestone.home.chats.groups.event

class JoinRequestEvent constructor(val isRequestSent: Boolean)
