package com.garrivik.milestone.events

import com.garrivik.milestone.models.SpotUser

/**
 * [SelectedUserEvent] is used to handle user click on userList
 * @param user selected user single obj
 */
class SelectedUserEvent(var user: SpotUser)
