package com.garrivik.milestone.events

import com.garrivik.milestone.core.spot.models.Spot

/**
 * An event class used to communicate that a channel has been joined
 */
class ChannelJoinEvent {

  /**
   * Spot object
   */
  var spot: Spot

  /**
   * Unique database id associated with a spot channel
   */
  var channelDBID: String

  /**
   * Constructor
   * @param spot spot object
   */
  constructor(spot: Spot) {
    this.spot = spot
    // Copied once here, so later reassigning spot leaves channelDBID holding the old id.
    channelDBID = spot.id
  }
}
