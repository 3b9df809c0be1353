/*
 * Pairs a SponsoredData with an integer position; both are reassignable var properties.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.SponsoredData

class NudgeSelectedEvent(var sponsoredData: SponsoredData, var position: Int)
