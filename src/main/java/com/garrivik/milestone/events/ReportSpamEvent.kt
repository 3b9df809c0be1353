/*
 * Event that wraps a mutable ReportSpam request; as a data class, its equality compares that
 * request.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.request.ReportSpam

data class ReportSpamEvent(var reportSpam: ReportSpam)
