/*
 * Holds a nullable group and a nullable error message, and nothing here stops both from being set
 * or both from being null.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.response.Groups

class GroupCreateEvent(val group: Groups?,val errorMsg: String?)
