package com.garrivik.milestone.events

import com.garrivik.milestone.models.Comment

/**
 * [ReportSpamCommentEvent] is used while reporting spam for a comment
 */
class ReportSpamCommentEvent(var comment: Comment)
