/*
 * Comment report event subtype that overrides the payload, adding data-class equality and copy.
 */
package com.garrivik.milestone.events

data class ReportGroupCommentEvent(override var reportSpamComment: ReportSpamComment): ReportCommentEvent(reportSpamComment) {
}
