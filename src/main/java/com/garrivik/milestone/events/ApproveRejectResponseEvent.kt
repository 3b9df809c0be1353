/*
 * Holds a nullable ApproveRejectResponse, a nullable error message and a non-null path, and either
 * nullable value may be absent.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.home.groups.models.ApproveRejectResponse

class ApproveRejectResponseEvent(val approveRejectResponse: ApproveRejectResponse?,
                                 val errorMsg: String?,
                                 val path: String)
