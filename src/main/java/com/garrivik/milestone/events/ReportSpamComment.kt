/*
 * Mutable holder of an optional spam report, an optional comment and a post string; it can be
 * built with no arguments.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.logger.LogField
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.request.ReportSpam

class ReportSpamComment(@LogField var spamReport: ReportSpam? = null, @LogField var lastComment: Comment? = null, var _post: String = "") {
}
