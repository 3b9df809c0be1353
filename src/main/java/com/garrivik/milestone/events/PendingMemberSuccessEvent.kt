/*
 * Pairs a pending approval members response, which may be null, with an integer page number.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.home.groups.models.PendingApprovalMembersResponse

data class PendingMemberSuccessEvent(val pendingApprovalMembersResponse: PendingApprovalMembersResponse?, val pageNumber: Int)
