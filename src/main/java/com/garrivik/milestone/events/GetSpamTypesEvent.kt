/*
 * Plain class that pairs a non-null list of SpamTypeResponse with an integer reportType, and it
 * has no value equality.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.request.SpamTypeResponse

class GetSpamTypesEvent(val spamTypes: List<SpamTypeResponse>, val reportType:Int)
