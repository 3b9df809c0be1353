/*
 * Has the same fields as GroupCreateEvent, a nullable group and a nullable error message, and
 * neither is checked here.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.response.Groups

class GroupDeleteEvent(val group: Groups?,val errorMsg: String?)
