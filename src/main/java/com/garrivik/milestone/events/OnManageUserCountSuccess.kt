package com.garrivik.milestone.events

import com.garrivik.milestone.models.ManageUserCount

/**
 * Event payload for manage user count data
 * @property manageUserCount manageUserCount object
 */
data class OnManageUserCountSuccess(val manageUserCount: ManageUserCount)
