/*
 * Mutable holder of one SponsoredData item and an integer position; the constructor always
 * overwrites the position's zero default.
 */
package com.garrivik.milestone.events

import com.garrivik.milestone.models.SponsoredData

class WebAppSelectedEvent {

    var sponsoredData: SponsoredData
    var position: Int = 0

    constructor(sponsoredData: SponsoredData, position: Int) {
        this.sponsoredData = sponsoredData
        this.position = position

    }
}
