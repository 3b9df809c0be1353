/*
 * Holds a group and an error message, either of which may be null.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.response.Groups

class GroupUpdateEvent(val group: Groups?, val errorMsg: String?)
