/*
 * Open event that carries a ReportSpamComment so subclasses can override its payload property.
 */
package com.garrivik.milestone.events

open class ReportCommentEvent(open var reportSpamComment: ReportSpamComment) {
}
